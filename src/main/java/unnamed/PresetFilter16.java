/*
 * Calls tint with 1.05, 1.03 and 0.92 first, then contrast with 1.1 and 10.
 */
package unnamed;

import android.content.Context;

/**
 * Polaroid: soft warm print.
 */
public class PresetFilter16 extends ImageFilter {
    public PresetFilter16(Context context) {
        tint(1.05f, 1.03f, 0.92f);
        contrast(1.1f, 10f);
    }
}
