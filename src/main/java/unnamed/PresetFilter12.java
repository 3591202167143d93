package unnamed;

import android.content.Context;

/**
 * Rose: a pink cast.
 */
public class PresetFilter12 extends ImageFilter {
    /**
     * The context is not used; the tint call sets the filter.
     */
    public PresetFilter12(Context context) {
        tint(1.15f, 0.9f, 1.0f);
    }
}
