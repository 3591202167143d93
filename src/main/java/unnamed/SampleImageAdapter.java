/*
 * Serves one ImageView per ImageDetail as a ViewPager page, center-cropped. Each view loads its
 * compressed display image through the given ImageLoader. A click reports the page's position and
 * its item to clickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The home screen's pages of sample images; a click hands the image to clickListener.
 */
public final class SampleImageAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<ImageDetail> imageList;
    private final ImageLoader imageLoader;

    /**
     * It may be set or replaced at any time; clicks that arrive while it is null are dropped.
     */
    public ResultCallback clickListener;

    public SampleImageAdapter(Context context, ArrayList<ImageDetail> imageList, ImageLoader imageLoader) {
        this.context = context;
        this.imageList = imageList;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page's key, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.loadImage(imageView, imageList.get(position).getDisplayCompressedImg(), null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is the page's own, fixed when the view was made, while the item
                    // is looked up in the list again at click time.
                    clickListener.onResult(position, imageList.get(position));
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
