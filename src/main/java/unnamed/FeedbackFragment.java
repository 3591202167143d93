/*
 * Feedback screen. When the text box is not blank, pressing submit appends app and device details
 * to the text and hands it to StoreLinkHelper.sendEmail, addressed to the support mailbox, with
 * the app name plus " Support" as the subject.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvabex.allfestivalapp.R;

public final class FeedbackFragment extends BaseFragment implements View.OnClickListener
{
    private final String TAG = "FeedbackFragment";
    private Button btnSubmit;
    private EditText feedback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.drawer_feedback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        this.btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        this.feedback = (EditText) rootView.findViewById(R.id.feedback);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is its own click listener, and onClick switches on the view id, so only
        // btnSubmit reacts.
        this.btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnSubmit:
                // Whitespace-only input is rejected with a snackbar. The message that is sent
                // keeps the original, untrimmed text.
                if(feedback.getText().toString().trim().length()>0)
                {
                    String feedbackMessage = feedback.getText().toString();
                    // getActivity is used as the Context; the click comes from this fragment's own
                    // view, so it is attached at that point.
                    Context context = getActivity();

                    DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(context);

                    // After two blank lines come the app name, package, version, device model and
                    // OS version, each on its own line.
                    String appDetails = "\n\nApp Name: " + context.getString(R.string.pics_art)
                            + "\nApp Package Name: " + deviceInfoHelper.getPackageName()
                            + "\nApp Version: " + deviceInfoHelper.getAppVersion()
                            + "\n\nDevice Platform: "
                            +"Android(" + DeviceInfoHelper.getDeviceModel() +")"
                            +"\n"+"Device OS: " + DeviceInfoHelper.getOsVersion();
                    feedbackMessage += appDetails;

                    StoreLinkHelper.sendEmail(getActivity(), "support@app.example", getString(R.string.pics_art)+" Support", feedbackMessage);

                }
                else
                {
                    Snackbar.make(feedback, "Write your feedback.", Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }
}
