/*
 * dpToPx uses the system display density, so it needs no Context: 10 dp at density 2.0 is 20 px.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class DimenUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getDimension(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
