/*
 * Adds a view and its transition name to a list as a Pair, skipping null views.
 */
package unnamed;

import android.support.v4.util.Pair;
import android.view.View;

import java.util.List;

public final class TransitionUtils {
    public static void addSharedElement(View element, List<Pair> elements) {
        if (element != null)
            elements.add(new Pair<>(element, element.getTransitionName()));
    }
}
