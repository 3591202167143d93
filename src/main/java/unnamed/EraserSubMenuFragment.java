/*
 * Shows the settings panel for one eraser tool: a size or threshold slider, a cursor-offset slider
 * and a background-color toggle. The tool is chosen by the static mode, which newInstance sets
 * before the view is built. onViewCreated reads that mode, together with the current values in
 * EraserFragment's static fields, to set slider ranges, positions and labels. Slider moves and
 * background clicks are forwarded to the ItemActionListener, which applies them, while this panel
 * only updates its own value texts.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvabex.allfestivalapp.R;

public final class EraserSubMenuFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static String TAG = "MenuEraserFrag";
    /**
     * Static, so every instance shares it: it holds whatever the latest newInstance call passed.
     * Mode 0 hides the tool panel, modes 1, 2 and 7 show brush size, and mode 4 shows fill
     * tolerance.
     */
    private static int mode = 0;
    private LinearLayout bgColorButton;
    private ImageView bgColorIcon;
    private ItemActionListener listener = null;
    private TextView offsetValueText;
    private TextView seekBarLabel;
    private TextView sizeValueText;
    private LinearLayout toolPanel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_eraser, container, false);
        // All views are cached here so that onViewCreated and the listeners can reach them. They
        // stay valid only while this view exists.
        this.offsetValueText = (TextView) view.findViewById(R.id.seekBarCursorOffsetValue);
        this.sizeValueText = (TextView) view.findViewById(R.id.seekBarManualSizeValue);
        this.seekBarLabel = (TextView) view.findViewById(R.id.seekBarLabel);
        this.bgColorButton = (LinearLayout) view.findViewById(R.id.btnBGColor);
        this.bgColorIcon = (ImageView) view.findViewById(R.id.bgColor);
        this.toolPanel = (LinearLayout) view.findViewById(R.id.toolPanel);
        return view;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel also takes up no space in the layout.
     */
    private void setToolPanelVisible(boolean visible) {
        if (visible) {
            this.toolPanel.setVisibility(View.VISIBLE);
        } else {
            this.toolPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatSeekBar seekbarSize = (AppCompatSeekBar) view.findViewById(R.id.seekbar_size);
        AppCompatSeekBar seekBarcursorOffset = (AppCompatSeekBar) view.findViewById(R.id.seekbar_offset);
        StringBuilder stringBuilder = new StringBuilder("mode: ");
        stringBuilder.append(mode);
        // The panel is shown for any mode other than 0. The default branch below hides it again
        // for modes without a case, so mode 3 ends hidden.
        setToolPanelVisible(mode != 0);
        // The offset range is 0 to 400, but the displayed value is half the progress. Full travel
        // reads 200, and a stored offset of 151 shows 75 after integer division.
        seekBarcursorOffset.setMax(400);
        seekBarcursorOffset.setProgress(EraserFragment.touchYOffset);
        this.offsetValueText.setText(String.format(getString(R.string.text_int), new Object[]{Integer.valueOf(EraserFragment.touchYOffset / 2)}));
        switch (mode) {
            case 1:
                // Modes 1, 2 and 7 all use a 0 to 100 brush-size slider. brushSize is cast to int,
                // so a size of 24.8 shows as 24.
                seekbarSize.setMax(100);
                seekbarSize.setProgress((int) EraserFragment.brushSize);
                this.seekBarLabel.setText(R.string.manual_size);
                this.sizeValueText.setText(String.format(getString(R.string.text_int), new Object[]{Integer.valueOf((int) EraserFragment.brushSize)}));
                break;
            case 2:
            case 7:
                seekbarSize.setMax(100);
                seekbarSize.setProgress((int) EraserFragment.brushSize);
                this.seekBarLabel.setText(R.string.manual_size);
                this.sizeValueText.setText(String.format(getString(R.string.text_int), new Object[]{Integer.valueOf((int) EraserFragment.brushSize)}));
                break;
            case 4:
                // Auto mode reuses the size slider as a threshold with a range of 0 to 50,
                // starting at fillTolerance.
                seekbarSize.setMax(50);
                seekbarSize.setProgress(EraserFragment.fillTolerance);
                this.seekBarLabel.setText(R.string.label_threshold);
                this.sizeValueText.setText(String.format(getString(R.string.text_int), new Object[]{Integer.valueOf(EraserFragment.fillTolerance)}));
                break;
            default:
                setToolPanelVisible(false);
                break;
        }
        // Listeners are attached after the initial setProgress calls, so setting the starting
        // positions does not send values back to the listener.
        seekbarSize.setOnSeekBarChangeListener(this);
        seekBarcursorOffset.setOnSeekBarChangeListener(this);
        this.bgColorButton.setOnClickListener(this);
    }

    public static EraserSubMenuFragment newInstance(ItemActionListener listener, int currentMenu) {
        EraserSubMenuFragment eraserSubMenuFragment = new EraserSubMenuFragment();
        eraserSubMenuFragment.listener = listener;
        // Writes the shared static mode, so a view created later by an older instance also sees
        // this value.
        mode = currentMenu;
        return eraserSubMenuFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both sliders share this handler and are told apart by id. Nothing changes while listener
        // is null, and the value text updates only together with the listener call.
        switch (seekBar.getId()) {
            case R.id.seekbar_offset:
                if (this.listener != null) {
                    this.offsetValueText.setText(String.format(getString(R.string.text_int), new Object[]{Integer.valueOf(progress / 2)}));
                    // The listener receives the raw progress (0 to 400), not the halved value
                    // shown to the user.
                    this.listener.onCursorOffsetChanged(progress);
                    return;
                }
                return;
            case R.id.seekbar_size:
                if (this.listener != null) {
                    this.sizeValueText.setText(String.format(getString(R.string.text_int), new Object[]{Integer.valueOf(progress)}));
                    // In mode 4 this same call carries the threshold, because the size slider is
                    // reused; for example, progress 30 is sent as onBrushSizeChanged(30).
                    this.listener.onBrushSizeChanged(progress);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBGColor:
                if (this.listener != null) {
                    // The requested background depends on EraserFragment.isBackgroundSwapped as
                    // read at click time, and this class never changes that flag. When it is set,
                    // the normal canvas is requested and the icon switches to the dark variant;
                    // otherwise the dark canvas and the light icon are used.
                    if (EraserFragment.isBackgroundSwapped) {
                        this.listener.onBackgroundChanged(R.drawable.canvas_background);
                        this.bgColorIcon.setImageResource(R.drawable.img_icon_change_bg_dark);
                        return;
                    }
                    this.listener.onBackgroundChanged(R.drawable.canvas_background_dark);
                    this.bgColorIcon.setImageResource(R.drawable.img_icon_change_bg_light);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
