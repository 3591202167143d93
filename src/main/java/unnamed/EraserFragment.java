/*
 * Lets the user cut parts out of a picture by brush erasing, brush restoring, a colour-tolerance
 * flood fill or a lasso, and then saves the result. The picture named in the arguments is scaled
 * into patternBitmap and copied to editedBitmap as the committed base. That base is composited
 * into workingBitmap, which the TouchImageView shows. onTouch maps screen touches to bitmap
 * coordinates and records each finished stroke on four parallel undo stacks; redrawCanvas replays
 * those stacks over editedBitmap, so undo and redo only move entries between stacks and replay.
 * MaskPrepareTask builds the output bitmap and hands it to SaveImageTask, either directly or after
 * the storage permission request.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.activity.BackgroundActivity;
import com.talvabex.allfestivalapp.ui.activity.EraserActivity;
import com.talvabex.allfestivalapp.ui.view.BrushView;
import com.talvabex.allfestivalapp.ui.view.TouchImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;

/**
 * Also serves as the image view's touch listener and as the receiver of the menu, loader and
 * background callbacks. Most of the static fields are reset in onViewCreated, but fillTolerance
 * and isSaving are not.
 */
public class EraserFragment extends Fragment implements View.OnTouchListener, ItemActionListener, LoadCallback, BackgroundListener {

    /**
     * Flipped on every onBackgroundChanged call and set back to false when the view is created.
     */
    public static boolean isBackgroundSwapped = false;

    /**
     * Largest allowed difference per RGB channel for isSimilarColor. In fill mode the size slider
     * writes it. Its starting value comes from GlobalState.
     */
    public static int fillTolerance = GlobalState.pageSize;

    /**
     * Screen pixels subtracted from the touch Y before mapping to the bitmap, so brush strokes
     * land that far above the finger. The same value is copied to brushView.offsetY for the
     * cursor.
     */
    public static int touchYOffset = GlobalState.maxItems;

    /**
     * On-screen brush diameter in pixels. It is divided by the zoom to get strokeWidth in bitmap
     * pixels.
     */
    public static float brushSize = 70.0F;

    /**
     * Set by the mask and save tasks; only scheduleMenuRefresh sets it back to false.
     */
    public static boolean isSaving = false;

    /**
     * One point list per undo entry, at the same index as undoPaths. Only fill entries add points;
     * entries from other modes store an empty vector.
     */
    private ArrayList<Vector<Point>> undoPoints;

    /**
     * Bitmap pixels cleared by the fill now running. pushUndoState moves this vector onto
     * undoPoints and starts a new one.
     */
    private Vector<Point> currentPoints;

    private EraserActivity activity;

    /**
     * 66 density-independent pixels converted to screen pixels.
     */
    private float minBarHeight;

    /**
     * Bitmap coordinates of the last fill seed, kept so a tolerance change can rerun the fill at
     * the same place.
     */
    private int fillX;

    private int fillY;

    /**
     * True after a tap inside the bitmap starts a fill. While it is true, a tolerance change
     * reruns the fill. FillTask records an undo entry only when it is still true at the end.
     */
    private boolean fillPending;

    /**
     * True when a fill is a rerun caused by a tolerance change. In that case FillTask first
     * removes the previous fill, and fillAtSelectedPixel goes ahead even though the seed pixel is
     * already transparent.
     */
    private boolean fillRequested;

    ProgressDialog progressDialog;

    private ImageLoader imageLoader;

    private TouchImageView touchImageView;

    private ImageView bgImageView;

    private BrushView brushView;

    /**
     * The stroke being drawn, in bitmap coordinates. On commit it is handed to undoPaths and
     * replaced with a new Path.
     */
    private Path currentPath;

    /**
     * Committed base image that redrawCanvas starts from. Undo entries pushed past the 150-entry
     * cap are drawn into it for good.
     */
    private Bitmap editedBitmap = null;

    /**
     * Scaled copy of the original picture that is never drawn on. It feeds the restore brush
     * shader, onResetAll and undoLastFill.
     */
    private Bitmap patternBitmap = null;

    /**
     * The bitmap on screen: editedBitmap plus the replayed strokes and the stroke in progress.
     */
    private Bitmap workingBitmap = null;

    private Canvas workingCanvas = null;

    // 1 erase, 2 restore, 4 color fill erase, 7 lasso cut; undo entries use 6 for fills
    private int mode;

    /**
     * Same indexing as undoPaths, undoWidths and undoPoints: index i of each list describes the
     * same entry, so all four are always added to and removed from together.
     */
    private Vector<Integer> undoModes;

    private String imagePath;

    private Bitmap sourceBitmap = null;

    /**
     * Output image built by MaskPrepareTask and passed to SaveImageTask.
     */
    private Bitmap savedBitmap;

    /**
     * Becomes true once the current stroke reaches a point strictly inside the bitmap. Strokes
     * that never do are not committed.
     */
    private boolean isDrawn = false;

    private Point screenSize = null;

    /**
     * Display width in pixels. It limits both the loaded bitmap and the scaled working copy.
     */
    private int maxWidth = 0;

    /**
     * Screen height minus the two footers and the action bar; the limit for portrait and square
     * pictures.
     */
    private int maxHeight = 0;

    private LinearLayout containerView;

    private ArrayList<Path> undoPaths;

    private float touchX;

    private float touchY;

    /**
     * Stroke width of each entry in bitmap pixels, recorded at touch-down time.
     */
    private Vector<Integer> undoWidths;

    /**
     * While true, every touch goes straight to the image view for zooming and panning, and nothing
     * is drawn.
     */
    private boolean isPanMode;

    private String bgImageUrl;

    /**
     * Number of move events after which a stroke keeps drawing even if a second finger comes down.
     */
    private int moveThreshold;

    /**
     * Move events counted in the current gesture, capped at moveThreshold. An up event with zero
     * moves commits nothing.
     */
    private int pendingMoves;

    /**
     * Brush width in bitmap pixels for the current stroke, worked out at touch-down.
     */
    private int strokeWidth;

    ProgressBar loadingBar;

    /**
     * Set when pendingMoves reaches moveThreshold. From then on, onTouch keeps taking the drawing
     * branch even with several pointers.
     */
    private boolean moveThresholdReached;

    /**
     * 1 from a single-pointer down until the gesture ends or is handed to the image view, 0
     * otherwise. Moves and ups draw only while it is 1.
     */
    private int touchState;

    /**
     * The redo stacks share the undo stacks' parallel layout. redoTypes plays the role of
     * undoModes.
     */
    private ArrayList<Vector<Point>> redoPoints;

    private ArrayList<Path> redoPaths;

    private Vector<Integer> redoTypes;

    private Vector<Integer> redoWidths;

    /**
     * True only when createScaledBitmap actually drew a smaller copy. MaskPrepareTask then scales
     * the edit back up to the source size.
     */
    private boolean isScaled = false;


    /**
     * Builds the fragment with its argument bundle, which is read again in onCreate.
     */
    public static EraserFragment newInstance(Bundle args) {
        EraserFragment fragment = new EraserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the image path and the background URL from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new GlideImageLoader(getActivity().getApplicationContext());
        Bundle bundle = getArguments();
        new StringBuilder("bundle: ").append(bundle);
        if(bundle != null) {
            imagePath = bundle.getString("img_file_path");
            bgImageUrl = bundle.getString("bg_image");
            imagePath = imagePath != null ? imagePath.replace("file://", "") : "";
        }
        new StringBuilder("PATH_EDITED_IMG: ").append(imagePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eraser, container, false);
    }

    /**
     * Looks up the views, resets all editing state, and measures the space available for the
     * picture. It then loads and scales the picture, builds the three-bitmap chain, and installs
     * the touch listener and the footer menu.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = view.findViewById(R.id.container_view);
        brushView = view.findViewById(R.id.imgBrush);
        touchImageView = view.findViewById(R.id.imgTouchView);
        loadingBar = view.findViewById(com.google.android.gms.R.id.progressBar);
        bgImageView = view.findViewById(R.id.bgImageView);
        // maxWidth is the full display width in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        maxWidth = metrics.widthPixels;
        currentPath = new Path();
        currentPoints = new Vector<>();
        isPanMode = false;
        moveThreshold = 20;

        undoPaths = new ArrayList<>();
        undoModes = new Vector<>();
        undoWidths = new Vector<>();
        touchState = 0;
        // Editing starts in erase mode with a 70-pixel brush.
        mode = 1;
        brushSize = 70.0F;
        isBackgroundSwapped = false;
        touchYOffset = GlobalState.maxItems;
        touchX = 0.0f;
        touchY = 0.0f;

        undoPoints = new ArrayList<>();
        redoPoints = new ArrayList<>();
        redoPaths = new ArrayList<>();
        redoTypes = new Vector<>();
        redoWidths = new Vector<>();
        activity = (EraserActivity) getActivity();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        minBarHeight = getResources().getDisplayMetrics().density * 66.0f;
        display.getSize(screenSize);
        int actionBarHeightTmp = 0;
        TypedValue tv = new TypedValue();
        // If the theme does not define an action bar size, that term stays 0.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeightTmp = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        // Worked example: a 1920-pixel screen, footers of 150 and 100, and an action bar of 168
        // give 1920 - 150 - 100 - 168 = 1502 pixels for the picture.
        maxHeight = screenSize.y - DimenUtils.getDimension(getActivity(), R.dimen.main_footer_height)
                - DimenUtils.getDimension(getActivity(), R.dimen.sbmain_footer_height) - actionBarHeightTmp;
        new StringBuilder("BitmapContainerHeight ").append(this.maxHeight);
        // If the file can't be loaded, a message is shown and the launcher icon is used as the
        // picture, so sourceBitmap is null only if that decode also throws.
        if (!loadSourceBitmap(imagePath)) {
            Snackbar.make(touchImageView, R.string.err_process_img, Snackbar.LENGTH_LONG).show();
            try {
                sourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            } catch (Throwable ex) {
                ex.printStackTrace();
                sourceBitmap = null;
            }
        }
        if (sourceBitmap != null) {

            // The background image is fetched only when a URL was given. The progress bar is shown
            // while it loads.
            if (bgImageUrl != null && bgImageUrl.length() != 0) {
                loadingBar.setVisibility(View.VISIBLE);
                imageLoader.loadImage(bgImageView, bgImageUrl, new HideProgressLoadListener(this));
            }else
                loadingBar.setVisibility(View.GONE);
            try {
                this.isScaled = false;
                // Any bitmaps left from an earlier view are released before new ones are made.
                if (patternBitmap != null) {
                    patternBitmap.recycle();
                    patternBitmap = null;
                }
                if (workingBitmap != null) {
                    workingBitmap.recycle();
                    workingBitmap = null;
                }
                workingCanvas = null;
                this.patternBitmap = createScaledBitmap();
                // editedBitmap is a mutable copy, so strokes baked into it never touch
                // patternBitmap.
                editedBitmap = this.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = Bitmap.createBitmap(editedBitmap.getWidth(), editedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                workingCanvas = new Canvas(workingBitmap);
                // workingBitmap starts as an exact copy of the base, with no strokes yet.
                workingCanvas.drawBitmap(editedBitmap, 0.0F, 0.0F, (Paint) null);
                touchImageView.setImageBitmap(workingBitmap);

            } catch (Throwable e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.err_process_img, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
            touchImageView.setOnTouchListener(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The footer menu receives this fragment as its callback; the mode, size and reset
            // calls below come from there.
            EraserMenuFragment fragment = EraserMenuFragment.newInstance(this);
            fragment.callback = this;
            transaction.replace(R.id.menu_footer, fragment).commit();
            // Empties all stacks and dims both the undo and redo buttons.
            this.clearAllStrokes();
            if (activity != null && isAdded()) {
                activity.eraserListener = this;
            }
            // Places the brush cursor at the centre of the screen.
            updateBrushCursor(screenSize.x / 2, screenSize.y / 2);
        } else {
            Toast.makeText(getActivity(), R.string.err_process_img, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    /**
     * Closes any fill progress dialog left showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    /**
     * Replays the strokes without the restore tint and without invalidating, then releases every
     * bitmap and clears the fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        redrawCanvas(true);
        if(editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
        if(sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if(patternBitmap != null) {
            patternBitmap.recycle();
            patternBitmap = null;
        }
        if(workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        if(savedBitmap != null) {
            savedBitmap.recycle();
            savedBitmap = null;
        }
    }

    /**
     * Routes each touch either to drawing or to the image view's zoom and pan. Action codes: 0 is
     * down, 2 is move, 1 is up, 6 is a secondary pointer going up. Brush and lasso strokes grow on
     * moves and are committed on up; fill mode acts only on up.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = true;
        touchX = motionEvent.getX();
        touchY = motionEvent.getY();
        int action = motionEvent.getAction();
        // The drawing branch runs only outside pan mode, and only with one pointer or once the
        // move threshold has been passed.
        if (!this.isPanMode && (motionEvent.getPointerCount() == 1 || moveThresholdReached)) {
            if (action == 0) {
                this.isDrawn = false;
                touchImageView.onTouchEvent(motionEvent);
                touchState = 1;
                pendingMoves = 0;
                moveThresholdReached = false;
                if (this.mode == 1 || this.mode == 2 || this.mode == 7) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    try {
                        float zoom = this.getCurrentZoom();
                        y -= touchYOffset;
                        // Starting a new stroke throws away any redo history.
                        if (this.redoPaths.size() > 0) {
                            this.clearRedoStacks();
                        }
                        PointF offset = this.getImageOffset();
                        // Screen to bitmap mapping. Example: a touch at (500, 800) with offset
                        // 140, image translation (50, 100) and zoom 2 gives y = 660, then x = (500
                        // - 50) / 2 = 225 and y = (660 - 100) / 2 = 280.
                        x = (float) ((double) (x - offset.x) / (double) zoom);
                        y = (float) ((double) (y - offset.y) / (double) zoom);
                        this.currentPath.moveTo((int) x, (int) y);
                        // Dividing by the zoom keeps the on-screen width constant. For example, a
                        // 70-pixel brush at zoom 2 draws 35 bitmap pixels wide.
                        this.strokeWidth = (int) (brushSize / zoom);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
                if (this.mode == 7) {
                    // The lasso outline is drawn in screen coordinates on the brush view, shifted
                    // by its own offsetY.
                    this.brushView.lassoPath.reset();
                    this.brushView.lassoPath.moveTo(motionEvent.getX(), motionEvent.getY() - this.brushView.offsetY);
                }
                this.updateBrushCursor(motionEvent.getX(), motionEvent.getY());

            } else if (action == 2) {
                if (this.touchState == 1) {
                    touchX = motionEvent.getX();
                    touchY = motionEvent.getY();
                    if (this.mode == 7) {
                        this.brushView.lassoPath.lineTo(motionEvent.getX(), motionEvent.getY() - this.brushView.offsetY);
                    }
                    this.updateBrushCursor(touchX, touchY);

                    // Fill mode ignores moves; it acts only on the up event.
                    if (this.mode != 4) {
                        if (workingBitmap != null) {
                            updateCachedPath(workingBitmap, touchX, touchY);
                        }

                        // The lasso is not drawn on the bitmap while the finger moves; its shape
                        // is applied on release.
                        if (this.mode != 7) {
                            try {
                                Paint paint = new Paint();
                                // A transparent colour with SRC mode writes transparent pixels
                                // under the stroke, so this clears alpha instead of painting over
                                // the image.
                                if (this.mode == 1) {
                                    paint.setStrokeWidth((float) this.strokeWidth);
                                    paint.setColor(Color.TRANSPARENT);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setAntiAlias(true);
                                    paint.setStrokeJoin(Paint.Join.ROUND);
                                    paint.setStrokeCap(Paint.Cap.ROUND);
                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                                } else if (this.mode == 2) {
                                    paint.setStrokeWidth((float) this.strokeWidth);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setAntiAlias(true);
                                    paint.setStrokeJoin(Paint.Join.ROUND);
                                    paint.setStrokeCap(Paint.Cap.ROUND);
                                    // The shader paints the original picture's pixels under the
                                    // stroke. patternBitmap is the same size as workingBitmap and
                                    // both start at the origin, so each pixel comes back in its
                                    // own place.
                                    BitmapShader shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                    paint.setColor(Color.RED);
                                    paint.setShader(shader);
                                }
                                // The whole path is drawn again on every move; redrawing the
                                // earlier segments has no visible effect.
                                workingCanvas.drawPath(currentPath, paint);
                                touchImageView.invalidate();
                            } catch (Throwable e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            } else if (action == 6 || action == 1) {
                if (this.touchState == 1) {
                    // A fill is seeded from the tap point mapped into bitmap coordinates.
                    if (this.mode == 4) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();

                        if (workingBitmap != null) {
                            try {
                                int pixel = workingBitmap.getPixel((int) x, (int) (y - brushView.offsetY));
                                new StringBuilder("Touch color: ").append(String.format(getString(R.string.hex_color), new Object[]{Integer.valueOf(pixel & 16777215)}));
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }

                            this.fillPending = false;
                            float zoom = this.getCurrentZoom();
                            PointF offset = this.getImageOffset();
                            // Same mapping as for brush strokes, but using brushView.offsetY.
                            // Example: a tap at (300, 500) with offset 140, translation (0, 60)
                            // and zoom 1 seeds the fill at (300, 300).
                            int bitmapX = (int) (float) ((double) (x - offset.x) / (double) zoom);
                            int bitmapY = (int) (float) ((double) (y - brushView.offsetY - offset.y) / (double) zoom);
                            // A tap outside the bitmap does nothing and leaves fillPending false,
                            // so later tolerance changes don't rerun an old fill.
                            if (bitmapX >= 0 && bitmapX < workingBitmap.getWidth() && bitmapY >= 0 && bitmapY < workingBitmap.getHeight()) {
                                this.fillPending = true;
                                fillX = bitmapX;
                                fillY = bitmapY;
                                // A fresh tap is not a rerun, so no previous fill is removed
                                // first.
                                this.fillRequested = false;
                                new StringBuilder("(Calc) Bitmap Width: ").append(fillX).append("\t Bitmap Height: ").append(fillY);
                                this.fillAtSelectedPixel();
                            }
                        }
                    } else if (this.mode != 3 && (this.mode == 1 || this.mode == 2 || this.mode == 7) && pendingMoves > 0) {
                        if (this.mode == 7) {
                            this.brushView.lassoPath.reset();
                            this.brushView.invalidate();
                            if (this.isDrawn && workingBitmap != null) {
                                try {
                                    // Lasso cut: the current image is copied, then the canvas is
                                    // cleared and the path is filled opaque. Drawing the copy with
                                    // SRC_IN keeps its pixels only where the path was filled, so
                                    // everything outside the lasso becomes transparent.
                                    Bitmap copy = workingBitmap.copy(workingBitmap.getConfig(), true);
                                    new Canvas(copy).drawBitmap(workingBitmap, 0.0F, 0.0F, (Paint) null);
                                    workingCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                    Paint paint = new Paint();
                                    paint.setAntiAlias(true);
                                    workingCanvas.drawPath(this.currentPath, paint);
                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                    workingCanvas.drawBitmap(copy, 0.0F, 0.0F, paint);
                                    this.touchImageView.invalidate();
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        new StringBuilder("isDrawAnything: ").append(this.isDrawn);
                        // A stroke that never reached the inside of the bitmap leaves no undo
                        // entry.
                        if (this.isDrawn) {
                            this.pushUndoState();
                        }
                    }
                }
                // Per-gesture counters are reset on every up, whether or not anything was
                // committed.
                moveThresholdReached = false;
                pendingMoves = 0;
                touchState = 0;
            } else {
                // Returning false for other actions lets the view system handle them.
                handled = false;
            }

        } else {
            // When a second finger or pan mode takes over mid-stroke, the unfinished stroke is
            // dropped. For erase and restore, redrawCanvas rebuilds the image from the stacks,
            // which do not contain the current path, and then the path is reset. For lasso, only
            // the outline is cleared.
            if (pendingMoves > 0) {
                if (this.mode != 1 && this.mode != 2) {
                    if (this.mode == 7) {
                        this.brushView.lassoPath.reset();
                        this.brushView.invalidate();
                    }
                } else {
                    redrawCanvas(false);
                    this.currentPath.reset();
                }

                pendingMoves = 0;
            }

            // touchState 0 means later moves are not drawn until a new single-pointer down.
            this.touchImageView.onTouchEvent(motionEvent);
            touchState = 0;
        }
        return handled;
    }

    /**
     * Counts moves up to moveThreshold, maps the point to bitmap coordinates like the down
     * handler, and extends currentPath. isDrawn is set only by a point strictly inside the bitmap,
     * so row 0 and column 0 don't count. Points outside are still added to the path.
     */
    private void updateCachedPath(Bitmap bitmap, float x, float y) {
        if (pendingMoves < moveThreshold)
            if (++pendingMoves == moveThreshold) {
                moveThresholdReached = true;
            }
        float zoom = getCurrentZoom();
        y = y - touchYOffset;
        PointF offset = getImageOffset();
        int finalX = (int) ((x - offset.x) / zoom);
        int finalY = (int) ((y - offset.y) / zoom);
        if (!isDrawn && finalX > 0 && finalX < bitmap.getWidth()) {
            if (finalY > 0 && finalY < bitmap.getHeight()) {
                isDrawn = true;
            }
        }
        currentPath.lineTo(finalX, finalY);
    }

    /**
     * Moves the brush cursor to the given screen point with a radius of half the brush size.
     * Errors from the view are only logged.
     */
    private void updateBrushCursor(float x, float y) {
        try {
            this.brushView.offsetY = touchYOffset;
            this.brushView.centerX = x;
            this.brushView.centerY = y;
            this.brushView.radius = brushSize / 2.0F;
            this.brushView.invalidate();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a fill at the stored seed. A fully transparent seed on a fresh tap has nothing to
     * fill, so fillPending is cleared. A rerun goes ahead anyway, because the previous fill has
     * already cleared the seed pixel and FillTask removes that fill before filling again.
     */
    private void fillAtSelectedPixel() {
        try {
            int pixel = workingBitmap.getPixel(this.fillX, this.fillY);
            new StringBuilder("selectedPixel: ").append(String.format(getString(R.string.hex_color), new Object[]{Integer.valueOf(16777215 & pixel)}));
            if (pixel == 0 && !fillRequested) {
                this.fillPending = false;
            } else {
                new FillTask().execute();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Two colours match when neither is exactly 0 and each RGB channel differs by at most
     * fillTolerance; identical non-zero values always match. Alpha is not compared. Example with
     * tolerance 30: (200,100,50) against (220,90,60) differs by 20,10,10 and matches; against
     * (240,90,60) red differs by 40 and does not.
     */
    private static boolean isSimilarColor(int pixel, int centerColor) {
        boolean isSimilar = true;
        if (pixel != 0 && centerColor != 0) {
            if (pixel != centerColor) {
                int rDiff = Math.abs(Color.red(pixel) - Color.red(centerColor));
                int gDiff = Math.abs(Color.green(pixel) - Color.green(centerColor));
                int bDiff = Math.abs(Color.blue(pixel) - Color.blue(centerColor));
                if (rDiff > fillTolerance || gDiff > fillTolerance || bDiff > fillTolerance) {
                    isSimilar = false;
                }
            }
        } else {
            isSimilar = false;
        }
        return isSimilar;
    }

    /**
     * Returns true when the file exists and the loader does not throw. The loader is passed
     * maxWidth as its size limit. If the loader returns null, onViewCreated still sees a null
     * sourceBitmap and closes the activity.
     */
    private boolean loadSourceBitmap(String sourceImagePath) {
        if (sourceImagePath != null && (new File(sourceImagePath)).exists()) {
            try {
                sourceBitmap = (new BitmapLoader(getActivity().getApplicationContext())).loadBitmap(sourceImagePath, this.maxWidth);
                return true;
            } catch (Exception ignored){
            }
        }
        return false;
    }

    /**
     * Adds the permission to the list if it is not granted. Returns false only when it is missing
     * and no rationale should be shown.
     */
    private boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Fits the source into the container, matching width for landscape pictures and height for
     * portrait or square ones. Example: a 2000x1000 source with maxWidth 1080 becomes 1080x540,
     * scale 0.54; a 1000x2000 source with maxHeight 1500 becomes 750x1500, scale 0.75. In both
     * branches the vertical translate works out to zero apart from float rounding.
     */
    private Bitmap createScaledBitmap() {
        float sourceWidth = (float) sourceBitmap.getWidth();
        float sourceHeight = (float) sourceBitmap.getHeight();
        float scaledWidth;
        float scaledHeight;
        if (sourceWidth > sourceHeight) {
            scaledWidth = (float) this.maxWidth;
            scaledHeight = this.maxWidth * sourceHeight / sourceWidth;
        } else {
            scaledWidth = this.maxHeight * sourceWidth / sourceHeight;
            scaledHeight = (float) this.maxHeight;
        }
        Bitmap bitmap;
        // Only scales down; a source smaller than the container is used as it is
        if (!(scaledWidth > sourceWidth) && !(scaledHeight > sourceHeight)) {
            try {
                // The (int) casts drop the fraction, so a 540.6-pixel height becomes 540.
                bitmap = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                float ratio = scaledWidth / sourceWidth;
                Matrix matrix = new Matrix();
                matrix.postTranslate(0.0F, (scaledHeight - sourceHeight * ratio) / 2.0F);
                matrix.preScale(ratio, ratio);
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                canvas.drawBitmap(sourceBitmap, matrix, paint);
                this.isScaled = true;
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                bitmap = this.sourceBitmap;
            } catch (Throwable ex) {
                ex.printStackTrace();
                bitmap = this.sourceBitmap;
            }
        } else {
            bitmap = this.sourceBitmap;
        }
        return bitmap;
    }

    /**
     * Empties all eight undo and redo lists together so their indexes stay aligned, then dims both
     * buttons and reports zero counts.
     */
    private void clearAllStrokes() {
        undoPoints.clear();
        redoPoints.clear();
        undoPaths.clear();
        undoWidths.clear();
        undoModes.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoTypes.clear();
        if (activity != null && isAdded()) {
            activity.setUndoAlpha(0.5F);
            activity.setRedoAlpha(0.5F);
            activity.updateUndoRedoCount(undoPaths.size(), redoPaths.size());
        }
    }

    /**
     * Leaving restore mode calls redrawCanvas after mode is no longer 2, which removes the green
     * tint. The same pattern appears in onAutoMode and onLassoMode.
     */
    @Override
    public void onEraserMode() {
        if (mode == 2) {
            mode = 1;
            redrawCanvas(false);
        }
        isPanMode = false;
        mode = 1;
        brushView.setMode(BrushView.MODE_BRUSH);
        brushView.invalidate();
    }

    @Override
    public void onAutoMode() {
        // Switching into fill mode from another mode forgets the last seed, so the slider won't
        // rerun an old fill.
        if (mode != 4) {
            fillPending = false;
        }
        if (mode == 2) {
            mode = 4;
            redrawCanvas(false);
        }
        mode = 4;
        isPanMode = false;
        brushView.setMode(BrushView.MODE_FILL);
        brushView.invalidate();
    }

    /**
     * Sets only the pan flag and keeps mode. Each of the other mode callbacks clears the flag
     * again.
     */
    @Override
    public void onZoomMode() {
        try {
            isPanMode = true;
            this.brushView.setMode(BrushView.MODE_PAN);
            this.brushView.invalidate();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLassoMode() {
        if (mode == 2) {
            mode = 7;
            redrawCanvas(false);
        }
        isPanMode = false;
        mode = 7;
        brushView.setMode(BrushView.MODE_LASSO);
        brushView.invalidate();
    }

    /**
     * Entering restore mode draws the original picture, washes it with a 150-alpha green, and puts
     * the current image on top. Erased (transparent) areas then show the tinted original. The
     * check on mode keeps the tint from stacking when restore is chosen twice.
     */
    @Override
    public void onRestoreMode() {
        if (workingBitmap != null && patternBitmap != null) {
            try {
                if (mode != 2) {
                    // The copy is taken before the canvas is overwritten; it holds the image as it
                    // was.
                    Bitmap copy = workingBitmap.copy(workingBitmap.getConfig(), false);
                    workingCanvas.drawBitmap(patternBitmap, 0.0F, 0.0F, null);
                    workingCanvas.drawColor(Color.argb(150, 0, 255, 20));
                    workingCanvas.drawBitmap(copy, 0.0F, 0.0F, null);
                }
                isPanMode = false;
                mode = 2;
                brushView.setMode(BrushView.MODE_BRUSH);
                brushView.invalidate();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Drops all history and makes a fresh copy of the original picture the new base, so later
     * replays start from the unedited image.
     */
    @Override
    public void onResetAll() {
        if (this.patternBitmap != null) {
            try {
                clearAllStrokes();
                workingCanvas.drawBitmap(this.patternBitmap, 0.0F, 0.0F, null);
                if (this.editedBitmap != null) {
                    this.editedBitmap.recycle();
                    this.editedBitmap = null;
                }
                this.editedBitmap = this.patternBitmap.copy(this.patternBitmap.getConfig(), true);
                this.touchImageView.invalidate();
                this.fillPending = false;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * In fill mode the slider sets the colour tolerance and reruns the last fill. Otherwise it
     * sets the brush diameter to the value plus 20; for example, 50 gives a 70-pixel brush.
     */
    @Override
    public void onBrushSizeChanged(int value) {
        if (mode == 4) {
            fillTolerance = value;
            if (fillPending) {
                fillRequested = true;
                fillAtSelectedPixel();
            }
        } else if (mode != 3) {
            brushSize = (float) value + 20.0F;
            this.brushView.radius = brushSize / 2.0F;
            this.brushView.invalidate();
        }
    }

    /**
     * Changes how far above the finger strokes land, and moves the cursor to match.
     */
    @Override
    public void onCursorOffsetChanged(int value) {
        touchYOffset = value;
        brushView.offsetY = touchYOffset;
        brushView.invalidate();
    }

    /**
     * Swaps the container background behind the transparent parts of the image.
     */
    @Override
    public void onBackgroundChanged(final int resId) {
        new StringBuilder("OnBgChangeListener() ->").append(isBackgroundSwapped);
        isBackgroundSwapped = !isBackgroundSwapped;
        containerView.setBackgroundResource(resId);
    }

    /**
     * Moves the newest entry of each of the four undo lists onto the matching redo list and
     * rebuilds the image by replaying what is left. Example: with 3 entries, index 2 moves, 2 are
     * replayed, and the undo button dims only if 1 entry remained before the call.
     */
    @Override
    public void onUndo() {
        new StringBuilder("undoBtnClicked ").append(this.undoPaths.size());
        this.fillPending = false;
        int undoPathSize = this.undoPaths.size();
        if (undoPathSize != 0) {
            if (undoPathSize == 1 && activity != null && isAdded()) {
                activity.setUndoAlpha(0.5F);
            }
            // All four removals use the same index, which keeps the lists aligned.
            redoPoints.add(undoPoints.remove(undoPathSize - 1));
            redoPaths.add(this.undoPaths.remove(undoPathSize - 1));
            redoTypes.add(this.undoModes.remove(undoPathSize - 1));
            redoWidths.add(this.undoWidths.remove(undoPathSize - 1));
            if (activity != null && isAdded()) {
                activity.setRedoAlpha(1.0F);
            }
           this.redrawCanvas(false);
        }
        if (activity != null && isAdded()) {
            activity.updateUndoRedoCount(undoPaths.size(), redoPaths.size());
        }
    }

    /**
     * Mirror of onUndo: moves the newest redo entry back onto the undo lists and replays them all.
     */
    @Override
    public void onRedo() {
        this.fillPending = false;
        int redoPathsSize = this.redoPaths.size();
        if (redoPathsSize != 0) {
            if (redoPathsSize == 1 && activity != null && isAdded()) {
                activity.setRedoAlpha(0.5F);
            }
            this.undoPoints.add(this.redoPoints.remove(redoPathsSize - 1));
            this.undoPaths.add(this.redoPaths.remove(redoPathsSize - 1));
            this.undoModes.add(this.redoTypes.remove(redoPathsSize - 1));
            this.undoWidths.add(this.redoWidths.remove(redoPathsSize - 1));
            if (activity != null && isAdded()) {
                activity.setUndoAlpha(1.0F);
            }
            redrawCanvas(false);
        }
        if (activity != null && isAdded()) {
            activity.updateUndoRedoCount(undoPaths.size(), redoPaths.size());
        }
    }

    /**
     * Rebuilds workingBitmap from editedBitmap plus every undo entry, in order. Each entry is
     * drawn by its mode: erase and restore strokes with their stored width, lasso as a cut to the
     * path, and fill by clearing its recorded pixels. With useRaw true, the restore tint and the
     * view refresh are skipped; this is used before saving and on teardown.
     */
    public void redrawCanvas(boolean useRaw) {
        try {
            Point point;
            // The clear matters because the base may have transparent areas that a plain draw
            // would not overwrite.
            workingCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            workingCanvas.drawBitmap(editedBitmap, 0.0F, 0.0F, null);
            int undoPathsSize = undoPaths.size();
            for (int i = 0; i < undoPathsSize; ++i) {
                int strokeWidth = undoWidths.get(i);
                int strokeMode = this.undoModes.get(i);
                Paint paint = new Paint();
                if (strokeMode == 1) {
                    paint.setColor(Color.TRANSPARENT);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    paint.setStrokeWidth((float) strokeWidth);
                    workingCanvas.drawPath(undoPaths.get(i), paint);
                } else if (strokeMode == 2) {
                    paint.setStrokeWidth((float) strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    BitmapShader shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setColor(Color.WHITE);
                    paint.setShader(shader);
                    workingCanvas.drawPath(undoPaths.get(i), paint);
                } else if (strokeMode == 7) {
                    if (workingBitmap != null) {
                        // Replays a lasso the same way as the live commit: copy, clear, fill the
                        // path, then draw the copy with SRC_IN.
                        Bitmap copy = workingBitmap.copy(workingBitmap.getConfig(), true);
                        (new Canvas(copy)).drawBitmap(workingBitmap, 0.0F, 0.0F, null);
                        Canvas canvas = new Canvas(workingBitmap);
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        Paint lassoPaint = new Paint();
                        canvas.drawPath(undoPaths.get(i), lassoPaint);
                        lassoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(copy, 0.0F, 0.0F, lassoPaint);
                    }
                } else if(strokeMode == 6) {
                    if(workingBitmap != null) {
                        Vector<Point> points = undoPoints.get(i);
                        // Fill entries clear exactly the pixels recorded when the fill ran, with
                        // no new flood.
                        for (int k = 0; k < points.size(); ++k) {
                            point = points.get(k);
                            workingBitmap.setPixel(point.x, point.y, 0);
                        }
                    }
                }
            }
            // The clear at the top removed the restore tint, so it is added again while in restore
            // mode.
            if (!useRaw) {
                if (mode == 2 && workingBitmap != null && patternBitmap != null) {
                    Bitmap copy = workingBitmap.copy(workingBitmap.getConfig(), false);
                    workingCanvas.drawBitmap(patternBitmap, 0.0F, 0.0F, null);
                    workingCanvas.drawColor(Color.argb(150, 0, 255, 20));
                    workingCanvas.drawBitmap(copy, 0.0F, 0.0F, null);
                }
                touchImageView.invalidate();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Empties the four redo lists, dims the redo button and reports the new counts.
     */
    public void clearRedoStacks() {
        redoPoints.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoTypes.clear();
        if (activity != null && isAdded()) {
            activity.setRedoAlpha(0.5F);
            activity.updateUndoRedoCount(this.undoPaths.size(), this.redoPaths.size());
        }
    }

    /**
     * If the newest undo entry is a fill, each recorded pixel is set back to the original
     * picture's value and the entry is dropped without going to redo. The lists must not be empty,
     * because index size() - 1 is read with no check. Entries from other modes are left alone.
     */
    public void undoLastFill() {
        int undoPathsSize = undoPaths.size() - 1;
        int undoModes = this.undoModes.get(undoPathsSize);
        if(undoModes == 6) {
            Vector<Point> currentPoints = undoPoints.get(undoPathsSize);
            for (int i = 0; i < currentPoints.size(); ++i) {
                Point p = currentPoints.get(i);
                workingBitmap.setPixel(p.x, p.y, patternBitmap.getPixel(p.x, p.y));
            }
            undoPoints.remove(undoPathsSize);
            undoPaths.remove(undoPathsSize);
            this.undoModes.remove(undoPathsSize);
            undoWidths.remove(undoPathsSize);
            if (activity != null && isAdded()) {
                activity.updateUndoRedoCount(this.undoPaths.size(), this.redoPaths.size());
            }
        }
    }

    /**
     * Commits currentPath, strokeWidth and currentPoints as a new undo entry. Fill mode is stored
     * as 6. New path and point objects are created afterwards, so later drawing can't change the
     * stored entry.
     */
    private void pushUndoState() {
        new StringBuilder("undoEraseArray ").append(undoPaths.size());
        int undoPathSize = undoPaths.size();
        // At most 150 undo steps; the oldest one is merged into the base bitmap
        if (undoPathSize >= 150) {
            redrawLastStroke();
            undoPoints.remove(0);
            undoPaths.remove(0);
            undoModes.remove(0);
            undoWidths.remove(0);
        }
        undoPathSize = undoPaths.size();
        // The first entry enables the undo button.
        if (undoPathSize == 0 && activity != null && isAdded()) {
            activity.setUndoAlpha(1.0f);
            activity.setRedoAlpha(0.5f);
        }
        if (mode == 1) {
            undoModes.add(1);
        } else if (mode == 2) {
            undoModes.add(2);
        } else if (mode != 3 && mode != 4) {
            if (mode == 7)
                undoModes.add(7);
        } else {
            undoModes.add(6);
        }
        undoWidths.add(strokeWidth);
        undoPaths.add(currentPath);
        currentPath = new Path();
        undoPoints.add(currentPoints);
        currentPoints = new Vector<>();
        if (activity != null && isAdded()) {
            activity.updateUndoRedoCount(undoPaths.size(), redoPaths.size());
        }
    }

    /**
     * Draws undo entry 0 into editedBitmap for good, using the same per-mode rules as
     * redrawCanvas, so removing it from the lists leaves the replayed image unchanged. The loop
     * body runs once.
     */
    private void redrawLastStroke() {
        try {
            Canvas canvas = new Canvas(editedBitmap);
            for (int counter = 0; counter <= 0; counter++) {
                int strokeWidth = undoWidths.get(0);
                int mode = undoModes.get(0);
                Paint pathPaint = new Paint();
                if (mode == 1) {
                    pathPaint.setColor(Color.TRANSPARENT);
                    pathPaint.setStyle(Paint.Style.STROKE);
                    pathPaint.setAntiAlias(true);
                    pathPaint.setStrokeJoin(Paint.Join.ROUND);
                    pathPaint.setStrokeCap(Paint.Cap.ROUND);
                    pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    pathPaint.setStrokeWidth((float) strokeWidth);
                    canvas.drawPath(undoPaths.get(0), pathPaint);
                } else if (mode == 2) {
                    pathPaint.setStrokeWidth((float) strokeWidth);
                    pathPaint.setStyle(Paint.Style.STROKE);
                    pathPaint.setAntiAlias(true);
                    pathPaint.setStrokeJoin(Paint.Join.ROUND);
                    pathPaint.setStrokeCap(Paint.Cap.ROUND);
                    BitmapShader shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    pathPaint.setColor(Color.WHITE);
                    pathPaint.setShader(shader);
                    canvas.drawPath(undoPaths.get(0), pathPaint);
                } else if(mode == 7) {
                    Bitmap newB = editedBitmap.copy(editedBitmap.getConfig(), true);
                    Canvas newC = new Canvas(newB);
                    newC.drawBitmap(editedBitmap, 0.0f, 0.0f, null);
                    newC = new Canvas(editedBitmap);
                    newC.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Paint pathPaint1 = new Paint();
                    pathPaint1.setAntiAlias(true);
                    newC.drawPath(undoPaths.get(0), pathPaint1);
                    pathPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    newC.drawBitmap(newB, 0.0f, 0.0f, pathPaint1);
                } else if(mode == 6) {
                    Vector<Point> points = undoPoints.get(0);
                    for (int i = 0; i < points.size(); ++i) {
                        Point point = points.get(i);
                        editedBitmap.setPixel(point.x, point.y, Color.TRANSPARENT);
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Zoom factor of the image view. It is 0 if the view throws.
     */
    private float getCurrentZoom() {
        float currentZoom;
        try {
            currentZoom = touchImageView.getCurrentZoom();
        } catch (Throwable ex) {
            ex.printStackTrace();
            currentZoom = 0.0F;
        }
        return currentZoom;
    }

    /**
     * Screen translation of the image inside the view, or (0, 0) if the view throws.
     */
    private PointF getImageOffset() {
        PointF offset = new PointF();
        try {
            offset = touchImageView.getTransForm();
        } catch (Throwable ex) {
            ex.printStackTrace();
            offset.set(0.0F, 0.0F);
        }
        return offset;
    }

    /**
     * After 500 ms, clears isSaving and asks the activity to rebuild its options menu.
     */
    private void scheduleMenuRefresh() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                EraserFragment.isSaving = false;
                if (activity != null && isAdded()) {
                    activity.supportInvalidateOptionsMenu();
                }
            }
        }, 500L);
    }

    /**
     * Request code 123 is the one MaskPrepareTask uses for the storage permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123:
                Map<String, Integer> perms = new HashMap<>();
                perms.put("android.permission.READ_EXTERNAL_STORAGE", 0);
                perms.put("android.permission.WRITE_EXTERNAL_STORAGE", 0);

                for (int i = 0; i < permissions.length; ++i) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Both permissions default to 0, the granted value, before the results are merged
                // in. A permission left out of the request because it was already granted
                // therefore counts as granted.
                if (perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == 0
                        && perms.get("android.permission.READ_EXTERNAL_STORAGE") == 0) {
                    (new SaveImageTask()).execute(new Bitmap[] { savedBitmap });
                } else {
                    Toast.makeText(getActivity(), R.string.err_permission_denied, Toast.LENGTH_SHORT).show();
                    scheduleMenuRefresh();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dismissProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Writes savedBitmap to storage as PNG and returns the saved path to the calling activity.
     */
    final class SaveImageTask extends AsyncTask {

        private SaveImageTask() {
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Sets the saving flag, unless MaskPrepareTask already did, and refreshes the menu.
            if (!isSaving) {
                isSaving = true;
                if (activity != null && isAdded()) {
                    activity.supportInvalidateOptionsMenu();
                }
            }

        }

        @Override
        protected final Object doInBackground(Object[] savedBitmaps) {
            Bitmap[] bitmap = (Bitmap[]) savedBitmaps;
            // Without a source path, the file name is a fixed prefix plus a ddMMyyyy_HHmmss
            // timestamp. Otherwise the source file name without its extension is reused.
            String timestamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
            if (imagePath == null || imagePath.length() == 0) {
                imagePath = "AllFestival_" + timestamp;
            }
            return FileHelper.saveBitmap(getActivity(), bitmap[0], "AllFestival", FileHelper.removeExtension(FileHelper.getFileName(imagePath)), Bitmap.CompressFormat.PNG);

        }

        @Override
        protected final void onPostExecute(Object savedImagePath) {
            super.onPostExecute(savedImagePath);
            scheduleMenuRefresh();
            final String path = (String) savedImagePath;
            if (path != null && path.length() > 0) {
                if (activity != null && isAdded()) {
                    Intent intent = new Intent(activity, BackgroundActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("img_file_path", path);
                    intent.putExtras(extras);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } else {
                Snackbar.make(touchImageView, R.string.err_save_img, Snackbar.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Clears every pixel connected to the seed whose colour is similar to the seed colour. The
     * cleared pixels are recorded so the fill can be undone or replayed.
     */
    final class FillTask extends AsyncTask {

        private FillTask() {
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // One progress dialog is created and reused for later fills.
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // On a rerun, the previous fill is removed on the UI thread before the background fill
            // starts, so the new fill sees the area as it was and reads the original seed colour.
            if (fillRequested) {
                undoLastFill();
            }
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            Point startPoint = new Point(fillX, fillY);
            // Every pixel is compared with this seed colour, not with its neighbour. A transparent
            // seed means nothing is filled and no undo entry is made.
            int centerColor = workingBitmap.getPixel(fillX, fillY);
            if (centerColor == 0) {
                fillPending = false;
            } else {
                try {
                    // Scanline flood fill: clears every similar pixel connected to the start point
                    Bitmap bitmap = workingBitmap;
                    // Queue-based scanline fill. Each queued point that still matches is cleared
                    // leftwards from its own x and then rightwards from x + 1, and any matching
                    // pixel above or below is queued. Cleared pixels are 0, which never matches,
                    // so a point queued twice does nothing the second time. Example: a matching
                    // run at x = 3..7 seeded at 5 clears 5, 4, 3 going left and 6, 7 going right.
                    Queue points = new LinkedList();
                    points.add(startPoint);
                    while (points.size() > 0) {
                        Point point = (Point) points.poll();
                        if (isSimilarColor(bitmap.getPixel(point.x, point.y), centerColor)) {
                            Point rightPoint = new Point(point.x + 1, point.y);

                            while (point.x >= 0 && isSimilarColor(bitmap.getPixel(point.x, point.y), centerColor)) {
                                bitmap.setPixel(point.x, point.y, Color.TRANSPARENT);
                                currentPoints.add(new Point(point.x, point.y));
                                if (point.y > 0 && isSimilarColor(bitmap.getPixel(point.x, point.y - 1), centerColor)) {
                                    points.add(new Point(point.x, point.y - 1));
                                }
                                if (point.y < bitmap.getHeight() - 1 && isSimilarColor(bitmap.getPixel(point.x, point.y + 1), centerColor)) {
                                    points.add(new Point(point.x, point.y + 1));
                                }
                                --point.x;
                            }

                            while (rightPoint.x < bitmap.getWidth() && isSimilarColor(bitmap.getPixel(rightPoint.x, rightPoint.y), centerColor)) {
                                bitmap.setPixel(rightPoint.x, rightPoint.y, Color.TRANSPARENT);
                                currentPoints.add(new Point(rightPoint.x, rightPoint.y));
                                if (rightPoint.y > 0 && isSimilarColor(bitmap.getPixel(rightPoint.x, rightPoint.y - 1), centerColor)) {
                                    points.add(new Point(rightPoint.x, rightPoint.y - 1));
                                }
                                if (rightPoint.y < bitmap.getHeight() - 1 && isSimilarColor(bitmap.getPixel(rightPoint.x, rightPoint.y + 1), centerColor)) {
                                    points.add(new Point(rightPoint.x, rightPoint.y + 1));
                                }
                                ++rightPoint.x;
                            }
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            super.onProgressUpdate((Integer[])values);
        }

        @Override
        protected final void onCancelled(Object result) {
            super.onCancelled((Void)result);
        }

        /**
         * If the fill happened, it is recorded as an undo entry, redo history is dropped and the
         * buttons are updated. The dialog is closed either way.
         */
        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((Void)result);
            if (fillPending) {
                pushUndoState();
                clearRedoStacks();
                if (activity != null && isAdded()) {
                    activity.setUndoAlpha(1.0f);
                    activity.setRedoAlpha(0.5f);
                }
            }
            dismissProgress();
        }

    }

    /**
     * Builds the output bitmap in the background, then checks the storage permissions and starts
     * SaveImageTask.
     */
    public final class MaskPrepareTask extends AsyncTask {

        private MaskPrepareTask() {
        }

        private Void buildMask() {
            if(workingBitmap != null) {
                try {
                    // In restore mode the image is first replayed without the green tint, so the
                    // tint is not saved. It is drawn back at the end.
                    if (mode == 2) {
                        redrawCanvas(true);
                    }
                    // When the picture was not scaled, the output is just a copy of the edited
                    // bitmap.
                    if (!isScaled) {
                        savedBitmap = null;
                        savedBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                    } else {
                        try {
                            // Scale the erased areas back to the source size and cut them out of the original image
                            Bitmap maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                                    sourceBitmap.getHeight(), sourceBitmap.getConfig());
                            Canvas maskCanvas = new Canvas(maskBitmap);
                            Paint maskPaint = new Paint();
                            maskPaint.setColor(Color.argb(255, 255, 255, 255));
                            Rect srcRect = new Rect(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
                            Rect dstRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                            maskCanvas.drawRect(dstRect, maskPaint);
                            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                            maskCanvas.drawBitmap(workingBitmap, srcRect, dstRect, maskPaint);
                            savedBitmap = null;
                            savedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                                    sourceBitmap.getHeight(), sourceBitmap.getConfig());
                            Canvas savedCanvas = new Canvas(savedBitmap);
                            // The full-resolution source is drawn and the mask cut out of it, so
                            // the saved image keeps the original detail.
                            savedCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
                            Paint cutPaint = new Paint();
                            cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                            savedCanvas.drawBitmap(maskBitmap, 0.0f, 0.0f, cutPaint);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (mode == 2) {
                        Bitmap copy = workingBitmap.copy(workingBitmap.getConfig(), false);
                        workingCanvas.drawBitmap(patternBitmap, 0.0f, 0.0f, null);
                        workingCanvas.drawColor(Color.argb(150, 0, 255, 20));
                        workingCanvas.drawBitmap(copy, 0.0f, 0.0f, null);
                    }

                } catch(Throwable ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected final Object doInBackground(Object[] voids) {
            return buildMask();
        }

        /**
         * Missing storage permissions are requested with code 123, and onRequestPermissionsResult
         * continues the save. With both granted, the save starts at once.
         */
        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((Void)result);
            List permissions = new ArrayList();
            addPermissionIfMissing(permissions, "android.permission.READ_EXTERNAL_STORAGE");
            addPermissionIfMissing(permissions, "android.permission.WRITE_EXTERNAL_STORAGE");
            if(permissions.size() > 0) {
                requestPermissions((String[])permissions.toArray(new String[permissions.size()]), 123);
            } else {
                (new SaveImageTask()).execute(new Bitmap[] { savedBitmap });
            }
        }

        /**
         * Marks saving as started and refreshes the menu before the mask is built.
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            isSaving = true;
            if(getActivity() != null && isAdded()) {
                getActivity().supportInvalidateOptionsMenu();
            }
        }

        public MaskPrepareTask(byte dummy) {
            this();
        }
    }

}
