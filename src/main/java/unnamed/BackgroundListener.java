package unnamed;

/**
 * The eraser's tools, chosen in EraserMenuFragment.
 */
public interface BackgroundListener {
    /**
     * One method per tool button; the implementer switches its mode on each.
     */
    void onZoomMode();

    void onEraserMode();

    void onAutoMode();

    void onRestoreMode();

    void onLassoMode();

    void onResetAll();
}
