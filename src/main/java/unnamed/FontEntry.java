/*
 * Pairs a display name with a loaded Typeface; path is not set by the constructor and stays null
 * until assigned directly.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontEntry {
    public Typeface typeface;
    public String name;
    public String path;

    public FontEntry(String _name, Typeface _typeface) {
        name = _name;
        typeface = _typeface;
    }
}
