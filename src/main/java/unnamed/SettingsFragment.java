/*
 * Settings screen with five tappable rows: more apps, feedback, rate us, share and about us.
 * onCreateView inflates the layout and looks up the rows, then onViewCreated registers this
 * fragment as their click listener and sets the toolbar title, so the fields must be filled before
 * onViewCreated runs. onClick dispatches on the view id: two rows open a fragment in a separate
 * activity, two go to store pages through StoreLinkHelper, and share sends plain text through a
 * chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.activity.BaseFragmentActivity;

public final class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout btnMoreApp, btnFeedBack, btnRateUs, btnShare, btnAboutUs;


    /**
     * Starts BaseFragmentActivity with the given fragment instance passed as an extra under
     * EXTRA_FRAGMENT_SIGNUP, the same key ShareImageFragment uses.
     */
    private void openFragment(BaseFragment fragment) {
        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", fragment);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMoreApp:
                StoreLinkHelper.openMoreApps(getActivity(), "Example Publisher");
                break;
            case R.id.btnFeedBack:
                openFragment(new FeedbackFragment());
                break;
            case R.id.btnRateUs:
                StoreLinkHelper.openStoreListing(getActivity(), getActivity().getPackageName());
                break;
            // Shares a text message made of the share_email_body string followed by a store page
            // link built from this app's package name.
            case R.id.btnShare: {
                Activity activity = getActivity();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share Application");
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_email_body)
                        + " http://play.google.com/store/apps/details?id=" + activity.getPackageName());
                // Any failure to start the chooser is caught and reported with a long toast
                // showing err_no_app_found.
                try {
                    activity.startActivity(Intent.createChooser(intent, "Share with.."));
                } catch (Throwable e) {
                    Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.btnAboutUs:
                openFragment(new AboutUsFragment());
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        btnMoreApp = (LinearLayout) rootView.findViewById(R.id.btnMoreApp);
        btnFeedBack = (LinearLayout) rootView.findViewById(R.id.btnFeedBack);
        btnRateUs = (LinearLayout) rootView.findViewById(R.id.btnRateUs);
        btnShare = (LinearLayout) rootView.findViewById(R.id.btnShare);
        btnAboutUs = (LinearLayout) rootView.findViewById(R.id.btnAboutUs);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen records the session again.
        SessionTracker.trackSession(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the fields set in onCreateView; if a row id were missing from
        // fragment_setting, these calls would throw NullPointerException.
        btnMoreApp.setOnClickListener(this);
        btnFeedBack.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);
        setToolbarTitle("Settings");
    }
}
