package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.activity.BaseFragmentActivity;

/**
 * Base class for all fragments defined that contains methods and variables
 * common for all child classes
 */
public class BaseFragment extends Fragment implements SerializableModel
{
	protected BaseFragmentActivity baseActivity;
	private ProgressDialog progress;

	public BaseFragment createFragment(Bundle args) {return null;}

	/**
	 * hide progress bar
	 */
	public void hideProgressBar()
	{
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * hide the default toolbar
	 */
	public void hideToolbar()
	{
		ActionBar actionBar = baseActivity.getSupportActionBar();
		if (actionBar != null)
			actionBar.hide();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Every host activity must be a BaseFragmentActivity, or this cast throws
		// ClassCastException.
		baseActivity = (BaseFragmentActivity) context;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Dismiss the dialog so it does not stay shown after the fragment is gone.
		hideProgressBar();
	}

	@Override
	public void onDetach()
	{
		// After detach, baseActivity is null, so hideToolbar and setToolbarTitle must not be
		// called then.
		baseActivity = null;
		super.onDetach();
	}

	/**
	 * set the toolbar title
	 *
	 * @param strId title string resource
	 */
	public void setToolbarTitle(int strId)
	{
		if (baseActivity.toolbarTitle != null)
			baseActivity.toolbarTitle.setText(strId);
	}

	public void setToolbarTitle(String title)
	{
		if (baseActivity.toolbarTitle != null)
			baseActivity.toolbarTitle.setText(title);
	}

	/**
	 * show the progress bar without hiding
	 */
	public void showProgressBarWithoutHide()
	{
		// One dialog is created lazily and reused. Later calls only re-show it if it was
		// dismissed.
		if (progress == null) {
			progress = new ProgressDialog(getActivity());
			progress.setMessage(getString(R.string.please_wait));
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			progress.show();
		} else if (!progress.isShowing())
			progress.show();
	}
}
