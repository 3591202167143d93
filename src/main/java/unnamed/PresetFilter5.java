/*
 * Its only step is a contrast call with 1.4 and 0.
 */
package unnamed;

import android.content.Context;

/**
 * High contrast.
 */
public class PresetFilter5 extends ImageFilter {
    public PresetFilter5(Context context) {
        contrast(1.4f, 0f);
    }
}
