/*
 * Its only step is a contrast call with 1 and 40.
 */
package unnamed;

import android.content.Context;

/**
 * Bright.
 */
public class PresetFilter9 extends ImageFilter {
    public PresetFilter9(Context context) {
        contrast(1f, 40f);
    }
}
