/*
 * Shows a bar of six eraser tools, highlights the tool the user picks, and swaps in a matching
 * settings sub-menu below it. onViewCreated attaches every button to onClick, caches each icon and
 * label, and selects zoom as the starting tool. Each click first sets all icons and labels back to
 * their normal look with resetIcons. It then highlights the pressed tool and tells the
 * BackgroundListener in callback which mode was chosen. Last, it replaces the sub_menu container
 * with an EraserSubMenuFragment, built from the ItemActionListener given to newInstance and a mode
 * number. Reset instead asks for confirmation and only flashes its highlight.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvabex.allfestivalapp.R;

public final class EraserMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Receives mode changes. While it is null, the buttons still change their highlight, but no
     * mode is reported and the sub-menu is not replaced.
     */
    BackgroundListener callback = null;
    private ImageView eraserIcon;
    private TextView eraserLabel;
    private ImageView autoIcon;
    private TextView autoLabel;
    private ImageView restoreIcon;
    private TextView restoreLabel;
    private ImageView lassoIcon;
    private TextView lassoLabel;
    private ImageView zoomIcon;
    private TextView zoomLabel;
    private ImageView resetIcon;
    private TextView resetLabel;
    /**
     * Passed unchanged to every EraserSubMenuFragment this menu creates. Within this class, only
     * newInstance writes it.
     */
    private ItemActionListener listener = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up in onViewCreated rather than here, because getView() returns
        // this layout only after onCreateView has returned.
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The clickable btn_ containers and the img_ and tv_ views inside them are looked up
        // separately. onClick switches on the button id, while the cached icon and label views are
        // the ones restyled.
        getView().findViewById(R.id.btn_eraser).setOnClickListener(this);
        getView().findViewById(R.id.btn_auto).setOnClickListener(this);
        getView().findViewById(R.id.btn_lasso).setOnClickListener(this);
        getView().findViewById(R.id.btn_restore).setOnClickListener(this);
        getView().findViewById(R.id.btn_zoom).setOnClickListener(this);
        getView().findViewById(R.id.btn_reset).setOnClickListener(this);
        this.eraserIcon = (ImageView) getView().findViewById(R.id.img_eraser);
        this.autoIcon = (ImageView) getView().findViewById(R.id.img_auto);
        this.lassoIcon = (ImageView) getView().findViewById(R.id.img_lasso);
        this.restoreIcon = (ImageView) getView().findViewById(R.id.img_restore);
        this.zoomIcon = (ImageView) getView().findViewById(R.id.img_zoom);
        this.resetIcon = (ImageView) getView().findViewById(R.id.img_reset);
        this.eraserLabel = (TextView) getView().findViewById(R.id.tv_eraser);
        this.autoLabel = (TextView) getView().findViewById(R.id.tv_auto);
        this.lassoLabel = (TextView) getView().findViewById(R.id.tv_lasso);
        this.restoreLabel = (TextView) getView().findViewById(R.id.tv_restore);
        this.zoomLabel = (TextView) getView().findViewById(R.id.tv_zoom);
        this.resetLabel = (TextView) getView().findViewById(R.id.tv_reset);
        // Clears every highlight, then selects zoom as the starting tool. If callback is already
        // set, this also installs the mode 0 sub-menu.
        resetIcons();
        onZoomClicked();
    }

    @Override
    public final void onClick(View v) {
        // Every click starts from the all-normal look, so the previous tool's highlight is dropped
        // before the new one is applied. For an id not in the switch, the menu is left with
        // nothing highlighted.
        resetIcons();
        switch (v.getId()) {
            case R.id.btn_auto:
                this.autoIcon.setImageResource(R.drawable.ic_auto_press);
                this.autoLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label_press));
                if (this.callback != null) {
                    this.callback.onAutoMode();
                    // Mode numbers passed to the sub-menu are zoom 0, eraser 1, restore 2, auto 4
                    // and lasso 7. The sub-menu uses them to choose which slider to show, and
                    // replace swaps out whichever sub-menu was there before.
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.sub_menu, EraserSubMenuFragment.newInstance(this.listener, 4)).commit();
                    break;
                }
                break;
            case R.id.btn_eraser:
                this.eraserIcon.setImageResource(R.drawable.ic_eraser_press);
                this.eraserLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label_press));
                if (this.callback != null) {
                    this.callback.onEraserMode();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.sub_menu, EraserSubMenuFragment.newInstance(this.listener, 1)).commit();
                    break;
                }
                break;
            case R.id.btn_lasso:
                this.lassoIcon.setImageResource(R.drawable.ic_lasso_press);
                this.lassoLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label_press));
                if (this.callback != null) {
                    this.callback.onLassoMode();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.sub_menu, EraserSubMenuFragment.newInstance(this.listener, 7)).commit();
                    break;
                }
                break;
            case R.id.btn_reset:
                this.resetLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label_press));
                this.resetIcon.setImageResource(R.drawable.ic_reset_all_press);
                // Reset leaves the current mode and sub-menu as they are. Because resetIcons
                // already cleared the other tools and the reset highlight is removed after 150 ms,
                // no tool stays highlighted after this click.
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.dialog_confirm), getString(R.string.reset_dialog), getString(R.string.yes), getString(R.string.no));
                confirmDialog.setListener(new ConfirmDialogListener() {
                    @Override
                    public final void onDialogResult(int buttonAction) {
                        switch (buttonAction) {
                            // Only a dialog result of -1 triggers onResetAll, and only when
                            // callback is set. Every other result does nothing.
                            case -1:
                                if (EraserMenuFragment.this.callback != null) {
                                    EraserMenuFragment.this.callback.onResetAll();
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                });
                // Showing the dialog does not wait for an answer, so the delayed restore below
                // runs 150 ms later whether or not the dialog is still open.
                ConfirmDialog.show(confirmDialog, getActivity());
                // restore the reset button's normal look shortly after the press
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        EraserMenuFragment.this.resetIcon.setImageResource(R.drawable.ic_reset_all);
                        EraserMenuFragment.this.resetLabel.setTextColor(ContextCompat.getColor(EraserMenuFragment.this.getActivity(), R.color.color_eraser_tool_label));
                    }
                }, 150);
                return;
            case R.id.btn_restore:
                this.restoreIcon.setImageResource(R.drawable.ic_restore_press);
                this.restoreLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label_press));
                if (this.callback != null) {
                    this.callback.onRestoreMode();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.sub_menu, EraserSubMenuFragment.newInstance(this.listener, 2)).commit();
                    break;
                }
                break;
            case R.id.btn_zoom:
                // Zoom uses the same routine as start-up, so a click and the initial selection
                // behave identically.
                onZoomClicked();
                break;
            default:
                return;
        }
    }

    /**
     * Sets all six icons to their normal drawables and all six labels to the normal label color.
     * It relies on the views cached in onViewCreated, so it must not run before that.
     */
    private void resetIcons() {
        this.eraserIcon.setImageResource(R.drawable.ic_eraser);
        this.autoIcon.setImageResource(R.drawable.ic_auto);
        this.lassoIcon.setImageResource(R.drawable.ic_lasso);
        this.restoreIcon.setImageResource(R.drawable.ic_restore);
        this.zoomIcon.setImageResource(R.drawable.ic_zoom);
        this.resetIcon.setImageResource(R.drawable.ic_reset_all);
        this.eraserLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label));
        this.autoLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label));
        this.lassoLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label));
        this.restoreLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label));
        this.zoomLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label));
        this.resetLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label));
    }

    /**
     * Highlights zoom, then reports zoom mode and installs the mode 0 sub-menu only if callback is
     * set. The highlight is applied even when callback is null.
     */
    private void onZoomClicked() {
        this.zoomIcon.setImageResource(R.drawable.ic_zoom_press);
        this.zoomLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_eraser_tool_label_press));
        if (this.callback != null) {
            this.callback.onZoomMode();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.sub_menu, EraserSubMenuFragment.newInstance(this.listener, 0)).commit();
        }
    }

    /**
     * Creates the menu with the listener that will be forwarded to its sub-menus. callback is not
     * set here; it has to be assigned separately for modes to be reported.
     */
    public static EraserMenuFragment newInstance(ItemActionListener listener) {
        EraserMenuFragment eraserMenuFragment = new EraserMenuFragment();
        eraserMenuFragment.listener = listener;
        return eraserMenuFragment;
    }
}
