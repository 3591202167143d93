/*
 * Works the eraser screen on a 100 by 100 picture of three vertical colour bands and checks single
 * pixels of the bitmap it shows. setUp writes the picture into the cache directory and starts the
 * activity on it. Helpers click tools, move sliders and turn picture coordinates into touch events
 * on the TouchImageView from its current zoom and translation, so strokes land on known pixels.
 * The tests cover erase, restore, lasso, the colour-threshold auto mode, undo and redo counts, pan
 * and pinch zoom, brush size and offset, the canvas colour switch, saving and the leave
 * confirmation.
 */
package com.talvabex.allfestivalapp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.view.BrushView;
import com.talvabex.allfestivalapp.ui.view.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {

    // columns 0..39 A, 40..69 B (15 redder than A), 70..99 blue
    private static final int A = Color.rgb(200, 0, 0), B = Color.rgb(215, 0, 0), BLUE = Color.BLUE, DARK = 0xFF424242;
    private EraserActivity activity;
    private TouchImageView image;
    /**
     * Tests that move the offset slider must set this to the same value, or drag aims at the wrong
     * pixels.
     */
    private float offset = 200; // the brush's default height above the finger

    @Before
    public void setUp() throws Exception {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, x < 40 ? A : x < 70 ? B : BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The same file serves as the picture, by plain path, and as the background, as a file
        // Uri.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class)
                .putExtra("img_file_path", file.getPath()).putExtra("bg_image", "file://" + file.getPath());
        activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        // Idling runs the work setup posted, so the image view has its picture before the tests
        // read it.
        idle();
        image = (TouchImageView) activity.findViewById(R.id.imgTouchView);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void slide(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    private int pixel(int x, int y) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(x, y);
    }

    private String counts() {
        // Undo count, a slash, then redo count, such as 2/0 after two strokes.
        return ((TextView) activity.findViewById(R.id.txtUndoCount)).getText() + "/"
                + ((TextView) activity.findViewById(R.id.txtRedoCount)).getText();
    }

    private void touch(int action, float x, float y) {
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A stroke through picture pixels (x, y, x, y...), the finger held offset below them. */
    private void drag(float... points) {
        float zoom = image.getCurrentZoom();
        PointF at = image.getTransForm();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // View position is pixel times zoom plus translation, with the offset added to y
            // because the brush sits that far above the finger; with zoom 2 and translation (10,
            // 20), pixel (30, 50) is touched at (70, 320).
            touch(action, points[i] * zoom + at.x, points[i + 1] * zoom + at.y + offset);
        }
        // The last point is repeated as the up event, so points needs at least one pair; a single
        // pair gives a down and an up on one spot.
        touch(MotionEvent.ACTION_UP, points[points.length - 2] * zoom + at.x, points[points.length - 1] * zoom + at.y + offset);
        idle();
    }

    private void confirm(int button) {
        idle();
        // The confirm dialog is a DialogFragment tagged ConfirmDialog; the idle before lets its
        // transaction commit so the lookup finds it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void eraserClearsUnderTheBrushRestorePaintsTheOriginalBackAndLassoKeepsTheInside() {
        click(R.id.btn_eraser);
        // One stroke along row 50 from column 20 to 80 clears both bands it crosses and leaves row
        // 10 untouched.
        drag(20, 50, 40, 50, 60, 50, 80, 50);
        assertEquals(0, Color.alpha(pixel(30, 50)));
        assertEquals(0, Color.alpha(pixel(70, 50)));
        assertEquals(A, pixel(30, 10));
        click(R.id.btn_restore);
        // Restoring from 20 to 50 paints A back at column 30, while column 70, beyond the restore,
        // stays cleared.
        drag(20, 50, 35, 50, 50, 50);
        click(R.id.btn_eraser);
        assertEquals(A, pixel(30, 50));
        assertEquals(0, Color.alpha(pixel(70, 50)));
        click(R.id.btn_lasso);
        // A closed square from 20 to 80 keeps what lies inside, B at (50, 30), and clears both
        // corners outside it.
        drag(20, 20, 80, 20, 80, 80, 20, 80, 20, 20);
        assertEquals(B, pixel(50, 30));
        assertEquals(0, Color.alpha(pixel(5, 5)));
        assertEquals(0, Color.alpha(pixel(90, 90)));
    }

    @Test
    public void autoClearsTheTouchedColourWithinTheThresholdAndTheThresholdRedoesTheFill() throws Exception {
        click(R.id.btn_auto);
        // Size 10 acts as the colour threshold: touching A at (20, 50) clears the A band out to
        // column 0, while B, 15 redder, stays.
        slide(R.id.seekbar_size, 10);
        drag(20, 50);
        idleUntil(() -> Color.alpha(pixel(20, 50)) == 0 && counts().equals("1/0"), 2000);
        assertEquals(B, pixel(50, 50));
        assertEquals(0, Color.alpha(pixel(0, 50))); // the fill reaches the picture's edges
        // Raising the threshold to 20 redoes the same fill in place, still one undo step, and now
        // takes in B but not blue.
        slide(R.id.seekbar_size, 20);
        idleUntil(() -> Color.alpha(pixel(50, 50)) == 0 && counts().equals("1/0"), 2000);
        assertEquals(0, Color.alpha(pixel(20, 50)));
        assertEquals(BLUE, pixel(85, 50));
        // Touching blue is a new fill and a second undo step, reaching the right edge at column
        // 99.
        drag(85, 50);
        idleUntil(() -> counts().equals("2/0"), 2000);
        assertEquals(0, Color.alpha(pixel(99, 50)));
    }

    @Test
    public void undoRedoStepThroughTheStrokesAndResetAllBringsBackTheOriginal() {
        click(R.id.btn_eraser);
        drag(20, 30, 50, 30, 80, 30);
        drag(20, 70, 50, 70, 80, 70);
        assertEquals("2/0", counts());
        // Undo takes back the later stroke, row 70, and leaves row 30 cleared; redo clears row 70
        // again.
        click(R.id.btnUndo);
        assertEquals("1/1", counts());
        assertEquals(B, pixel(50, 70));
        assertEquals(0, Color.alpha(pixel(50, 30)));
        click(R.id.btnRedo);
        assertEquals("2/0", counts());
        assertEquals(0, Color.alpha(pixel(50, 70)));
        click(R.id.btn_reset);
        // The negative button keeps the strokes; the positive one empties both stacks and brings
        // back the original pixels.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, Color.alpha(pixel(50, 30)));
        click(R.id.btn_reset);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0/0", counts());
        assertEquals(B, pixel(50, 30));
        assertEquals(B, pixel(50, 70));
    }

    @Test
    public void zoomModePansAndPinchZoomsWithoutDrawing() {
        float zoom = image.getCurrentZoom();
        PointF start = image.getTransForm();
        touch(MotionEvent.ACTION_DOWN, 100, 355); // where a brush would erase around pixel (30, 50)
        touch(MotionEvent.ACTION_MOVE, 120, 365);
        touch(MotionEvent.ACTION_MOVE, 160, 385);
        touch(MotionEvent.ACTION_UP, 160, 385);
        // With no tool chosen the touch pans: the finger moves by (60, 30) and the translation
        // moves by exactly that.
        assertEquals(start.x + 60, image.getTransForm().x, 0.01);
        assertEquals(start.y + 30, image.getTransForm().y, 0.01);
        touch(MotionEvent.ACTION_DOWN, 60, 150);
        for (int spread : new int[]{100, 140, 180, 220}) {
            // Pointer index 1 sits in the action's upper bits, shifted by 8, so the first event is
            // the second finger going down; spreads 100 to 220 widen the gap from 200 to 440 px,
            // 2.2 times.
            image.dispatchTouchEvent(twoFingers(spread == 100 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8 : MotionEvent.ACTION_MOVE, spread));
        }
        image.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | 1 << 8, 220));
        assertTrue(image.getCurrentZoom() > zoom * 1.5);
        // Nothing was drawn: the pixels keep their colours and the counts stay at 0/0.
        assertEquals(A, pixel(30, 50));
        assertEquals(B, pixel(45, 55));
        assertEquals("0/0", counts());
    }

    private static MotionEvent twoFingers(int action, int spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        // Fingers sit at 160 minus and plus spread on y 150, so spread 100 puts them at 60, where
        // the first finger went down, and at 260.
        coords[0].x = 160 - spread;
        coords[1].x = 160 + spread;
        coords[0].y = coords[1].y = 150;
        // Two pointers, no meta or button state, precision 1 on both axes, and zero device id,
        // edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void sizeAndOffsetSlidersChangeTheBrushAndBackgroundButtonSwitchesTheCanvas() throws Exception {
        click(R.id.btn_eraser);
        slide(R.id.seekbar_size, 0);
        slide(R.id.seekbar_offset, 100);
        BrushView brush = (BrushView) activity.findViewById(R.id.imgBrush);
        // Size 0 gives the smallest brush, radius 10, and offset 100 puts the brush 100 above the
        // finger, which drag then uses.
        assertEquals(10, brush.radius, 0.01);
        assertEquals(100, brush.offsetY, 0.01);
        offset = 100;
        drag(20, 50, 50, 50, 80, 50);
        assertEquals(0, Color.alpha(pixel(50, 50)));
        // Six pixels below the stroke is already outside the smallest brush.
        assertEquals(B, pixel(50, 56));

        click(R.id.btnBGColor);
        assertEquals(DARK, canvasColor());
        click(R.id.btnBGColor);
        assertEquals(Color.WHITE, canvasColor());
        // The third click leaves this eraser dark before setUp replaces activity and image with a
        // new one.
        click(R.id.btnBGColor);
        setUp(); // the next eraser starts light again, and the button still switches
        assertEquals(Color.WHITE, canvasColor());
        click(R.id.btnBGColor);
        assertEquals(DARK, canvasColor());
    }

    private int canvasColor() {
        return ((GradientDrawable) activity.findViewById(R.id.container_view).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void saveReturnsThePngWithTheErasedPixelsTransparentEvenInRestoreMode() throws Exception {
        // Saving needs storage permissions, granted through the application shadow.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_eraser);
        drag(20, 50, 50, 50, 80, 50);
        click(R.id.btn_restore); // its green tint is for the screen only
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The activity finishes only once saving is done, so the test waits for that before
        // reading the result.
        idleUntil(() -> activity.isFinishing(), 2000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("img_file_path");
        // The result is written under the input file's name.
        assertTrue(path.endsWith("picture.png"));
        FileInputStream in = new FileInputStream(path);
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        // Pixel (50, 50) is transparent in the file and an untouched pixel keeps A, so restore
        // mode's tint is not saved.
        assertEquals(0, Color.alpha(saved.getPixel(50, 50)));
        assertEquals(A, saved.getPixel(20, 10));
    }

    @Test
    public void leavingAsksFirstAndYesCloses() {
        // Back asks before leaving; the negative button keeps the activity, the positive one
        // finishes it.
        activity.onBackPressed();
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
