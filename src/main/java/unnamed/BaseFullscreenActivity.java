/*
 * Keeps the activity in immersive full-screen mode by reapplying the system UI flags on create, on
 * resume, and 300 ms after the window regains focus. The delayed re-hide is posted to a Handler
 * that holds the activity only weakly. Losing focus cancels any pending re-hide.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.lang.ref.WeakReference;

public class BaseFullscreenActivity extends AppCompatActivity {

    private UiHideHandler uiHandler;

    private void hideSystemUi() {
        // Hides the status bar and lays the content out behind it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the window can gain focus, since onWindowFocusChanged uses it without
        // a null check.
        uiHandler = new UiHideHandler(this);

        hideSystemUi();
    }


    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Dropping any queued message first keeps at most one re-hide pending when focus flips
            // quickly.
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(0, 300);
        } else {
            uiHandler.removeMessages(0);
        }
    }

    static final class UiHideHandler extends Handler {
        /**
         * A weak reference lets a message still queued after the activity is gone find null and do
         * nothing, instead of keeping the activity in memory.
         */
        private final WeakReference<BaseFullscreenActivity> activityRef;

        UiHideHandler(final BaseFullscreenActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(final Message msg) {
            BaseFullscreenActivity activity = activityRef.get();
            if (activity != null) {
                activity.hideSystemUi();
            }
        }
    }
}
