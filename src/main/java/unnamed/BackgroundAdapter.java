/*
 * Binds a list of ImageItem2 entries to RecyclerView cells, fetching each cell's compressed image
 * as a Bitmap through the ImageLoader and showing a progress bar until the load ends. Null list
 * entries become blank placeholder views that are never bound. The layoutType given at
 * construction sets the thumbnail's scale type when holders are built. It is also passed back,
 * with the image address, to clickListener when a cell is tapped; the caller assigns clickListener
 * after construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.transition.Transition;
import com.talvabex.allfestivalapp.R;

import java.util.ArrayList;

public final class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * View types for a filled item and an empty slot
     */
    private final int viewTypeItem = 0;
    private final int viewTypeEmpty = 1;

    /**
     * The constructor replaces this with the caller's list itself, so positions and counts come
     * straight from that list.
     */
    private ArrayList<ImageItem2> items = new ArrayList<>();
    private Boolean isEnabled;
    private Boolean isHidden;
    private Integer spanCount;

    /**
     * 4 selects FIT_CENTER and 11 selects FIT_XY for thumbnails; any other value leaves the
     * layout's scale type. It is also the first argument of every click result.
     */
    private int layoutType;

    private ImageLoader imageLoader;

    /**
     * Optional; while null, taps on cells do nothing.
     */
    public ResultCallback clickListener;

    {
        isEnabled = true;
        isHidden = false;
        spanCount = 1;
    }

    public BackgroundAdapter(Context context, ImageLoader imageLoader, ArrayList<ImageItem2> imageList, int layoutType) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.items = imageList;
        this.layoutType = layoutType;
        new StringBuilder("photoList: ").append(items.size());
    }

    @Override
    public final int getItemCount() {

        return items.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // A null entry selects the empty type, so it gets a bare View and is skipped by
        // onBindViewHolder; e.g. items [a, null, b] give types 0, 1, 0.
        return items.get(position) == null ? viewTypeEmpty : viewTypeItem;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BackgroundViewHolder) {
            final BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;
            final ImageItem2 imageItem = items.get(position);
            // The tag records which item this holder currently shows; the image callback compares
            // against it before drawing.
            viewHolder.itemView.setTag(imageItem);
            // Clears the picture from a previous binding so a recycled cell does not show the old
            // image while the new one loads.
            viewHolder.thumbnail.setImageDrawable(null);
            String imageUrl = null;
            // Only a non-null, non-empty address is loaded; otherwise the cell stays blank with
            // its spinner hidden.
            if (imageItem.getCompressedImg() != null && imageItem.getCompressedImg().length() > 0) {
                imageUrl = imageItem.getCompressedImg();
            }
            if (imageUrl != null) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                // Success and failure both just hide the spinner; the bitmap itself arrives in
                // onResourceReady.
                imageLoader.loadBitmap(imageUrl, new ImageLoadListener<Bitmap>() {
                    @Override
                    public boolean onLoadSuccess() {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed() {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }, new ImageResponseListener() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // a recycled holder shows only its own item's picture
                        if (viewHolder.itemView.getTag() == imageItem)
                            viewHolder.thumbnail.setImageBitmap((Bitmap) resource);
                    }
                });
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickListener != null) {
                        // Reports the layout type, not the position, together with the image
                        // address captured at bind time.
                        clickListener.onResult(layoutType, imageItem.getCompressedImg());
                    }
                }
            });
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The empty type gets a plain View with no content, which onBindViewHolder ignores because
        // it is not a BackgroundViewHolder.
        if (viewType == this.viewTypeItem) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bg, parent, false);
            viewHolder = new BackgroundViewHolder(v);
        } else {
            viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return viewHolder;
    }

    final class BackgroundViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ProgressBar progressBar;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            // The progress bar is found by an id from the Play services R class, so card_bg must
            // declare that id.
            progressBar = (ProgressBar) itemView.findViewById(com.google.android.gms.R.id.progressBar);
            thumbnail = (ImageView) itemView.findViewById(R.id.bgThumbnail);
            // Runs once per holder at creation, reading the layoutType set in the adapter's
            // constructor.
            switch (layoutType) {
                case 4:
                    thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case 11:
                    thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                default:
                    break;
            }
        }

    }
}
