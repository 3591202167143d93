/*
 * Builds image filters by numeric index and keeps each built instance in one shared static array
 * of 18 slots. createFilter allocates the array on first use, constructs the filter for the
 * requested index, stores it in that slot and returns whatever the slot then holds. Index 0 gives
 * the default filter, and 1 through 17 give the matching preset filters, which receive the
 * context.
 */
package unnamed;

import android.content.Context;

/**
 * A factory class which provide filters.
 *
 */
public final class FilterFactory extends BaseFactory {
    /**
     * Shared by every caller; slot i holds the filter most recently built for index i, or null if
     * none has been built yet or its construction failed.
     */
    public static ImageFilter filters[];

    /**
     * Create filter by a specified index
     *
     * @param context context of this application
     * @param index   index of the filters
     * @return the filter stored at the specified index
     */
    public static ImageFilter createFilter(Context context, int index) {
        // lazy create filters
        if (filters == null) {
            // Size 18 matches the cases 0 to 17 below; an index outside that range matches no case
            // and then throws ArrayIndexOutOfBoundsException at the final read.
            filters = new ImageFilter[18];
        }
        // a filter that fails to build leaves its slot unchanged
        try {
            // Each call constructs a new instance and replaces any filter already in the slot, so
            // two calls with index 3 return two different objects.
            switch (index) {
                case 0:
                    filters[index] = new DefaultImageFilter();
                    break;
                case 1:
                    filters[index] = new PresetFilter1(context);
                    break;
                case 2:
                    filters[index] = new PresetFilter2(context);
                    break;
                case 3:
                    filters[index] = new PresetFilter3(context);
                    break;
                case 4:
                    filters[index] = new PresetFilter4(context);
                    break;
                case 5:
                    filters[index] = new PresetFilter5(context);
                    break;
                case 6:
                    filters[index] = new PresetFilter6(context);
                    break;
                case 7:
                    filters[index] = new PresetFilter7(context);
                    break;
                case 8:
                    filters[index] = new PresetFilter8(context);
                    break;
                case 9:
                    filters[index] = new PresetFilter9(context);
                    break;
                case 10:
                    filters[index] = new PresetFilter10(context);
                    break;
                case 11:
                    filters[index] = new PresetFilter11(context);
                    break;
                case 12:
                    filters[index] = new PresetFilter12(context);
                    break;
                case 13:
                    filters[index] = new PresetFilter13(context);
                    break;
                case 14:
                    filters[index] = new PresetFilter14(context);
                    break;
                case 15:
                    filters[index] = new PresetFilter15(context);
                    break;
                case 16:
                    filters[index] = new PresetFilter16(context);
                    break;
                case 17:
                    filters[index]=new PresetFilter17(context);
                    break;
            }
        } catch (Throwable e) {
        }
        return filters[index];
    }
}
