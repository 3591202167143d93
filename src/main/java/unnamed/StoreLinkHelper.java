/*
 * Builds view and email intents and starts them from the given activity. Store links try the store
 * app's market Uri first and fall back to the store's web page. A link that no app can open ends
 * in a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvabex.allfestivalapp.R;

/**
 * Opens the store pages of the app and its publisher, and the email app.
 */
public final class StoreLinkHelper {

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // SENDTO with a mailto Uri limits the choice to email apps; there is no fallback, so
        // without such an app the toast shows.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(activity, intent, null);
    }

    public static void openMoreApps(Activity activity, String publisher) {
        // Uri.encode escapes the publisher name; for example, a space becomes %20.
        String query = "search?q=pub:" + Uri.encode(publisher);
        start(activity, view("market://" + query), view("https://play.google.com/store/" + query));
    }

    public static void openStoreListing(Activity activity, String packageName) {
        // The package name is appended as it is, without encoding.
        String query = "details?id=" + packageName;
        start(activity, view("market://" + query), view("https://play.google.com/store/apps/" + query));
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Starts the intent, else the fallback (the store's web page), else says no app was found. */
    private static void start(Activity activity, Intent intent, Intent fallback) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The retry passes no fallback, so at most two launches are tried before the toast.
            if (fallback != null)
                start(activity, fallback, null);
            else
                Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
        }
    }
}
