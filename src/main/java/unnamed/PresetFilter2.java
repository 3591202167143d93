/*
 * Calls saturate with zero first, then tint with 1.07, 0.74 and 0.43.
 */
package unnamed;

import android.content.Context;

/**
 * Sepia.
 */
public class PresetFilter2 extends ImageFilter {
    public PresetFilter2(Context context) {
        saturate(0f);
        tint(1.07f, 0.74f, 0.43f);
    }
}
