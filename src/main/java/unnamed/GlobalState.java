/*
 * Holds process-wide mutable path lists and two integer limits in static fields.
 */
package unnamed;

import java.util.ArrayList;

public final class GlobalState {
    public static ArrayList<String> selectedPaths=new ArrayList<>();
    public static ArrayList<String> pendingPaths=new ArrayList<>();
    public static int maxItems=200;
    public static int pageSize=25;

}
