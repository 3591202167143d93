/*
 * Shows a saved image with share, delete, rate and full-screen actions, plus a banner ad and a
 * pager of promoted links fetched from a backend. onCreate reads the image path from the
 * arguments, and onCreateView binds the views. onViewCreated then loads the banner, decodes the
 * image into the preview while a progress bar shows, starts the link fetch and wires the click
 * handlers. The link fetch needs a session token from PreferenceStore; without one it first
 * performs a guest login, which stores the new token and calls loadAdvertise again.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.activity.BaseFragmentActivity;
import com.talvabex.allfestivalapp.ui.activity.PicsArtMainActivity;
import com.talvabex.allfestivalapp.ui.utils.SelectableRoundedImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareImageFragment extends BaseFragment implements View.OnClickListener {
    private static String TAG = "ShareImgFragment";
    /**
     * Path of the image file taken from the img_file_path argument; it stays null when there are
     * no arguments, and then no preview is loaded.
     */
    private String IMG_PATH = null;
    private ImageView btnShare, btnDel, imageViewTest, btnRateUs;
    private ImageLoader imageLoader;
    private AdManager advertiseHandler;
    private ProgressBar progressBar;
    private ViewPager pagerAdvertise;
    private LinearLayout layAdvertise;
    private CirclePageIndicator circleAdvIndicator;

    /**
     * Fetches the promoted link list and fills the pager; the advertise layout stays hidden unless
     * a response contains at least one link.
     */
    private void loadAdvertise() {
        layAdvertise.setVisibility(View.GONE);
        String sessionToken = PreferenceStore.getInstance().getSessionToken();
        // A null or empty token diverts to doGuestLogin, whose success path calls this method
        // again once a token is saved; if the guest login fails, the layout simply stays hidden.
        if (sessionToken == null || sessionToken.length() == 0) {
            doGuestLogin();
            return;
        }
        // Requests page 1 of sub-category 47 for the Android type, serialized to JSON with Gson as
        // the request body.
        PageRequest pageRequest = new PageRequest();
        pageRequest.setPage(1);
        pageRequest.setSubCategoryId(47);
        pageRequest.setType("Android");
        Gson gson = new Gson();
        String requestJson = gson.toJson(pageRequest, PageRequest.class);
        StringBuilder reqBuilder = new StringBuilder();
        reqBuilder.append("API_TO_CALL: ").append("https://203.0.113.10/app_backend/api/public/api/getLink").append("\tRequest: \n").append(requestJson);
        String url = "https://203.0.113.10/app_backend/api/public/api/getLink";
        Map<String, String> headers = new HashMap<>();
        reqBuilder = new StringBuilder();
        reqBuilder.append("Bearer ").append(sessionToken);
        // The stored session token is sent as a bearer token in the Authorization header.
        headers.put("Authorization", reqBuilder.toString());

        GsonRequest gsonRequest = new GsonRequest<>(url, requestJson, CategoryLinkResponse.class, headers,
                new Response.Listener<CategoryLinkResponse>() {
                    @Override
                    public void onResponse(CategoryLinkResponse response) {
                        StringBuilder reqBuilder = new StringBuilder();
                        reqBuilder.append("getAllAdvertise Response : ").append(response.getResponse().linkList.size());
                        FragmentActivity fragmentActivity = getActivity();
                        // The response can arrive after the fragment has been detached; returning
                        // here keeps the code from touching views and a null activity.
                        if (fragmentActivity == null || !isAdded())
                            return;
                        if (response.getResponse().linkList.size() > 0) {
                            layAdvertise.setVisibility(View.VISIBLE);
                            ArrayList<LinkItem> linkItems = response.getResponse().linkList;
                            // The adapter loads link images with the same imageLoader used for the
                            // preview, and setViewPager is called after setAdapter because the
                            // indicator reads the pager's adapter.
                            AdvertisePagerAdapter pagerAdapter = new AdvertisePagerAdapter(getActivity(), linkItems, imageLoader);
                            pagerAdvertise.setAdapter(pagerAdapter);
                            circleAdvIndicator.setViewPager(pagerAdvertise);
                            circleAdvIndicator.setStrokeColor(
                                    ContextCompat.getColor(fragmentActivity, R.color.colorPrimary));
                            circleAdvIndicator.setFillColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        } else {
                            layAdvertise.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        StringBuilder reqBuilder = new StringBuilder();
                        reqBuilder.append("Response:").append(error.getMessage());
                        if (getActivity() != null && isAdded()) {
                            // ApiError responses are handled by status code; any other Volley
                            // error is turned into a message by ErrorMessages and shown as a long
                            // snackbar anchored on the pager.
                            if (error instanceof ApiError) {
                                boolean isFailure = true;
                                ApiError apiError = (ApiError) error;
                                reqBuilder = new StringBuilder();
                                reqBuilder.append("Status Code: ").append(apiError.getCode());
                                switch (apiError.getCode()) {
                                    // A 400 starts a guest login, which on success saves a new
                                    // token and reruns this fetch.
                                    case 400:
                                        doGuestLogin();
                                        isFailure = false;
                                        break;
                                    case 401:
                                        // A 401 carries a replacement token in the error cause;
                                        // when that token is non-empty it is saved and the fetch
                                        // is retried at once, otherwise isFailure stays true.
                                        String newSessionToken = apiError.getErrCause();
                                        if (newSessionToken != null && !newSessionToken.isEmpty()) {
                                            PreferenceStore.getInstance().saveSessionToken(newSessionToken);
                                            loadAdvertise();
                                            isFailure = false;
                                        }
                                        break;
                                }
                                // Any other code, or a 401 without a token, hides the advertise
                                // layout.
                                if (isFailure) {
                                    reqBuilder = new StringBuilder();
                                    reqBuilder.append("getAllAdvertise Response:").append(apiError.getMessage());
                                    layAdvertise.setVisibility(View.GONE);
                                }
                            } else {
                                String errMessage = ErrorMessages.getErrorMessage(error);
                                Snackbar snackbar = Snackbar.make(pagerAdvertise, errMessage, Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }
                        // Runs for every error, whether or not the fragment is still attached,
                        // after the handling above.
                        hideProgressBar();
                    }
                }
        );
        // Checked only after the request is built, because queueing needs the application context
        // taken from the activity.
        if (getActivity() == null || !isAdded())
            return;
        gsonRequest.addHeader("api_name", "https://203.0.113.10/app_backend/api/public/api/getLink");
        gsonRequest.addHeader("request_json", requestJson);
        gsonRequest.setShouldCache(true);
        // Caching stays on, but the existing cache entry for this key is soft-expired (fullExpire
        // false), so Volley may deliver the cached response and still fetch a fresh one from the
        // network.
        RequestManager.getInstance(getActivity().getApplicationContext()).getRequestQueue().getCache().invalidate(gsonRequest.getCacheKey(), false);
        // Zero retries: each request makes a single attempt within
        // AppConstants.REQUEST_TIMEOUT_MS.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(gsonRequest);
    }

    /**
     * Posts an empty JSON object with no headers to obtain a guest session token; the request is
     * not cached and makes a single attempt.
     */
    private void doGuestLogin() {
        GsonRequest doLoginRequest = new GsonRequest<>("https://203.0.113.10/app_backend/api/public/api/doLoginForGuest", "{}", SessionResponse.class, null,
                new Response.Listener<SessionResponse>() {
                    @Override
                    public void onResponse(SessionResponse response) {

                        String sessionToken = response.getResponse().getSessionToken();
                        // Only a non-empty token is saved and followed by a new loadAdvertise
                        // call; an empty one ends the chain with the layout still hidden from the
                        // earlier loadAdvertise call.
                        if (sessionToken != null && sessionToken.length() > 0) {
                            PreferenceStore.getInstance().saveSessionToken(response.getResponse().getSessionToken());
                            loadAdvertise();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        StringBuilder reqBuilder = new StringBuilder();
                        reqBuilder.append("doGuestLoginRequest Response:").append(error.getMessage());
                        if (getActivity() != null && isAdded()) {
                            ErrorMessages.getErrorMessage(error);
                        }
                        // Hides the advertise layout on any guest login failure, so no pager is
                        // shown without a session.
                        layAdvertise.setVisibility(View.GONE);
                    }
                }
        );
        if (getActivity() == null || !isAdded())
            return;
        doLoginRequest.setShouldCache(false);
        doLoginRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(doLoginRequest);
    }

    /**
     * Restarts at the main activity in a fresh task, clearing the back stack, and passes
     * showDialog set to 1.
     */
    public void jumpToHome() {
        Intent intent = new Intent(getActivity(), PicsArtMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("showDialog", 1);
        startActivity(intent);
    }

    /**
     * Asks for confirmation; only the positive button deletes the image file at IMG_PATH and
     * finishes the host activity, and any other choice leaves both untouched.
     */
    public void confirmDelete() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                getString(R.string.dialog_confirm),
                getString(R.string.del_dialog),
                getString(R.string.delete),
                getString(R.string.no));
        dialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onDialogResult(int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    FileHelper.deleteFile(IMG_PATH);
                    getActivity().finish();
                }
            }
        });
        ConfirmDialog.show(dialog, getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare: {
                Activity activity = getActivity();
                String fileUri = FileHelper.getFileUri(IMG_PATH);
                try {
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(Uri.parse(fileUri));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_email_body)
                            + " http://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    activity.startActivity(shareIntent);
                } catch (Exception e) {
                    // sharing errors are ignored
                }
                break;
            }
            case R.id.imageViewTest:
                // Opens the image full screen by sending a FullScreenImageFragment to
                // BaseFragmentActivity, with the path passed under img_file_path inside a bundle
                // extra.
                Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                FullScreenImageFragment shareImageFragment = new FullScreenImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("img_file_path", IMG_PATH);
                intent.putExtra("bundle", bundle);
                intent.putExtra("EXTRA_FRAGMENT_SIGNUP", shareImageFragment);
                startActivity(intent);
                break;
            case R.id.btnRateUs:
                StoreLinkHelper.openStoreListing(getActivity(), getActivity().getPackageName());
                break;
            case R.id.btnDel:
                confirmDelete();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, because both onViewCreated and the advertise
        // adapter use it.
        imageLoader = new GlideImageLoader(getActivity().getApplicationContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            IMG_PATH = arguments.getString("img_file_path");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_img, container, false);
        btnDel = (ImageView) rootView.findViewById(R.id.btnDel);
        btnShare = (ImageView) rootView.findViewById(R.id.btnShare);
        btnRateUs = (ImageView) rootView.findViewById(R.id.btnRateUs);
        imageViewTest = (SelectableRoundedImageView) rootView.findViewById(R.id.imageViewTest);
        progressBar = (ProgressBar) rootView.findViewById(com.google.android.gms.R.id.progressBar);
        pagerAdvertise = (ViewPager) rootView.findViewById(R.id.pagerAdvertise);
        circleAdvIndicator = (CirclePageIndicator) rootView.findViewById(R.id.advertiseIndicator);
        layAdvertise = (LinearLayout) rootView.findViewById(R.id.layAdvertise);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdView adView = (AdView) view.findViewById(R.id.adView);
        advertiseHandler = new AdManager(getActivity());
        advertiseHandler.loadBannerAd(adView);
        // Without a path, the preview load is skipped and the progress bar is not shown here.
        if (IMG_PATH != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar is hidden on both success and failure; the bitmap itself is
            // delivered to onResourceReady, which puts it in the preview.
            imageLoader.loadBitmap(FileHelper.getFileUri(IMG_PATH), new ImageLoadListener<Bitmap>() {
                @Override
                public boolean onLoadSuccess() {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed() {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }, new ImageResponseListener<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap response, Transition<? super Bitmap> transition) {
                    try {
                        imageViewTest.setImageBitmap(response);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        try {
            // Turning off child clipping lets pages draw outside the pager's own bounds.
            pagerAdvertise.setClipChildren(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The link fetch starts on every view creation, before the click handlers are registered.
        loadAdvertise();
        btnShare.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
        imageViewTest.setOnClickListener(this);
    }
}
