/*
 * Lists the catalogs of one sub category in a grid and, when one is opened, fetches its images and
 * starts a new activity that shows them. onCreate reads the sub category id and the catalog
 * endpoint from the arguments. onViewCreated sets up the banner and interstitial ads and the
 * adapter, then loads the catalog list. Both network fetches send the stored session token as a
 * Bearer header. A missing token or a 400 reply runs a guest login that stores a new token and
 * reloads the catalog list; a 401 carrying a token in its error cause saves that token and repeats
 * the same fetch. The click, ad and purchase listeners in this package read and write the
 * package-private fields to share the selected catalog, its grid position and the payment dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.activity.BaseFragmentActivity;
import com.talvabex.allfestivalapp.ui.view.AutoFitRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the catalogs of a sub category and opens their image lists
 */

public final class CatalogBySubCatFragment extends BaseFragment
{

    public static final String TAG = "CatalogBySubCatFragment";

    private AutoFitRecyclerView listAllImage;
    private RelativeLayout errorView;
    private TextView emptyView;

    /**
     * Package-private so CatalogItemClickListener and InterstitialAdListener can notify it after a
     * catalog changes.
     */
    StickerCatalogAdapter catalogAdapter;
    /**
     * Passed to the adapter in onViewCreated and filled in place by fetchCatalogs. The click and
     * ad listeners index into it by the adapter position they were given.
     */
    ArrayList<Category> catalogList = new ArrayList<>();

    /**
     * adCount is subtracted from both counts in the empty-list check at the end of fetchCatalogs;
     * while it is 0 that check compares the counts to zero directly.
     */
    private int reqSubCatId, adCount = 0;
    /**
     * Catalog list endpoint, taken from the "api_name" argument. fetchCatalogImages and
     * doGuestLogin declare locals with the same name that hide this field.
     */
    private String API_TO_CALL;
    // 1 = background, 2 = frame
    private static int frameMode = 1;
    /**
     * Only used here to load the banner ad in onViewCreated.
     */
    private AdManager advertiseHandler;

    /**
     * Read once in onCreate. When true, the catalog-view interstitial is never created, so
     * mInterstitialCatViewAd stays null.
     */
    boolean hasPurchasedPro;

    /**
     * paymentProgress, btnPurchase and paymentDialog are set by CatalogItemClickListener when a
     * paid catalog is tapped, and stay null until then.
     */
    ProgressBar paymentProgress;
    Button btnPurchase;
    AlertDialog paymentDialog;
    /**
     * Both are set on every catalog tap. fetchCatalogImages requests selectedCatalogId, and
     * InterstitialAdListener marks the item at clickedPrivateCatalogAt as free.
     */
    int selectedCatalogId, clickedPrivateCatalogAt;
    ImageLoader imageLoader;
    /**
     * Stops cacheImagesAndOpen from opening the image list a second time; onResume clears it so
     * the next tap after returning can open a list again.
     */
    private boolean isCached = false;

    /**
     * Local record of unlocked catalogs. fetchCatalogs checks it to mark purchased catalogs as
     * free.
     */
    PurchaseRepository purchaseDAO;

    //Ads
    InterstitialAd mInterstitialAd, mInterstitialCatViewAd;

    /**
     * An interstitial can be shown once per load, so the ad listeners call these again after each
     * close to have the next ad ready.
     */
    final void loadInterstitialAd() {
        mInterstitialAd.loadAd(AdManager.buildAdRequest());
    }
    /**
     * Valid only when mInterstitialCatViewAd was created, that is, when the user has not bought
     * pro.
     */
    final void loadCatViewAd() {
        mInterstitialCatViewAd.loadAd(AdManager.buildAdRequest());
    }

    @Override
    public BaseFragment createFragment(Bundle bundle) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        imageLoader = new GlideImageLoader(getActivity().getApplicationContext());

        hasPurchasedPro = PreferenceStore.getInstance().isAdFreePurchased();

        advertiseHandler = new AdManager(getActivity());
        purchaseDAO = new PurchaseRepository(getActivity());

        Bundle args = getArguments();
        // Without arguments, reqSubCatId stays 0, API_TO_CALL stays null and frameMode keeps
        // whatever value it had before.
        if (args != null) {
            this.reqSubCatId = args.getInt("sub+category_id");
            this.API_TO_CALL = args.getString("api_name");
            new StringBuilder("Sub Category Id : ").append(this.reqSubCatId);// 48=Frame

            // frameMode is static, so every instance shares it and it holds the mode of whichever
            // instance ran onCreate last. openImageList reads it to set is_frame; for example, id
            // 48 sets mode 2 and gives is_frame true.
            if (this.reqSubCatId == 48) {
                this.setToolbarTitle("All Frames");
                frameMode = 2;
            } else {
                this.setToolbarTitle("All Backgrounds");
                frameMode = 1;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_catalog_image, container, false);
        this.listAllImage = (AutoFitRecyclerView) rootView.findViewById(R.id.listAllImage);
        this.errorView = (RelativeLayout) rootView.findViewById(R.id.errorView);
        this.emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when the user returns from the image list activity, so another tap can open a list.
        isCached = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        advertiseHandler.loadBannerAd(mAdView);

        // Created for pro users as well: watching this ad is how a paid catalog is unlocked, in
        // InterstitialAdListener.onAdClosed.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad3_paid_catalog_view));
        loadInterstitialAd();
        mInterstitialAd.setAdListener(new InterstitialAdListener(this));

        //Do not show Ad for purchased user
        if(!hasPurchasedPro) {
            mInterstitialCatViewAd = new InterstitialAd(getActivity());
            mInterstitialCatViewAd.setAdUnitId(getString(R.string.interstitial_ad2_catalog_view));
            loadCatViewAd();
            mInterstitialCatViewAd.setAdListener(new CatViewAdListener(this));
        }

        //Load Catalogs data
        catalogAdapter = new StickerCatalogAdapter(getActivity(), imageLoader, catalogList, listAllImage);
        listAllImage.setAdapter(catalogAdapter);

        // Taps go to CatalogItemClickListener, which opens free catalogs and shows the purchase
        // dialog for paid ones.
        catalogAdapter.clickListener = new CatalogItemClickListener(this);

        //load from server
        this.reloadCatalogs();

        // The error view doubles as a retry button that clears and reloads the grid.
        this.errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadCatalogs();
            }
        });
    }

    final void fetchCatalogImages() {
        // This shows the spinner only when a payment dialog exists and is closed. While the dialog
        // is open, its own paymentProgress is used instead. For free catalogs,
        // CatalogItemClickListener has already shown the spinner before calling here.
        if(this.paymentDialog!=null && !this.paymentDialog.isShowing())
            showProgressBarWithoutHide();
        String accessToken = PreferenceStore.getInstance().getSessionToken();
        // After a successful guest login, doGuestLogin reloads the catalog list rather than
        // calling this method, so this image request is not resent.
        if (accessToken == null || accessToken.length() == 0) {
            doGuestLogin();
            return;
        }

        PageRequest request = new PageRequest();
        request.setPage(1);
        request.setCatalogId(this.selectedCatalogId);
        String jsonRequest = new Gson().toJson(request, PageRequest.class);
        // This local hides the API_TO_CALL field, so this request and its api_name header use the
        // image endpoint and not the endpoint from the arguments.
        String API_TO_CALL = "https://203.0.113.10/ob_photolab_backend/api/public/api/getImagesByCatalogId";
        new StringBuilder("API_TO_CALL: ").append(API_TO_CALL).append("\tRequest: \n").append(jsonRequest);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);

        GsonRequest<CategoryPageResponse> requestObj =
                new GsonRequest<>(API_TO_CALL, jsonRequest, CategoryPageResponse.class, headers, new Response.Listener<CategoryPageResponse>() {
                    @Override
                    public void onResponse(CategoryPageResponse response) {
                        new StringBuilder(" bgImageByCat Response : ").append(response.getResponse().getImageList().size());

                        Activity activity = getActivity();
                        // If the fragment has been detached, the response is dropped and the
                        // spinner is left as it is.
                        if (activity != null) {
                            ArrayList<ImageItem2> dataList = response.getResponse().getImageList();
                            // A non-empty list has its compressed image URLs collected for
                            // precaching. An empty one shows a message and closes the payment
                            // dialog.
                            if (dataList.size() > 0) {
                                ArrayList<String> urlPool = new ArrayList<>();
                                for (ImageItem2 catItem : dataList) {
                                    urlPool.add(catItem.getCompressedImg());
                                }
                                cacheImagesAndOpen(urlPool, response);
                            } else {
                                hideProgressBar();
                                Snackbar.make(listAllImage, "Catalog is empty", Snackbar.LENGTH_SHORT).show();
                                dismissPaymentDialog();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new StringBuilder("Response:").append(error.getMessage());

                        if (getActivity() != null) {
                            if (error instanceof ApiError) {
                                ApiError err = (ApiError) error;
                                new StringBuilder("Status Code: ").append(err.getCode());
                                boolean showError = true;
                                // A 400 reply starts a guest login. A 401 whose error cause holds
                                // a token saves it and repeats this request. A 401 without a
                                // token, or any other code, falls through and shows the server
                                // message.
                                switch (err.getCode()) {
                                    case 400:
                                        doGuestLogin();
                                        showError = false;
                                        break;
                                    case 401: {
                                        String token = err.getErrCause();
                                        if (token != null && !token.isEmpty()) {
                                            PreferenceStore.getInstance().saveSessionToken(token);

                                            fetchCatalogImages();
                                            showError = false;
                                        }
                                    }
                                    break;
                                }

                                if (showError) {
                                    new StringBuilder(" bgImageByCat Response:").append(err.getMessage());
                                    Snackbar.make(listAllImage, err.getMessage(), Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                String message = ErrorMessages.getErrorMessage(error);
                                Snackbar.make(listAllImage, message, Snackbar.LENGTH_LONG).show();
                            }
                        }

                        // Runs on every error, even when a guest login or retry has just been
                        // started.
                        hideProgressBar();
                    }
                });

        Activity activity = getActivity();
        if (activity != null) {
            requestObj.addHeader("api_name", API_TO_CALL);
            requestObj.addHeader("request_json", jsonRequest);
            requestObj.setShouldCache(true);
            // invalidate with false soft-expires any cached entry for this key, so Volley may
            // deliver the cached response and still go to the network. onResponse can therefore
            // run twice, and the isCached check in cacheImagesAndOpen keeps the list from opening
            // twice.
            RequestManager.getInstance(activity.getApplicationContext()).getRequestQueue().getCache().invalidate(requestObj.getCacheKey(), false);
            // Uses the app timeout with 0 retries, so one timeout goes straight to the error
            // listener.
            requestObj.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(activity.getApplicationContext()).addToRequestQueue(requestObj);
        }
    }

    /**
     * Hands each URL to ImageCacheProvider as a file load and opens the list right away without
     * waiting for them. It then closes the payment dialog, because the unlocked catalog is now
     * being shown.
     */
    private void cacheImagesAndOpen(ArrayList<String> urlPool, CategoryPageResponse response) {
        // A second delivery of the same response, or a repeat before onResume, only hides the
        // spinner.
        if(isCached) {
            hideProgressBar();
            return;
        }

        new StringBuilder("Pool : ").append(urlPool.size());
        for (final String catItem : urlPool) {
            ImageCacheProvider.with(getActivity().getApplicationContext()).asFile().load(catItem).submit();
        }

        isCached = true;

        ImageListContainer allImageRef = new ImageListContainer();

        allImageRef.setImageList(response.getResponse().getImageList());
        openImageList(allImageRef);

        dismissPaymentDialog();
    }

    /**
     * Any Throwable from hiding the progress or dismissing the dialog is printed and swallowed, so
     * the calling response handler carries on.
     */
    private void dismissPaymentDialog() {
        try{
            if(paymentDialog!=null && paymentDialog.isShowing()){
                if(paymentProgress != null && paymentProgress.getVisibility() == View.VISIBLE)
                    paymentProgress.setVisibility(View.GONE);
                paymentDialog.dismiss();
            }
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Serializes the image list to JSON under "bg_image_res" and sets "is_frame" from frameMode.
     * It starts BaseFragmentActivity with a CatalogImageFragment in the extras. getActivity is
     * used without a null check, so callers must run while the fragment is attached.
     */
    final void openImageList(ImageListContainer imageListContainer) {
        hideProgressBar();

        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
        CatalogImageFragment fragment = new CatalogImageFragment();
        String jsonRequest = new Gson().toJson(imageListContainer);
        Bundle bundle = new Bundle();
        boolean isFrame = frameMode != 1;
        bundle.putBoolean("is_frame", isFrame);
        bundle.putString("bg_image_res", jsonRequest);
        intent.putExtra("bundle", bundle);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", fragment);

        getActivity().startActivity(intent);
    }

    /**
     * Posts an empty JSON body with no headers and no caching. On success it stores the new
     * session token and reloads the catalog list. A blank token ends the flow after the spinner is
     * hidden, and an error shows the retry view.
     */
    private void doGuestLogin() {

        String API_TO_CALL = "https://203.0.113.10/ob_photolab_backend/api/public/api/doLoginForGuest";

        GsonRequest<SessionResponse> requestObj =
                new GsonRequest<>(API_TO_CALL, "{}", SessionResponse.class, null, new Response.Listener<SessionResponse>() {
                    @Override
                    public void onResponse(SessionResponse response) {

                        // Hidden before the token check, so an empty token does not leave the
                        // spinner running.
                        hideProgressBar();
                        String accessToken = response.getResponse().getSessionToken();
                        if (accessToken == null || accessToken.length() <= 0)
                            return;

                        PreferenceStore.getInstance().saveSessionToken(response.getResponse().getSessionToken());

                        fetchCatalogs();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new StringBuilder("doGuestLoginRequest Response:").append(error.getMessage());

                        if (getActivity() != null && isAdded()) {
                            Snackbar.make(listAllImage, ErrorMessages.getErrorMessage(error), Snackbar.LENGTH_LONG).show();
                            errorView.setVisibility(View.VISIBLE);
                        }

                        hideProgressBar();
                    }
                });

        // The request is queued only while the fragment is attached; otherwise the login is
        // skipped silently.
        if (getActivity() != null && isAdded()) {
            requestObj.setShouldCache(false);
            requestObj.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(getActivity()).addToRequestQueue(requestObj);
        }
    }
    /**
     * Empties the grid first, so the duplicate check in fetchCatalogs starts from an empty list
     * and every catalog in the response is added.
     */
    private void reloadCatalogs() {
        catalogList.clear(); //Clear list

        catalogAdapter.notifyDataSetChanged();
        catalogAdapter.notifyItemInserted(catalogAdapter.getItemCount());
        fetchCatalogs();
    }

    /**
     * Posts page 1 for reqSubCatId to the endpoint from the arguments, then merges the result into
     * catalogList and switches between the grid and the empty view.
     */
    private void fetchCatalogs() {
        String accessToken = PreferenceStore.getInstance().getSessionToken();
        if (accessToken == null || accessToken.length() == 0) {
            doGuestLogin();
            return;
        }

        PageRequest request = new PageRequest();
        request.setPage(1);
        request.setSubCategoryId(this.reqSubCatId);
        String jsonRequest = new Gson().toJson(request, PageRequest.class);
        new StringBuilder("API_TO_CALL: ").append(API_TO_CALL).append("\tRequest: \n").append(jsonRequest);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);

        GsonRequest<CategoryLinkResponse> requestObj =
                new GsonRequest<>(this.API_TO_CALL, jsonRequest, CategoryLinkResponse.class, headers, new Response.Listener<CategoryLinkResponse>() {
                    @Override
                    public void onResponse(CategoryLinkResponse response) {
                        new StringBuilder(" bgImageByCat Response : ").append(response.getResponse().categoryList.size());

                        hideProgressBar();

                        if (getActivity() != null && isAdded()) {
                            errorView.setVisibility(View.GONE);
                            // privateList is a snapshot taken before the loop. A response catalog
                            // is skipped only when an online item in the snapshot has the same id.
                            // Example: the list holds online 7 and offline 9, and the response has
                            // 7, 9 and 12; then 9 and 12 are added. Because the snapshot is not
                            // updated, two equal ids within one response are both added.
                            if (response.getResponse().categoryList.size() > 0) {
                                ArrayList<Category> dataList = response.getResponse().categoryList;
                                ArrayList<Category> privateList = new ArrayList<>();
                                privateList.addAll(catalogList);
                                new StringBuilder("dataList size: ").append(catalogList.size()).append("\tShow Ad after 5 items");
                                for (Category category : dataList) {
                                    boolean isFound = false;
                                    int catId = category.getCatalogId();
                                    for (Category item : privateList) {
                                        if (item == null)
                                            continue;
                                        if (!item.isOffline() && item.getCatalogId() == catId) {
                                            isFound = true;
                                        }
                                    }

                                    new StringBuilder("Catalog_id: ").append(category.getCatalogId());

                                    //Restore code by updating table entry on Purchased Button click
                                    if(purchaseDAO.isPurchased(category.getCatalogId().toString())){
                                        new StringBuilder("Catalog ").append(category.getName()).append(" is already purchased by app user");
                                        category.setIsFree(1);
                                    }

                                    if(!isFound)
                                        catalogList.add(category);
                                    new StringBuilder("Ad adCount: 0 catalogList: ").append(catalogList.size());
                                }
                                adCount += 0;

                                catalogAdapter.notifyDataSetChanged();
                            }
                        }

                        // Shows the empty view when either the adapter or the list has no items
                        // beyond adCount, and shows the grid otherwise.
                        if ((catalogAdapter == null || catalogAdapter.getItemCount() - adCount == 0) || (catalogList == null || catalogList.size() - adCount == 0)) {
                            emptyView.setVisibility(View.VISIBLE);
                            listAllImage.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            listAllImage.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new StringBuilder("Response:").append(error.getMessage());

                        if (getActivity() != null && isAdded()) {
                            if (error instanceof ApiError) {
                                ApiError err = (ApiError) error;
                                new StringBuilder("Status Code: ").append(err.getCode());
                                boolean showError = true;
                                // Same recovery as in fetchCatalogImages: 400 starts a guest
                                // login, and a 401 carrying a token saves it and repeats the
                                // request.
                                switch (err.getCode()) {
                                    case 400:
                                        doGuestLogin();
                                        showError = false;
                                        break;
                                    case 401:
                                        String token = err.getErrCause();
                                        if (token != null && !token.isEmpty()) {
                                            PreferenceStore.getInstance().saveSessionToken(token);

                                            fetchCatalogs();
                                            showError = false;
                                        }
                                        break;
                                }

                                if (showError) {
                                    new StringBuilder(" bgImageByCat Response:").append(err.getMessage());
                                    Snackbar.make(listAllImage, err.getMessage(), Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                // Only non-API errors bring up the retry view. API errors just
                                // show their message.
                                Snackbar.make(listAllImage, ErrorMessages.getErrorMessage(error), Snackbar.LENGTH_LONG).show();
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }

                        hideProgressBar();
                    }
                });

        if (getActivity() != null && isAdded()) {
            requestObj.addHeader("api_name", API_TO_CALL);
            requestObj.addHeader("request_json", jsonRequest);
            requestObj.setShouldCache(true);
            // As in fetchCatalogImages, soft-expiring the cache may deliver a cached response
            // before the network one. The id check above keeps the second delivery from adding
            // duplicates.
            RequestManager.getInstance(getActivity()).getRequestQueue().getCache().invalidate(requestObj.getCacheKey(), false);
            requestObj.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(getActivity()).addToRequestQueue(requestObj);
        }
    }
}
