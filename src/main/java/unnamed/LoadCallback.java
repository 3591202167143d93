/*
 * Callback with two notifications, one for undo and one for redo.
 */
package unnamed;

public interface LoadCallback {
    void onUndo();
    void onRedo();
}
