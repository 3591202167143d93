/*
 * Shows ImageItem2 entries as thumbnails. The ImageLoader loads each compressed image straight
 * into its ImageView and hides the row's progress bar when the load ends. A tap stores the row's
 * adapter position in selectedIndex and passes it, with the item's image address, to
 * clickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvabex.allfestivalapp.R;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept by reference from the caller; entries must be non-null because binding reads each one's
     * image address.
     */
    private ArrayList<ImageItem2> items = new ArrayList<>();

    private ImageLoader imageLoader;

    /**
     * -1 until the first tap made while a listener is set; changed only in the click handler.
     */
    private int selectedIndex;

    public ResultCallback clickListener;

    /**
     * View types for a filled item and an empty slot
     */
    private final int viewTypeItem = 0;
    private final int viewTypeEmpty = 1;

    public ImageAdapter(Context context, ImageLoader imageLoader, ArrayList<ImageItem2> imageList) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.items = imageList;
        this.selectedIndex = -1;
        new StringBuilder("photoList: ").append(items.size());
    }

    @Override
    public final int getItemCount() {

        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            final ImageItem2 imageItem = items.get(position);
            String imageUrl = null;
            if (imageItem.getCompressedImg() != null && imageItem.getCompressedImg().length() > 0) {
                imageUrl = imageItem.getCompressedImg();
            }
            if (imageUrl != null) {
                // The loader puts the result into thumbnail itself; the listener only hides the
                // spinner on either outcome.
                imageLoader.loadImage(viewHolder.thumbnail, imageUrl,
                        new ImageLoadListener<Drawable>() {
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
                        });
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickListener != null) {
                        // Read at tap time and stored before the callback runs; it is -1
                        // (NO_POSITION) if the row was removed meanwhile.
                        selectedIndex = viewHolder.getAdapterPosition();
                        clickListener.onResult(selectedIndex, imageItem.getCompressedImg());
                    }
                }
            });
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType is not overridden, so every row has type 0 and this branch always builds
        // an ImageViewHolder.
        if (viewType == this.viewTypeItem) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_catalog_image, parent, false);
            viewHolder = new ImageViewHolder(view);
        }
        return viewHolder;
    }

    final class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ProgressBar progressBar;

        public ImageViewHolder(final View itemView) {
            super(itemView);
            // The progress bar id comes from the Play services R class, so card_catalog_image must
            // declare it.
            progressBar = (ProgressBar) itemView.findViewById(com.google.android.gms.R.id.progressBar);
            thumbnail = (ImageView) itemView.findViewById(R.id.bgThumbnail);
        }

    }
}
