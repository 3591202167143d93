/*
 * Shows Category entries as named cards, loading each category's compressed image as a Bitmap
 * through the ImageLoader. When a category has no image, the card shows a fixed placeholder
 * drawable instead. Null entries map to an empty view type and get a blank, unbound view. A tap
 * sends the card's current adapter position and its Category to clickListener, which the caller
 * sets after construction.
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
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.talvabex.allfestivalapp.R;

import java.util.ArrayList;

public final class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * View types for a filled item and an empty slot
     */
    private final int viewTypeItem = 0;
    private final int viewTypeEmpty = 1;

    /**
     * The constructor replaces this with the caller's list, which is read directly for counts and
     * items.
     */
    private ArrayList<Category> photos = new ArrayList<>();
    private Boolean isEnabled;
    private Boolean isHidden;
    private Integer spanCount;

    private int index;

    private ImageLoader imageLoader;

    public ResultCallback clickListener;

    {
        isEnabled = true;
        isHidden = false;
        spanCount = 1;
    }

    public CatalogAdapter(Context context, ImageLoader imageLoader, ArrayList<Category> photoList, int index) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.photos = photoList;
        this.index =index;
        new StringBuilder("photoList: ").append(photos.size());
    }

    @Override
    public final int getItemCount() {

        return photos.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // A null entry gives the empty type, so it is built as a bare View and never reaches the
        // binding code.
        return photos.get(position) == null ? viewTypeEmpty : viewTypeItem;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CatalogViewHolder) {
            final CatalogViewHolder viewHolder = (CatalogViewHolder) holder;
            final Category category = photos.get(position);
            // The tag identifies the bound category so an image result from an earlier binding of
            // this holder is dropped.
            viewHolder.itemView.setTag(category);
            viewHolder.nameText.setText(category.getName());
            String imageUrl = null;
            if (category.getCompressedImg() != null && category.getCompressedImg().length() > 0) {
                imageUrl = category.getCompressedImg();
            }
            // With a usable address the spinner shows until the loader reports success or failure;
            // the Bitmap is drawn only in onResourceReady.
            if (imageUrl != null) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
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
                        if (viewHolder.itemView.getTag() == category)
                            viewHolder.thumbnail.setImageBitmap((Bitmap) resource);
                    }
                });
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
                // Without an address the placeholder replaces whatever image the recycled card
                // showed.
                viewHolder.thumbnail.setImageResource(R.drawable.img_icon_change_bg_light);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickListener != null) {
                        // The position is read at tap time, so it reflects moves since binding; it
                        // is RecyclerView.NO_POSITION (-1) if the item was removed.
                        clickListener.onResult(viewHolder.getAdapterPosition(), category);
                    }
                }
            });
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only filled items inflate card_bg_cat; the empty type gets a plain View with no
        // children.
        if (viewType == this.viewTypeItem) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bg_cat, parent, false);
            viewHolder = new CatalogViewHolder(v);
        } else {
            viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return viewHolder;
    }

    final class CatalogViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ProgressBar progressBar;
        private TextView nameText;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            // The progress bar id comes from the Play services R class, so card_bg_cat must
            // declare it.
            progressBar = (ProgressBar) itemView.findViewById(com.google.android.gms.R.id.progressBar);
            thumbnail = (ImageView) itemView.findViewById(R.id.bgThumbnail);
            nameText = (TextView) itemView.findViewById(R.id.bgCatName);
        }

    }
}
