/*
 * Robolectric tests of the share screen, which opens ShareImageFragment inside
 * BaseFragmentActivity for a 30x20 all-blue PNG that is written to the app's cache directory
 * before each test. The tests check the picture shown and the share and rate intents. They also
 * check the full-screen zoomable view the picture opens and the delete confirmation. Finally they
 * check the recommended links loaded from a local BackendServer, including how a refused or
 * expired session token is handled. Tests that need the server start it themselves, and the @After
 * method stops it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.backend.BackendServer;
import com.talvabex.allfestivalapp.ui.activity.BaseFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageFragmentTest {
    private final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
    private BackendServer server;

    @Before
    public void writePicture() throws Exception {
        // The 30x20 size is what the zoomable view must report later. The pixel (15, 10) read back
        // is the centre of the picture.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixels read back equal Color.BLUE exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void stopServer() {
        // Tests that start no server leave this null. Stopping the server also restores the
        // api.server property, so later tests are not pointed at a closed port.
        if (server != null) server.stop();
    }

    private BaseFragmentActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so that views lay out and take clicks.
        return Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().visible().get();
    }

    /** Opens the share screen as the editor does after saving. */
    private BaseFragmentActivity openShare() {
        Bundle bundle = new Bundle();
        bundle.putString("img_file_path", file.getPath());
        return open(new Intent().putExtra("EXTRA_FRAGMENT_SIGNUP", new ShareImageFragment()).putExtra("bundle", bundle));
    }

    @Test
    public void showsSharesRatesAndOpensThePictureFullScreen() {
        BaseFragmentActivity activity = openShare();
        final ImageView picture = (ImageView) activity.findViewById(R.id.imageViewTest);
        // The picture is loaded asynchronously, so the drawable is read only after the loop has
        // idled until it is set.
        idleUntil(() -> picture.getDrawable() != null);
        assertEquals(Color.BLUE, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(15, 10));

        activity.findViewById(R.id.btnShare).performClick();
        // getNextStartedActivity hands out each started intent once, in order, so the share intent
        // must be taken before the rate click adds its own.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.btnRateUs).performClick();
        assertEquals("market://details?id=com.talvabex.allfestivalapp", shadowOf(activity).getNextStartedActivity().getDataString());

        picture.performClick();
        // The full-screen screen is built from the intent that the picture click started.
        BaseFragmentActivity full = open(shadowOf(activity).getNextStartedActivity());
        final SubsamplingScaleImageView zoomable = (SubsamplingScaleImageView) full.findViewById(R.id.finalImg);
        // Decoding happens off the main thread. getSWidth and getSHeight give the source picture's
        // size (30 and 20), not the view's.
        idleUntil(zoomable::hasImage);
        assertEquals(30, zoomable.getSWidth());
        assertEquals(20, zoomable.getSHeight());
        assertTrue(zoomable.isZoomEnabled());
        assertEquals(5f, zoomable.getMaxScale(), 0f);
    }

    private void answerDelete(BaseFragmentActivity activity, int button) {
        activity.findViewById(R.id.btnDel).performClick();
        // Idling lets the click's dialog appear before getLatestDialog is read. The idle after the
        // button click lets its handler run.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void deleteAsksFirstAndNoKeepsThePicture() {
        BaseFragmentActivity activity = openShare();
        // The negative answer comes first, while the file still exists; the positive one ends the
        // test because it finishes the activity.
        answerDelete(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertFalse(activity.isFinishing());
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    /** Waits until the server's links fill the pager and returns its first page. */
    private View awaitLinks(BaseFragmentActivity activity) {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerAdvertise);
        // Both checks are needed, because the first page is read with getChildAt(0), which
        // requires a child to exist.
        idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The count of 2 follows from the links in the server's data file.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layAdvertise).getVisibility());
        return pager.getChildAt(0);
    }

    @Test
    public void recommendedLinksFillThePagerAfterAGuestLogin() throws Exception {
        server = BackendServer.start();
        BaseFragmentActivity activity = openShare();
        View page = awaitLinks(activity);
        final ImageView image = (ImageView) page.findViewById(R.id.imgAdvertise);
        idleUntil(() -> image.getDrawable() != null);
        page.performClick();
        assertEquals("market://details?id=com.example.greetings", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anExpiredTokenIsReplacedByTheOneTheServerSentAndTheCallMadeAgain() throws Exception {
        server = BackendServer.start();
        // The server never issued this token, so it answers 401 and sends a new token in the cause
        // field.
        PreferenceStore.getInstance().saveSessionToken("expired");
        awaitLinks(openShare());
        assertNotEquals("expired", PreferenceStore.getInstance().getSessionToken());
    }

    @Test
    public void aCallRefusedWith400OrWith401AndNoNewTokenIsNotMadeAgain() throws Exception {
        server = BackendServer.start();
        PreferenceStore.getInstance().saveSessionToken("expired");
        // A refused API gets the given code and an empty cause, which means no new token is sent,
        // whatever token the request carries.
        for (int code : new int[]{400, 401}) {
            RefusedCalls.assertAskedOnce(server, "getLink", code, this::openShare);
        }
    }
}
