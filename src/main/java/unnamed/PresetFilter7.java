/*
 * Its only step is a saturate call with 1.6.
 */
package unnamed;

import android.content.Context;

/**
 * Vivid: stronger colours.
 */
public class PresetFilter7 extends ImageFilter {
    public PresetFilter7(Context context) {
        saturate(1.6f);
    }
}
