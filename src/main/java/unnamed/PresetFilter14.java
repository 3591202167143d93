package unnamed;

import android.content.Context;

/**
 * Noir: hard black and white.
 */
public class PresetFilter14 extends ImageFilter {
    /**
     * The context is not used; the two calls set the filter.
     */
    public PresetFilter14(Context context) {
        saturate(0f);
        contrast(1.5f, 0f);
    }
}
