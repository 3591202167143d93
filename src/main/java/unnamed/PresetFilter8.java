package unnamed;

import android.content.Context;

/**
 * Faded: low contrast, lifted blacks.
 */
public class PresetFilter8 extends ImageFilter {
    /**
     * The context is not used; the contrast call sets the filter.
     */
    public PresetFilter8(Context context) {
        contrast(0.75f, 20f);
    }
}
