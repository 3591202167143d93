package unnamed;

import android.content.Context;

/**
 * Warm: more red, less blue.
 */
public class PresetFilter3 extends ImageFilter {
    /**
     * The context is not used; the tint call sets the filter.
     */
    public PresetFilter3(Context context) {
        tint(1.12f, 1.0f, 0.82f);
    }
}
