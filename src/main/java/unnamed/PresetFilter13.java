package unnamed;

import android.content.Context;

/**
 * Forest: a green cast.
 */
public class PresetFilter13 extends ImageFilter {
    /**
     * The context is not used; the tint call sets the filter.
     */
    public PresetFilter13(Context context) {
        tint(0.9f, 1.12f, 0.9f);
    }
}
