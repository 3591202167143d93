package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's picture: an ImageView showing the picture with the chosen filter (see FilterFactory).
 */
public class EffectImageView extends ImageView {
    public EffectImageView(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be inflated from a layout XML.
     */
    public EffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
