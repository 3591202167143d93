/*
 * Lists fonts by name, each shown in its own typeface, and tints the row at selectedPosition. A
 * tap reports the row's position to clickListener and records it as the new selection. It then
 * rebinds every row so only that row stays tinted.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvabex.allfestivalapp.R;

import java.util.ArrayList;

public final class FontAdapter extends RecyclerView.Adapter {

    Context context;
    AssetManager assets;
    private ArrayList<FontEntry> fonts = new ArrayList<>();

    public ResultCallback clickListener;

    /**
     * -1 means no row is highlighted; any value outside the list also matches no row.
     */
    public int selectedPosition = -1;

    public FontAdapter(Context context, final ArrayList<FontEntry> fonts) {
        this.context = context;
        this.fonts = fonts;
        assets = context.getAssets();
    }

    @Override
    public final int getItemCount() {

        return fonts.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TextViewHolder viewHolder = (TextViewHolder) holder;
        final FontEntry font = fonts.get(position);
        viewHolder.label.setText(font.name);
        viewHolder.label.setTypeface(font.typeface);
        // The background is set in both branches because a recycled row may carry the tint from
        // another position.
        if (selectedPosition == position) {
            viewHolder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.color_10per_black));
        } else
            viewHolder.label.setBackgroundColor(Color.TRANSPARENT);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps neither report nor change the selection.
                if (clickListener != null) {
                    clickListener.onResult(viewHolder.getAdapterPosition());
                    viewHolder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.color_10per_black));
                    selectedPosition = viewHolder.getAdapterPosition();
                    // A full rebind is needed to clear the tint from the previously selected row.
                    notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_text, parent, false);
        return new TextViewHolder(view);
    }

    final class TextViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public TextViewHolder(final View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.previewText);
        }
    }
}
