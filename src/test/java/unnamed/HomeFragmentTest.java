/*
 * Drives the home screen of PicsArtMainActivity under Robolectric, with or without the in-process
 * BackendServer. It covers the offline sample images and featured catalogs and their replacement
 * by server data on refresh. It also covers that refused calls are not repeated, and how catalog
 * cards are bound. Further tests cover sample and catalog clicks, the paid try-for-free path, the
 * retouch pick-and-crop flow and the navigation buttons. open() builds the activity and finds
 * HomeFragment in the content container, and openWithServer() starts the server first and waits
 * for four catalogs. Most checks consume the next started intent from the activity's shadow.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.backend.BackendServer;
import com.talvabex.allfestivalapp.ui.activity.BackgroundActivity;
import com.talvabex.allfestivalapp.ui.activity.PicsArtMainActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TreeSet;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private BackendServer server;
    private PicsArtMainActivity activity;
    private HomeFragment home;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(PicsArtMainActivity.class).setup().get();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void openWithServer() throws IOException {
        server = BackendServer.start();
        open();
        // Four catalogs are the two from the server followed by the two offline ones, as "3: 101
        // 103 1 2" in the first test shows.
        idleUntil(() -> home.catalogList.size() == 4);
    }

    /** The sample pager's page count and the featured catalogs' ids. */
    private String shown() {
        // For two sample pages and offline catalogs 1 and 2 this yields "2: 1 2".
        StringBuilder ids = new StringBuilder(((ViewPager) activity.findViewById(R.id.viewPagerSample)).getAdapter().getCount() + ":");
        for (Category catalog : home.catalogList) ids.append(' ').append(catalog.getCatalogId());
        return ids.toString();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each click is paired with the intent it
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void clickCatalog(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listAllBg);
        // Idling 100 ms lets the RecyclerView lay out; without it findViewHolderForAdapterPosition
        // can return null.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits for the catalog screen and checks it shows these frames. */
    private void assertCatalogScreen(Integer... imageIds) {
        // The catalog screen may start only after a fetch finishes, so the test waits until an
        // intent is queued before consuming it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof CatalogImageFragment);
        assertTrue(intent.getBundleExtra("bundle").getBoolean("is_frame"));
        // The image list travels as a JSON string, so Gson decodes it back to compare the ids in
        // order.
        ImageListContainer images = new Gson().fromJson(intent.getBundleExtra("bundle").getString("bg_image_res"), ImageListContainer.class);
        assertEquals(imageIds.length, images.getImageList().size());
        for (int i = 0; i < imageIds.length; i++) assertEquals(imageIds[i], images.getImageList().get(i).getImgId());
    }

    @Test
    public void homeShowsTheOfflineDataThenTheServersAndDoesItAgainOnRefresh() throws IOException {
        open(); // no server: the offline sample images and featured catalogs stay
        assertEquals("2: 1 2", shown());
        server = BackendServer.start();
        for (String token : new String[]{null, "expired"}) { // a guest login, then a token the server answers 401 to
            // The first pass starts as a guest with no token. The second pass saves a stale one,
            // so the refresh must obtain a new token after the 401.
            if (token != null) PreferenceStore.getInstance().saveSessionToken(token);
            home.onRefresh();
            // Right after onRefresh, before the looper runs, the offline data is still what is
            // shown.
            assertEquals("2: 1 2", shown());
            idleUntil(() -> home.catalogList.size() == 4);
            assertEquals("3: 101 103 1 2", shown());
            assertEquals(View.VISIBLE, home.recommendedLayout.getVisibility());
            assertEquals(2, home.adViewPager.getAdapter().getCount());
            // After the 401, the stored token has been replaced by a new one.
            assertNotEquals("expired", PreferenceStore.getInstance().getSessionToken());
        }
    }

    @Test
    public void aCallRefusedWith400OrWith401AndNoNewTokenIsNotMadeAgain() throws IOException {
        openWithServer();
        // RefusedCalls refuses each API and the guest login with 400 and then 401. Only
        // getImagesByCatalogId is reached by clicking a card; the others are made by a refresh.
        for (String api : new String[]{"getImagesByCatalogId", "getSampleImagesForMobile", "getLink", "getFeaturedCatalogBySubCategoryId"}) {
            for (int code : new int[]{400, 401}) {
                RefusedCalls.assertAskedOnce(server, api, code, api.equals("getImagesByCatalogId")
                        ? () -> clickCatalog(0) // 101 on the server
                        : home::onRefresh);
            }
        }
    }

    @Test
    public void anEmptySlotIsLaidOutBlankAndARecycledCardShowsOnlyItsOwnCatalogsPicture() throws IOException {
        open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listAllBg);
        // A null entry stands for an empty slot. Inserting it at 0 shifts the offline catalogs to
        // positions 1 and 2, so the two added below land at 3 and 4.
        home.catalogList.add(0, null);
        home.catalogAdapter.notifyItemInserted(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
        // A holder exists for the null slot, so binding it laid out a card instead of failing.
        assertNotNull(list.findViewHolderForAdapterPosition(0));

        File picture = new File(activity.getCacheDir(), "card.png");
        try (InputStream in = activity.getAssets().open("sample/sample_bg.png")) {
            Files.copy(in, picture.toPath());
        }
        // Catalog 7's compressed_img points at a local file so its picture really loads; catalog 8
        // has no picture.
        home.catalogList.add(new Gson().fromJson("{'catalog_id':7,'compressed_img':'" + Uri.fromFile(picture) + "'}", Category.class));
        home.catalogList.add(new Gson().fromJson("{'catalog_id':8}", Category.class));
        // Both holders come straight from the adapter, outside the RecyclerView, so binding order
        // can be driven by hand.
        RecyclerView.ViewHolder recycled = home.catalogAdapter.onCreateViewHolder(list, 0), other = home.catalogAdapter.onCreateViewHolder(list, 0);
        home.catalogAdapter.onBindViewHolder(recycled, 3); // 7's picture on its way
        home.catalogAdapter.onBindViewHolder(recycled, 4); // 8 has none: the placeholder
        home.catalogAdapter.onBindViewHolder(other, 3); // 7's picture, in the same load
        ImageView shown = (ImageView) other.itemView.findViewById(R.id.bgThumbnail);
        idleUntil(() -> shown.getDrawable() != null);
        Drawable placeholder = ((ImageView) recycled.itemView.findViewById(R.id.bgThumbnail)).getDrawable();
        // Distinct bitmaps show the rebound holder kept catalog 8's placeholder instead of
        // receiving 7's picture, which was still loading when it was rebound.
        assertNotSame(((BitmapDrawable) shown.getDrawable()).getBitmap(), ((BitmapDrawable) placeholder).getBitmap());
    }

    @Test
    public void aSampleImageOpensTheEditorWithItAsBackgroundOrFrameAsItsTypeSays() {
        open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerSample);
        TreeSet<String> opened = new TreeSet<>();
        // Every pager child is clicked, and the TreeSet sorts the results so the children's order
        // does not matter.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(BackgroundActivity.class.getName(), intent.getComponent().getClassName());
            opened.add(intent.getStringExtra("bg_image") + "|" + intent.getStringExtra("frame_image"));
        }
        // Entries join background and frame with "|". One sample sets only a background and the
        // other only a frame, and the unused extra is empty rather than absent.
        assertEquals("[sample/sample_bg.png|, |frames/marigold.png]", opened.toString());
    }

    @Test
    public void aFreeFeaturedCatalogOpensItsImagesFromItsOfflineListElseFetched() throws IOException {
        openWithServer();
        // Position 2 is offline catalog 1, whose images come from its offline list. Position 0 is
        // the server's 101, whose images are fetched.
        clickCatalog(2); // offline "1"
        assertCatalogScreen(11, 12);
        clickCatalog(0); // 101 on the server
        assertCatalogScreen(1001, 1002);
    }

    @Test
    public void aPaidFeaturedCatalogIsRecordedAfterTheTryForFreeAdShownFreeAndOpened() throws IOException {
        openWithServer();
        // Catalog 103 is paid, so clicking it opens purchaseDialog instead of the catalog screen.
        clickCatalog(1); // 103
        Button tryForFree = (Button) home.purchaseDialog.findViewById(R.id.btnPurchase);
        assertEquals("Try for free", tryForFree.getText().toString());
        assertFalse(new PurchaseRepository(activity).isPurchased("103"));
        // Clearing the log makes get(0) below the first message logged after the click.
        ShadowLog.clear();
        tryForFree.performClick();
        assertEquals("get catalog: 103", ShadowLog.getLogsForTag("HomeFragment").get(0).msg); // the ad was closed
        assertTrue(new PurchaseRepository(activity).isPurchased("103"));
        // The listed catalog is updated in place to free, so it does not ask again.
        assertEquals(1, (int) home.catalogList.get(1).getIsFree());
        assertCatalogScreen(1005, 1006);
        assertFalse(home.purchaseDialog.isShowing());
    }

    private String snackbarAfterPicking(Intent picker, File picked) {
        // Feeds the picked file back as an OK result. One second of idling lets the file check and
        // any snackbar run.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // Returns null when no snackbar was shown.
        return text == null ? null : text.getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void retouchAsksForStorageChecksThePickedFileCropsItAndOpensTheEditor() throws IOException {
        open();
        activity.findViewById(R.id.btnRetouch).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Consuming this entry leaves the picker as the next activity started for a result.
        shadowOf(activity).getNextStartedActivity(); // the permission dialog
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started with request code 3111, and its intent is reused to route each
        // picked result back.
        assertEquals(3111, picker.requestCode);

        File gif = new File(activity.getCacheDir(), "party.gif"), big = new File(activity.getCacheDir(), "big.jpg");
        // A file holding only these three bytes is rejected as an invalid file type.
        Files.write(gif.toPath(), new byte[]{'G', 'I', 'F'});
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // One byte over 20 MiB makes the file too large; setLength sizes it without writing
            // data.
            file.setLength(20 * 1024 * 1024 + 1);
        }
        assertEquals("Please select valid file", snackbarAfterPicking(picker.intent, gif));
        assertEquals(activity.getString(R.string.err_img_too_large), snackbarAfterPicking(picker.intent, big));
        // Neither rejected file led to the crop screen.
        assertNotEquals(UCrop.REQUEST_CROP, shadowOf(activity).peekNextStartedActivityForResult().requestCode);

        File photo = new File(activity.getCacheDir(), "photo.png");
        try (InputStream in = activity.getAssets().open("sample/sample_bg.png")) {
            Files.copy(in, photo.toPath());
        }
        snackbarAfterPicking(picker.intent, photo);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // A real UCropActivity is created from the crop intent, and its result is fed back as if
        // the user had cropped.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), editor.getComponent().getClassName());
        String path = editor.getStringExtra("img_file_path");
        // The cropped image is written to crop.png in the cache directory and passed to the editor
        // as a file URI string.
        assertEquals(Uri.fromFile(new File(activity.getCacheDir(), "crop.png")).toString(), path);
        // The saved file decodes to a bitmap 160 pixels high.
        assertEquals(160, BitmapFactory.decodeFile(Uri.parse(path).getPath()).getHeight());
    }

    @Test
    public void buttonsOpenTheFrameAndBackgroundListsSettingsAndTheStore() {
        open();
        for (int id : new int[]{R.id.btnSeeAllSticker, R.id.btnSeeAllBGCat}) {
            Intent intent = click(id);
            assertTrue(intent.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof CatalogBySubCatFragment);
            // Each list button passes its own sub-category id under the key "sub+category_id".
            assertEquals(id == R.id.btnSeeAllSticker ? 48 : 49, intent.getBundleExtra("bundle").getInt("sub+category_id"));
        }
        assertTrue(click(R.id.btnSetting).getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof SettingsFragment);
        // Rate us opens the store details URI for the app's package.
        assertEquals("market://details?id=com.talvabex.allfestivalapp", click(R.id.btnRateUs).getDataString());
    }
}
