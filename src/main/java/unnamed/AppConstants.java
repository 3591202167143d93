/*
 * Constant settings; REQUEST_TIMEOUT_MS is 30000 ms, which is thirty seconds.
 */
package unnamed;

public final class AppConstants {
    public static final boolean IS_TEST_MODE = false;
    public static final Integer REQUEST_TIMEOUT_MS = 30000;
}
