/*
 * Callback for brush size, cursor offset and background resource changes.
 */
package unnamed;

public interface ItemActionListener {
    void onBrushSizeChanged(int value);

    void onCursorOffsetChanged(int value);

    void onBackgroundChanged(int resId);
}
