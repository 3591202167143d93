package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sticker over the picture: a frame holding the view of getMainView(), moved by dragging it.
 * A touch that ends is a click, so the owner can select it with setOnClickListener.
 */
public abstract class BaseStickerView extends FrameLayout {
    private float lastRawX;
    private float lastRawY;

    public BaseStickerView(Context context) {
        super(context);
        // getMainView runs inside this constructor, before any subclass field is set, so it must
        // not rely on those fields.
        addView(getMainView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract View getMainView();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, because the view moves under the finger and its own
                // coordinates would shift with it.
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        return true;
    }
}
