/*
 * Shows one image file full screen in a zoomable view, together with a banner ad. onCreate reads
 * the path from the img_file_path argument. onViewCreated loads a banner into adView and, if a
 * path was given, loads the file as a bitmap. onResourceReady then hands the bitmap to the
 * SubsamplingScaleImageView and hides the progress bar.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdView;
import com.talvabex.allfestivalapp.R;

public final class FullScreenImageFragment extends BaseFragment {
    /**
     * Stays null when there are no arguments or no img_file_path entry. In that case no image is
     * loaded and the progress bar stays visible.
     */
    private String IMG_PATH = null;
    private ImageLoader imageLoader;
    private SubsamplingScaleImageView imageView;
    private ProgressBar progressBar;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imageLoader = new GlideImageLoader(getActivity().getApplicationContext());
        int sdkInt = Build.VERSION.SDK_INT;
        Bundle args = getArguments();
        if (args != null) {
            this.IMG_PATH = args.getString("img_file_path");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen_image, container, false);
        this.imageView = (SubsamplingScaleImageView) view.findViewById(R.id.finalImg);
        // The progress bar id comes from the Google Play services R class, not from the app's own
        // R.
        this.progressBar = (ProgressBar) view.findViewById(com.google.android.gms.R.id.progressBar);
        return view;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdView adView = (AdView) view.findViewById(R.id.adView);
        new AdManager(getActivity()).loadBannerAd(adView);
        if (this.IMG_PATH != null) {
            // The stored path goes through FileHelper.resolvePath before loading, and the result
            // arrives in onResourceReady.
            ImageCacheProvider.with(getActivity().getApplicationContext()).asBitmap().load(FileHelper.resolvePath(this.IMG_PATH)).applyPlaceholder().into(new ImageResponseListener() {
                @Override
                public final void onResourceReady(Object response, Transition transition) {
                    Bitmap bitmap = (Bitmap) response;
                    // Allows zooming up to 5x, and a double tap zooms to 2x.
                    FullScreenImageFragment.this.imageView.setZoomEnabled(true);
                    FullScreenImageFragment.this.imageView.setMaxScale(5.0f);
                    FullScreenImageFragment.this.imageView.setDoubleTapZoomScale(2.0f);
                    // A null bitmap throws here, after the zoom settings are applied but before
                    // setImage runs, so the progress bar is never hidden.
                    if (bitmap == null) {
                        throw new NullPointerException("Bitmap must not be null");
                    }
                    FullScreenImageFragment.this.imageView.setImage(ImageSource.bitmap(bitmap));
                    FullScreenImageFragment.this.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
