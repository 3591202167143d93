/*
 * Holds a public text string and a private Boolean enabled flag that starts false.
 */
package unnamed;

public final class TextFlag{
    public String text;
    private Boolean enabled = false;
}
