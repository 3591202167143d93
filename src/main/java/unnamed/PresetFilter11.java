/*
 * Its only step is a contrast call with -1 for both arguments.
 */
package unnamed;

import android.content.Context;

/**
 * Negative.
 */
public class PresetFilter11 extends ImageFilter {
    public PresetFilter11(Context context) {
        contrast(-1f, -1f);
    }
}
