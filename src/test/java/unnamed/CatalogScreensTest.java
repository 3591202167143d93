/*
 * Runs the catalog list screens for frames and backgrounds against a local BackendServer started
 * and stopped around each test. Each screen is a BaseFragmentActivity given a
 * CatalogBySubCatFragment and a bundle naming the sub category and API. The list loads after a
 * guest login, and tapping a catalog opens an images screen whose first image opens the
 * BackgroundActivity editor. The tests check listed ids with their free or paid state, purchase
 * records, the empty and error views, refused calls, offline catalogs and unlocking a paid
 * catalog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.backend.BackendServer;
import com.talvabex.allfestivalapp.ui.activity.BackgroundActivity;
import com.talvabex.allfestivalapp.ui.activity.BaseFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {
    private static final String API = "https://203.0.113.10/app_backend/api/public/api/";
    /**
     * The Robolectric application, used for intents, shared singletons and system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BaseFragmentActivity activity;
    private CatalogBySubCatFragment fragment;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the list of all frames (48) or backgrounds (49) as the home screen's see-all buttons do. */
    private void open(int subCategoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("sub+category_id", subCategoryId);
        // Sub category 48 loads from getCatalogBySubCategoryId; any other id loads from
        // getBackgroundCatalogBySubCategoryId.
        bundle.putString("api_name", API + (subCategoryId == 48 ? "getCatalogBySubCategoryId" : "getBackgroundCatalogBySubCategoryId"));
        // The fragment travels as a serializable extra; the activity places it in R.id.container,
        // where open looks it up.
        Intent intent = new Intent(app, BaseFragmentActivity.class).putExtra("bundle", bundle)
                .putExtra("EXTRA_FRAGMENT_SIGNUP", new CatalogBySubCatFragment());
        activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        fragment = (CatalogBySubCatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void openAndList(int subCategoryId) {
        open(subCategoryId);
        idleUntil(() -> list().getAdapter().getItemCount() > 0);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.listAllImage);
    }

    private String listed() {
        StringBuilder ids = new StringBuilder();
        for (Category category : fragment.catalogList) {
            // Each id is followed straight by free or paid, such as 101free 102free, and trim
            // drops the last space.
            ids.append(category.getCatalogId()).append(category.getIsFree() == 1 ? "free " : "paid ");
        }
        return ids.toString().trim();
    }

    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Up to 50 rounds of 20 ms, one second of looper time, until the scrolled-to holder
        // exists.
        for (int i = 0; i < 50 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); // runs the frame that lays the list out
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits for the screen the activity starts next and returns its intent. */
    private static Intent started(BaseFragmentActivity activity) {
        // peek waits without taking the intent, so get can then return it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the images screen the intent names, taps its first image and returns the editor's intent. */
    private Intent tapFirstImage(Intent images, boolean frames, int count) {
        // The images screen must carry a CatalogImageFragment and say whether it shows frames.
        assertTrue(images.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof CatalogImageFragment);
        assertEquals(frames, images.getBundleExtra("bundle").getBoolean("is_frame"));
        BaseFragmentActivity imagesScreen = Robolectric.buildActivity(BaseFragmentActivity.class, images).setup().get();
        RecyclerView list = (RecyclerView) imagesScreen.findViewById(R.id.listAllImage);
        assertEquals(count, list.getAdapter().getItemCount());
        click(list, 0);
        Intent editor = started(imagesScreen);
        assertEquals(BackgroundActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    @Test
    public void framesAndBackgroundsAreListedAfterAGuestLoginWithPurchasedCatalogsFree() {
        // Catalog 104 is recorded as bought before the list loads, so it must be listed free.
        new PurchaseRepository(app).recordPurchase("104", 104);
        openAndList(48);
        // A stored session token shows that the guest login ran before the list loaded.
        assertFalse(PreferenceStore.getInstance().getSessionToken().isEmpty());
        assertEquals("101free 102free 103paid 104free", listed());
        assertEquals("All Frames", activity.toolbarTitle.getText().toString());
        idleUntil(() -> list().findViewHolderForAdapterPosition(0) != null);
        ImageView thumbnail = (ImageView) list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bgThumbnail);
        idleUntil(() -> thumbnail.getDrawable() != null);
        assertNotEquals("the server's thumbnail, not the error image", R.drawable.app_img_loader, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        openAndList(49);
        // 203's state is left out: the paid catalog test unlocks it, and purchase records outlive a test
        assertTrue(listed().matches("201free 202free 203(paid|free)"));
        // A filled list keeps the empty view hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void aCallRefusedWith400OrWith401AndNoNewTokenIsNotMadeAgain() {
        openAndList(48);
        for (String api : new String[]{"getImagesByCatalogId", "getCatalogBySubCategoryId"}) {
            for (int code : new int[]{400, 401}) {
                // For each call and each refusal code, the action that makes the call: tapping
                // free catalog 101 asks for its images, and the error view asks for the list
                // again.
                RefusedCalls.assertAskedOnce(server, api, code, api.equals("getImagesByCatalogId")
                        ? () -> click(list(), 0) // free 101
                        : () -> activity.findViewById(R.id.errorView).performClick());
            }
        }
    }

    @Test
    public void anEmptySubCategoryShowsTheEmptyView() {
        // The server answers sub category 49 with no catalogs, so the empty view replaces the
        // list.
        server.emptySubCategory(49);
        open(49);
        idleUntil(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.listAllImage).getVisibility());
    }

    @Test
    public void theErrorViewsClickLoadsAgain() throws Exception {
        // With the server down the guest login fails; the listener counts finished requests whose
        // URL ends in doLoginForGuest, so the test knows when that has happened.
        server.stop();
        int[] failed = {0};
        RequestQueue.RequestFinishedListener<Object> listener = r -> failed[0] += r.getUrl().endsWith("doLoginForGuest") ? 1 : 0;
        RequestManager.getInstance(app).getRequestQueue().addRequestFinishedListener(listener);
        open(48);
        idleUntil(() -> failed[0] > 0);
        // Removed once done, so later requests on this queue do not bump the count.
        RequestManager.getInstance(app).getRequestQueue().removeRequestFinishedListener(listener);
        assertEquals(0, fragment.catalogList.size());
        server = BackendServer.start();
        activity.findViewById(R.id.errorView).performClick();
        // With the server back, the error view reloads all four frame catalogs.
        idleUntil(() -> fragment.catalogList.size() == 4);
    }

    @Test
    public void aFreeCatalogOpensItsImagesAndATapOpensTheEditor() {
        openAndList(48);
        click(list(), 0);
        // Catalog 101 is free, so it opens straight onto its 2 frame images.
        Intent editor = tapFirstImage(started(activity), true, 2);
        // The frame Uri is the server address from the api.server system property plus the image
        // path.
        assertEquals(System.getProperty("api.server") + "/images/frame.png", editor.getStringExtra("frame_image"));

        openAndList(49);
        // An offline catalog with a local image path, appended after the three listed backgrounds
        // at position 3.
        Category offline = new Gson().fromJson("{'catalog_id':9,'is_free':1,'is_offline':true,"
                + "'image_list':[{'compressed_img':'sample/sample.png'}]}", Category.class);
        fragment.catalogList.add(offline);
        fragment.catalogAdapter.notifyItemInserted(3);
        click(list(), 3);
        editor = tapFirstImage(started(activity), false, 1);
        // The offline image reaches the editor as its path, unchanged.
        assertEquals("sample/sample.png", editor.getStringExtra("bg_image"));
    }

    @Test
    public void aPaidCatalogIsUnlockedByTheInterstitialOnlyWithNetwork() {
        openAndList(49);
        // Position 2 is the paid catalog 203, which opens the dialog instead of its images.
        click(list(), 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button tryButton = (Button) dialog.findViewById(R.id.btnPurchase);
        assertEquals("Try for free", tryButton.getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no network the try button only toasts, and nothing is recorded as bought.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tryButton.performClick();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(new PurchaseRepository(app).isPurchased("203"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, the same button unlocks 203, relists it free, closes the dialog
        // and opens its 2 background images.
        tryButton.performClick();
        assertTrue(new PurchaseRepository(app).isPurchased("203"));
        assertEquals("201free 202free 203free", listed());
        Intent images = started(activity);
        assertFalse(dialog.isShowing());
        assertTrue(tapFirstImage(images, false, 2).hasExtra("bg_image"));
    }
}
