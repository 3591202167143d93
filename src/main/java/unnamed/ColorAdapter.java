/*
 * Lists color swatches, one card per TextFlag whose text is parsed as a color, and reports the
 * tapped swatch's adapter position to clickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvabex.allfestivalapp.R;

import java.util.ArrayList;

public final class ColorAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<TextFlag> colors = new ArrayList<>();

    public ResultCallback clickListener;

    public ColorAdapter(Context context, final ArrayList<TextFlag> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public final int getItemCount() {

        return colors.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder builds a ColorViewHolder for every view type, so this cast holds.
        final ColorViewHolder viewHolder = (ColorViewHolder) holder;
        final TextFlag flag = colors.get(position);
        // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000"; text it rejects throws,
        // and the catch paints the swatch black instead.
        try {
            viewHolder.colorPreview.setCardBackgroundColor(Color.parseColor(flag.text));
        } catch (Exception e) {
            new StringBuilder("Error: ").append(e.getMessage()).append(" @ ").append(position);
            viewHolder.colorPreview.setCardBackgroundColor(Color.BLACK);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    new StringBuilder("Position: ").append(viewHolder.getAdapterPosition());
                    // Only the index is passed, read at tap time, so the listener must look the
                    // color up in the same list.
                    clickListener.onResult(viewHolder.getAdapterPosition());
                }
            }
        });
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_color, parent, false);
        return new ColorViewHolder(view);
    }

    final class ColorViewHolder extends RecyclerView.ViewHolder {
        private CardView colorPreview;

        public ColorViewHolder(final View itemView) {
            super(itemView);
            colorPreview = (CardView) itemView.findViewById(R.id.previewColor);
        }
    }
}
