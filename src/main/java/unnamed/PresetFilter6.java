/*
 * Runs three steps in order: saturate with 0.6, tint with 1.1, 1.0 and 0.78, then contrast with
 * 0.85 and 12.
 */
package unnamed;

import android.content.Context;

/**
 * Vintage: faded, yellowed colours.
 */
public class PresetFilter6 extends ImageFilter {
    public PresetFilter6(Context context) {
        saturate(0.6f);
        tint(1.1f, 1.0f, 0.78f);
        contrast(0.85f, 12f);
    }
}
