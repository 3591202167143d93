/*
 * Its only step is a contrast call with 1.3 and -30.
 */
package unnamed;

import android.content.Context;

/**
 * Dramatic: darker and harder.
 */
public class PresetFilter10 extends ImageFilter {
    public PresetFilter10(Context context) {
        contrast(1.3f, -30f);
    }
}
