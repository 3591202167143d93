package unnamed;

/**
 * State shared by the app's screens.
 */
public final class AppState {
    /** Whether the editor (BackgroundActivity) is open; the home screen clears it. */
    public static boolean isEditorActive;
}
