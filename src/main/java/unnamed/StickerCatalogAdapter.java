/*
 * Shows sticker categories in a grid forced to one item per row, each row half as tall as the
 * screen is wide. Each row loads the category's compressed image into its thumbnail through the
 * ImageLoader. A tap on the row and a tap on its try button both send the row's adapter position
 * and Category to clickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.view.AutoFitRecyclerView;

import java.util.ArrayList;

public final class StickerCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Category> items = new ArrayList<>();
    private ImageLoader imageLoader;

    public ResultCallback clickListener;

    public StickerCatalogAdapter(Context context, ImageLoader imageLoader, ArrayList<Category> itemList, AutoFitRecyclerView recyclerView) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.items = itemList;
        // With a null view, or one with no layout manager yet, the span lookup is left as it was.
        if (recyclerView != null) {
            // Captured in a final local so the anonymous lookup below can read it.
            final AutoFitRecyclerView x = recyclerView;
            // The cast requires a GridLayoutManager; any other layout manager throws
            // ClassCastException here.
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Every position takes the full span, so a grid of 3 columns still shows
                        // one sticker per row.
                        return x.getSpanCount();
                    }
                });
            }
        }
    }

    @Override
    public final int getItemCount() {

        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StickerViewHolder) {
            final StickerViewHolder viewHolder = (StickerViewHolder) holder;
            final Category item = items.get(position);
            String imageUrl = null;
            if (item.getCompressedImg() != null && item.getCompressedImg().length() > 0) {
                imageUrl = item.getCompressedImg();
            }
            if (imageUrl != null) {
                // The loader places the image into thumbnail itself; the listener only hides the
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
                // Hands the thumbnail to ImageCacheProvider's clear, since nothing new will be
                // loaded into it for this item.
                ImageCacheProvider.with(context).clear(viewHolder.thumbnail);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickListener != null) {
                        clickListener.onResult(viewHolder.getAdapterPosition(), item);
                    }
                }
            });
            // The button gets its own listener because a clickable Button takes its taps instead
            // of passing them to the row.
            viewHolder.tryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickListener != null) {
                        clickListener.onResult(viewHolder.getAdapterPosition(), item);
                    }
                }
            });
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sticker_catalog, parent, false);
        return new StickerViewHolder(view);
    }

    final class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private Button tryButton;
        private ProgressBar progressBar;

        public StickerViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(com.google.android.gms.R.id.progressBar);
            thumbnail = (ImageView) itemView.findViewById(R.id.bgThumbnail);
            tryButton = (Button) itemView.findViewById(R.id.btnTry);

            // Requires context to be an Activity; any other Context makes this cast throw.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            int height = displayMetrics.widthPixels;
            // Rows are half the screen width tall, e.g. 1080 px wide gives 540 px. This runs once
            // per holder, using the layout params that inflate set from the parent.
            itemView.getLayoutParams().height = height/2;
        }

    }
}
