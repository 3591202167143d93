/*
 * Calls saturate with 0.8, then tint with 1.2, 1.05 and 0.7, in that order.
 */
package unnamed;

import android.content.Context;

/**
 * Golden: warm, slightly muted.
 */
public class PresetFilter15 extends ImageFilter {
    public PresetFilter15(Context context) {
        saturate(0.8f);
        tint(1.2f, 1.05f, 0.7f);
    }
}
