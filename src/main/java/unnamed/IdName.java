/*
 * Pairs an int id with a name in two public fields that callers may reassign.
 */
package unnamed;

public final class IdName {
    public int id;
    public String name;

    public IdName(int _id, String _name) {
        id = _id;
        name = _name;
    }
}
