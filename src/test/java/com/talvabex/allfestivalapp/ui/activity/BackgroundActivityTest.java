/*
 * Drives the background editor screen in Robolectric with native graphics, so bitmaps really
 * decode and draw and their pixels can be checked. Each test builds PNG files in a temporary
 * folder and starts the activity with their Uris as extras. It then works the screen through
 * clicks, dialogs and hand-made touch events, idling the main looper so posted work runs before
 * each check. The tests cover composing background, frame and picture into the file handed to the
 * share screen, text stickers, sample pictures, filters and compare, the eraser round trip and the
 * network check on the more button.
 */
package com.talvabex.allfestivalapp.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import unnamed.CatalogBySubCatFragment;
import unnamed.ImageItem2;
import unnamed.ImageStickerView;
import unnamed.ShareImageFragment;
import unnamed.StickerView;

import static android.os.Looper.getMainLooper;
import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundActivityTest {

    /**
     * JUnit creates this folder for each test and deletes it afterwards, so files made by png
     * never outlive a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A PNG file's Uri: one colour, or, when corner is set, transparent but its top left pixel. */
    private String png(int color, int width, int height, boolean corner) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // When corner is false the later setPixel rewrites a pixel that already has the colour, so
        // the image is uniform; when true, only (0, 0) is opaque.
        bitmap.eraseColor(corner ? Color.TRANSPARENT : color);
        bitmap.setPixel(0, 0, color);
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the colours read back are exactly the ones set; the quality value
        // has no effect for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return "file://" + file.getPath();
    }

    private static BackgroundActivity open(String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundActivity.class);
        // Extras come as key, value pairs, so the count must be even; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        final BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().visible().get();
        // The picture is not loaded yet when setup returns, so callers that pass one wait, up to
        // the 3000 limit, for originalBitmap before reading it.
        if (intent.hasExtra("img_file_path")) idleUntil(() -> activity.originalBitmap != null, 3000);
        return activity;
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void clickItem(Activity activity, int listId, int position) {
        // Idling 100 ms lets the RecyclerView lay out; before that
        // findViewHolderForAdapterPosition returns null and the click throws.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void enterText(String text) {
        // Takes the newest framework AlertDialog, whose custom view is its EditText; the positive
        // button commits the text, and idling runs what the click posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static StickerView addText(BackgroundActivity activity, String text) {
        activity.findViewById(R.id.btnText).performClick();
        enterText(text);
        // A new sticker is appended as the container's last child, which is how the added one is
        // found.
        return (StickerView) activity.stickerContainer.getChildAt(activity.stickerContainer.getChildCount() - 1);
    }

    private static void confirm() {
        // Unlike enterText, the confirm dialogs are support-library AlertDialogs found through
        // ShadowDialog; this first idle lets the dialog show before its button is looked up.
        shadowOf(getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void tap(View view) {
        // A down and an up at (1, 1) with the same time make a single tap inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void opensWithBackgroundFrameAndPictureAndSavesThemComposedForTheShareScreen() throws Exception {
        final BackgroundActivity activity = open("bg_image", png(Color.RED, 4, 4, false),
                "frame_image", png(Color.GREEN, 10, 10, true), "img_file_path", png(Color.BLUE, 30, 20, false));
        final ImageView bg = (ImageView) activity.findViewById(R.id.bgImage);
        final ImageView frame = (ImageView) activity.findViewById(R.id.frameImage);
        // Background and frame load after setup, so the test waits for both drawables before
        // checking that the progress view is gone.
        idleUntil(() -> bg.getDrawable() != null && frame.getDrawable() != null, 3000);
        assertEquals(View.GONE, activity.findViewById(R.id.bgProgress).getVisibility());

        // the screen shows a frame, and the images' cross-fade runs to its end
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btnDone).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertSame(ShareImageFragment.class, share.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP").getClass());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(share.getBundleExtra("bundle").getString("img_file_path")));
        // The frame's only opaque pixel is its top left, so green at (1, 1) shows the frame drawn
        // on top there; red at the top middle and blue at the centre show background and picture
        // where the frame is transparent.
        assertEquals(Color.GREEN, saved.getPixel(1, 1));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, 1));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // Building the share screen from the same intent checks that BaseFragmentActivity puts the
        // passed fragment into its container.
        BaseFragmentActivity shareScreen = Robolectric.buildActivity(BaseFragmentActivity.class, share).setup().get();
        assertTrue(shareScreen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ShareImageFragment);
    }

    @Test
    public void textStickersAreAddedEditedStyledRemovedAndCleared() throws Exception {
        BackgroundActivity activity = open();
        StickerView sticker = addText(activity, "Hello");
        assertEquals("Hello", sticker.getFitView().getText().toString());
        assertEquals(View.VISIBLE, activity.textMenuLayout.getVisibility());

        // The second tap, right after the first, opens the edit dialog holding the current text;
        // after the first alone the latest dialog is still the dismissed input dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(sticker.getFitView());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tap(sticker.getFitView());
        assertEquals("Hello", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        enterText("Bye");
        assertEquals("Bye", sticker.getFitView().getText().toString());

        Typeface before = sticker.getFitView().getTypeface();
        // Font position 1 must change the typeface object; colour position 2 must set the text
        // colour to #E91E63.
        clickItem(activity, R.id.fontList, 1);
        assertNotSame(before, sticker.getFitView().getTypeface());
        clickItem(activity, R.id.colorList, 2);
        assertEquals(Color.parseColor("#E91E63"), sticker.getFitView().getCurrentTextColor());

        sticker.findViewWithTag("img_delete").performClick();
        // Deleting the only sticker also hides the text menu.
        assertEquals(0, activity.stickerContainer.getChildCount());
        assertEquals(View.GONE, activity.textMenuLayout.getVisibility());

        addText(activity, "One");
        addText(activity, "Two");
        // Clear all asks first; confirm presses the positive button, and the container then
        // empties whatever the count was.
        activity.findViewById(R.id.btnClearAll).performClick();
        confirm();
        assertEquals(0, activity.stickerContainer.getChildCount());
    }

    @Test
    public void aStickerMovedAwayTurnsByItsHandleAsItDidWhereItWas() throws Exception {
        StickerView sticker = addText(open(), "Hello");
        // Both turns put the drag at the same place relative to the sticker, so equal angles
        // within 0.01 mean the rotation is measured from the sticker's own position, not from
        // where it first sat.
        float before = turn(sticker);
        sticker.setX(sticker.getX() + 200);
        sticker.setY(sticker.getY() + 150);
        assertEquals(before, turn(sticker), 0.01);
    }

    /** Drags the rotate handle to 30 px left of and 90 px below the sticker's top left; the sticker's rotation. */
    private static float turn(StickerView sticker) {
        View handle = sticker.findViewWithTag("img_rotate");
        float x = sticker.getX() - 30, y = sticker.getY() + 90;
        // The finger goes down 10 px right of the target and moves 10 px left, so each call makes
        // the same short drag.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 10, y, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        return sticker.getRotation();
    }

    @Test
    public void anEmptySlotIsLaidOutBlankAndARecycledPictureCardShowsOnlyItsOwnPicture() throws Exception {
        BackgroundActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.sampleImgList);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A null entry at position 0 must still be bound; a holder existing after layout shows
        // binding it did not throw.
        activity.sampleItems.add(0, null);
        adapter.notifyItemInserted(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
        assertNotNull(list.findViewHolderForAdapterPosition(0));

        activity.sampleItems.add(new Gson().fromJson("{'compressed_img':'" + png(Color.RED, 4, 4, false) + "'}", ImageItem2.class));
        activity.sampleItems.add(new ImageItem2());
        int last = activity.sampleItems.size() - 1;
        // Holders made by hand let the binding order be controlled: recycled is rebound to the
        // picture-less item while the red load is under way, and other starts the same load.
        RecyclerView.ViewHolder recycled = adapter.onCreateViewHolder(list, 0), other = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(recycled, last - 1); // its picture on its way
        adapter.onBindViewHolder(recycled, last); // no picture
        adapter.onBindViewHolder(other, last - 1); // the same picture, in the same load
        ImageView shown = (ImageView) other.itemView.findViewById(R.id.bgThumbnail);
        idleUntil(() -> shown.getDrawable() != null);
        // Once other shows the red picture, recycled must still be empty, so a finished load may
        // only land in a holder still bound to its item.
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.bgThumbnail)).getDrawable());
    }

    @Test
    public void filterAndCompareWithTheOriginalThenTheEraserCutOutReplacesThePicture() throws Exception {
        String picture = png(Color.rgb(200, 40, 40), 6, 6, false);
        final BackgroundActivity activity = open("bg_image", png(Color.RED, 4, 4, false), "img_file_path", picture);
        ((ViewGroup) activity.findViewById(R.id.filterList)).getChildAt(1).performClick();
        // Filter 1 turns (200, 40, 40) into equal red and green, a grey.
        int grey = bitmapOf(activity.effectImageView).getPixel(0, 0);
        assertEquals(Color.red(grey), Color.green(grey));
        View compare = activity.findViewById(R.id.btnCompare);
        // Holding compare hides the filtered view and shows the very same originalBitmap object;
        // the up event swaps back with the filtered pixel unchanged.
        compare.performLongClick();
        assertEquals(View.GONE, activity.effectImageView.getVisibility());
        assertSame(activity.originalBitmap, bitmapOf(activity.compareImageView));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, activity.compareImageView.getVisibility());
        assertEquals(grey, bitmapOf(activity.effectImageView).getPixel(0, 0));

        activity.findViewById(R.id.btnErase).performClick();
        Intent erase = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EraserActivity.class.getName(), erase.getComponent().getClassName());
        assertEquals(picture, erase.getStringExtra("img_file_path"));
        assertEquals(activity.bgUrl, erase.getStringExtra("bg_image"));
        // The eraser answers with a plain path, hence substring(7); the 5 by 5 result is
        // transparent except its top left, so a transparent (4, 4) in the filtered view shows it
        // now holds the new picture.
        shadowOf(activity).receiveResult(erase, Activity.RESULT_OK, new Intent().putExtra("img_file_path", png(Color.BLUE, 5, 5, true).substring(7)));
        idleUntil(() -> activity.originalBitmap.getWidth() == 5, 3000);
        assertEquals(Color.TRANSPARENT, bitmapOf(activity.effectImageView).getPixel(4, 4));
    }

    @Test
    public void aPictureRewrittenUnderTheSameNameOpensWithItsNewPixels() throws Exception {
        String picture = png(Color.RED, 6, 6, false);
        assertEquals(Color.RED, open("img_file_path", picture).originalBitmap.getPixel(3, 3));
        // The second file's bytes overwrite the first under the same path, so the second open must
        // read blue; a load keyed only by the Uri would show red again.
        Files.copy(Paths.get(png(Color.BLUE, 6, 6, false).substring(7)), Paths.get(picture.substring(7)),
                StandardCopyOption.REPLACE_EXISTING);
        assertEquals(Color.BLUE, open("img_file_path", picture).originalBitmap.getPixel(3, 3));
    }

    @Test
    public void pictureOverTheBackgroundIsAddedAndRemoved() throws Exception {
        BackgroundActivity activity = open();
        // Item 1 of the sample list adds the lamp frame as a picture sticker, records its path and
        // shows the image tools.
        clickItem(activity, R.id.sampleImgList, 1);
        assertEquals(1, activity.selectedPosition);
        assertEquals("frames/lamp.png", activity.sampleImgPathList.get(0).path);
        ImageStickerView picture = (ImageStickerView) activity.sampleImgContainer.getChildAt(0);
        assertEquals(View.VISIBLE, activity.imageToolLayout.getVisibility());

        picture.performClick();
        activity.findViewById(R.id.btnDeleteImage).performClick();
        confirm();
        // The sum is zero only when both the sticker views and the recorded paths are gone.
        assertEquals(0, activity.sampleImgContainer.getChildCount() + activity.sampleImgPathList.size());
        assertEquals(View.GONE, activity.imageToolLayout.getVisibility());
    }

    @Test
    public void moreOpensTheCatalogListOnlyWhenOnline() throws Exception {
        BackgroundActivity activity = open("frame_image", "");
        activity.findViewById(R.id.btnMore).performClick();
        // The catalog list must open for sub category 49, under the key sub+category_id as
        // spelled.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertSame(CatalogBySubCatFragment.class, list.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP").getClass());
        assertEquals(49, list.getBundleExtra("bundle").getInt("sub+category_id"));

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click only toasts; getNextStartedActivity already took the
        // first intent, so null means no new screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnMore).performClick();
        assertEquals(activity.getString(R.string.err_no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
