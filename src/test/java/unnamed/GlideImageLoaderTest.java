/*
 * Loads a bundled asset and a copied file through GlideImageLoader under Robolectric with native
 * graphics, then checks the reported outcome and the image delivered. All tests share one loader,
 * one ImageView and two result fields. listener() records the outcome in result, and the bitmap
 * callback stores the decoded image in bitmap. await() runs the main looper until both an outcome
 * and an image have arrived. loadImage tests give the view a size first, check the shown pixel and
 * read it from a crossfade layer when there is one, while loadBitmap tests check the decoded size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.talvabex.allfestivalapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final GlideImageLoader loader = new GlideImageLoader(context);
    private final ImageView imageView = new ImageView(context);
    /**
     * Set by whichever listener callback fires; it stays null until then, which keeps await()
     * waiting.
     */
    private String result;
    /**
     * Filled only by the loadBitmap response callback; loadImage tests leave it null and wait on
     * the view's drawable instead.
     */
    private Bitmap bitmap;

    private <T> ImageLoadListener<T> listener() {
        return new ImageLoadListener<T>() {
            @Override
            public boolean onLoadSuccess() {
                result = "success";
                return false;
            }

            @Override
            public boolean onLoadFailed() {
                result = "failed";
                return false;
            }
        };
    }

    // Glide decodes on its own threads and answers on the main looper
    private void await() {
        // Both conditions are needed because the outcome callback and the image arrive through
        // separate callbacks; 4000 is the limit handed to idleUntil.
        idleUntil(() -> result != null && (imageView.getDrawable() != null || bitmap != null), 4000);
    }

    private void loadBitmap(String url) {
        loader.loadBitmap(url, this.<Bitmap>listener(), new ImageResponseListener<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bitmap = resource;
            }
        });
        await();
        assertEquals("success", result);
        // The asset decodes to a 6×4 bitmap, so these sizes show loadBitmap hands over the image
        // at its own size, not scaled to a view.
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
    }

    @Test
    public void loadImageShowsAssetImage() throws Exception {
        // Glide's view target waits for a measured size before it starts a load, so the view is
        // given 60×40 first.
        imageView.layout(0, 0, 60, 40);
        loader.loadImage(imageView, "sample/sample.png", this.<Drawable>listener());
        await();
        assertEquals("success", result);
        Drawable shown = imageView.getDrawable();
        // A crossfade can wrap the result in a TransitionDrawable whose layer 1 is the incoming
        // image, so the pixel is read from that layer.
        if (shown instanceof TransitionDrawable) shown = ((TransitionDrawable) shown).getDrawable(1);
        assertEquals(Color.rgb(200, 40, 40), ((BitmapDrawable) shown).getBitmap().getPixel(0, 0));
    }

    @Test
    public void loadImageOfMissingPathShowsErrorPlaceholder() throws Exception {
        imageView.layout(0, 0, 60, 40);
        loader.loadImage(imageView, "sample/missing.png", this.<Drawable>listener());
        await();
        assertEquals("failed", result);
        // The error placeholder is recognised by the resource it was created from rather than by
        // its pixels.
        assertEquals(R.drawable.app_img_loader, shadowOf(imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadBitmapHandsAssetBitmapOfImageSize() throws Exception {
        loadBitmap("sample/sample.png");
    }

    @Test
    public void loadBitmapReadsFileUri() throws Exception {
        File file = new File(context.getCacheDir(), "picked.png");
        try (InputStream in = context.getAssets().open("sample/sample.png")) {
            Files.copy(in, file.toPath());
        }
        loadBitmap("file://" + file.getPath());
    }
}
