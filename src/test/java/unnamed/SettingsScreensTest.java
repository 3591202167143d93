/*
 * Checks the settings screen and the screens it opens, each hosted in BaseFragmentActivity with a
 * fragment passed in the EXTRA_FRAGMENT_SIGNUP extra. clickSetting opens settings, clicks one row
 * and returns the intent it started. That intent is then opened with open() to reach the feedback
 * and about screens. The tests cover the store and share intents, the feedback mail with app and
 * device details, and the about screen's mail and CALL_PHONE permission flow.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.activity.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static BaseFragmentActivity open(Intent intent) {
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        // Idling runs work posted during setup, so the hosted fragment's views can be found.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Opens settings as the home screen does, clicks one of its rows and returns the intent it started. */
    private static Intent clickSetting(int id) {
        // A fresh activity per call means the returned intent comes only from this click.
        Intent intent = new Intent().putExtra("EXTRA_FRAGMENT_SIGNUP", new SettingsFragment());
        BaseFragmentActivity activity = open(intent);
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moreAppsRateUsAndShareStartTheirIntents() {
        assertEquals("market://search?q=pub:Example%20Publisher", clickSetting(R.id.btnMoreApp).getDataString());
        assertEquals("market://details?id=com.talvabex.allfestivalapp", clickSetting(R.id.btnRateUs).getDataString());
        Intent chooser = clickSetting(R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.talvabex.allfestivalapp"));
    }

    @Test
    public void feedbackIsMailedWithTheAppAndDeviceDetails() {
        BaseFragmentActivity activity = open(clickSetting(R.id.btnFeedBack));
        assertEquals("Feedback", activity.toolbarTitle.getText().toString());
        // Submitting empty feedback shows a snackbar and starts nothing.
        activity.findViewById(R.id.btnSubmit).performClick();
        shadowOf(getMainLooper()).idle();
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Write your feedback.", snackbar.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ((TextView) activity.findViewById(R.id.feedback)).setText("Nice frames");
        activity.findViewById(R.id.btnSubmit).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body begins with the typed text, then the app's name, package and version, then the
        // device platform.
        assertTrue(text, text.startsWith("Nice frames\n\nApp Name: All Festival Photo Editor"
                + "\nApp Package Name: com.talvabex.allfestivalapp\nApp Version: 1.0.1\n\nDevice Platform: Android("));
        // The device OS value depends on the run, so only the label's presence is checked.
        assertTrue(text, text.contains("\nDevice OS: "));
    }

    /** Opens about, clicks the phone number, answers the CALL_PHONE request and returns the intent started after it. */
    private static Intent callAnswered(int result) {
        BaseFragmentActivity activity = open(clickSetting(R.id.btnAboutUs));
        activity.findViewById(R.id.abtPhn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Robolectric records the permission dialog as a started activity. Consuming it leaves the
        // intent started after the answer as the next one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Answers the single CALL_PHONE request with the given result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionMailsAndCallsOnceCallPhoneIsGranted() {
        BaseFragmentActivity activity = open(clickSetting(R.id.btnAboutUs));
        // The about screen shows the version label taken from the app.
        assertEquals("Version: 1", ((TextView) activity.findViewById(R.id.verCode)).getText().toString());
        activity.findViewById(R.id.abtEmail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[]{"info@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // When the permission is denied, no call is started and a toast reports the denial.
        assertEquals(null, callAnswered(PackageManager.PERMISSION_DENIED));
        assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
        Intent call = callAnswered(PackageManager.PERMISSION_GRANTED);
        // Once the permission is granted, the phone number click results in a direct call intent.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+00 1234567890", call.getDataString());
    }
}
