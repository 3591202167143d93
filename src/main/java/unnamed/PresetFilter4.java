package unnamed;

import android.content.Context;

/**
 * Cool: less red, more blue.
 */
public class PresetFilter4 extends ImageFilter {
    /**
     * The context is not used; the tint call sets the filter.
     */
    public PresetFilter4(Context context) {
        tint(0.85f, 1.0f, 1.15f);
    }
}
