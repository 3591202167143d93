/*
 * Runs three steps in order: saturate with 1.3, contrast with 1.2 and 0, then tint with 1.0, 1.05
 * and 0.8.
 */
package unnamed;

import android.content.Context;

/**
 * Lomo: saturated, contrasty, yellow-green shadows.
 */
public class PresetFilter17 extends ImageFilter {
    public PresetFilter17(Context context) {
        saturate(1.3f);
        contrast(1.2f, 0f);
        tint(1.0f, 1.05f, 0.8f);
    }
}
