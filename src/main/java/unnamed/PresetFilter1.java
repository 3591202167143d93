/*
 * Sets saturation to zero, which is the filter's only step.
 */
package unnamed;

import android.content.Context;

/**
 * Greyscale.
 */
public class PresetFilter1 extends ImageFilter {
    public PresetFilter1(Context context) {
        saturate(0f);
    }
}
