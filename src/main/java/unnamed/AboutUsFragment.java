/*
 * Shows an about screen with the app version, a contact phone number and an email address; tapping
 * the phone places a call, and tapping the email hands the address to StoreLinkHelper.sendEmail.
 * onCreateView binds the three text views, and onViewCreated fills them and registers this
 * fragment as their click listener, so it depends on onCreateView having run first. Placing a call
 * needs the CALL_PHONE runtime permission: onClick requests it with request code 1 when it is
 * missing, and onRequestPermissionsResult either continues with the call or shows a denial toast.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talvabex.allfestivalapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AboutUsFragment extends BaseFragment implements View.OnClickListener
{
	private TextView abtPhn, abtEmail, verCode;

	private void callPhone()
	{
		// ACTION_CALL dials straight away instead of opening the dialer, which is why both callers
		// make sure CALL_PHONE is granted first.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "+00 1234567890")));
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.abtPhn:
				List<String> permissions = new ArrayList<>();
				// The list holds at most one entry; when the permission is already granted it
				// stays empty and the else branch calls directly.
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					permissions.add(Manifest.permission.CALL_PHONE);
					shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);
				}
				// Request code 1 must match the case 1 branch in onRequestPermissionsResult, which
				// resumes the call.
				if (permissions.size() > 0)
					requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
				else
					callPhone();
				break;

			case R.id.abtEmail:
				StoreLinkHelper.sendEmail(getActivity(), "info@company.example", "", "");
				break;
		}
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setToolbarTitle reads baseActivity, which onAttach assigns before onCreate runs.
		setToolbarTitle(R.string.drawer_about_us);
	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_about_us, container, false);
		abtPhn = (TextView) view.findViewById(R.id.abtPhn);
		abtEmail = (TextView) view.findViewById(R.id.abtEmail);
		verCode = (TextView) view.findViewById(R.id.verCode);
		return view;
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
	{
		switch (requestCode) {
			case 1:
				Map<String, Integer> perms = new HashMap<>();
				// Pre-seeding the entry as denied means an empty result array still finds a value,
				// so the lookup below shows the toast instead of unboxing null.
				perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_DENIED);

				//collect data into the map
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);

				if (perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) // if CALL PHONE granted
					callPhone();
				else // show a toast telling permissions denied
					Toast.makeText(getActivity().getApplicationContext(), R.string.err_permission_denied, Toast.LENGTH_SHORT).show();
				break;

			default:
				// Codes this fragment did not issue get the default handling.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Runs on every resume, including returns from the call or email screens.
		SessionTracker.trackActivity(getActivity());
	}

	@Override
	public final void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		int verLow = new DeviceInfoHelper(getActivity()).getVersionCode();
		// For example, a version code of 12 displays as "Version: 12".
		verCode.setText("Version: " + verLow);
		abtEmail.setText("info@company.example");
		abtPhn.setText("+00 1234567890");
		abtEmail.setOnClickListener(this);
		abtPhn.setOnClickListener(this);
	}
}
