/*
 * Runs the home screen. Bundled asset JSON fills a sample-image pager and a horizontal strip of
 * featured catalogs. A chain of backend calls (samples, then recommendations) then replaces the
 * samples, each call sending the stored session token as a bearer header; when the token is
 * missing or rejected, loginAndContinue logs in as guest and resumes the interrupted step by an
 * event code. The retouch button checks storage permissions, opens a single-image picker, checks
 * the picked file and hands it to uCrop, and a successful crop opens BackgroundActivity.
 * showPurchaseDialog can unlock a catalog, fetch its image list, prefetch the images to disk and
 * open a catalog screen, while onViewCreated loads interstitial ads shown after cropping and
 * before paid downloads.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.activity.BackgroundActivity;
import com.talvabex.allfestivalapp.ui.activity.BaseFragmentActivity;
import com.talvabex.allfestivalapp.ui.helper.WrapContentLinearLayoutManager;
import com.talvabex.allfestivalapp.ui.view.widget.CustomSwipeToRefresh;
import com.viewpagerindicator.CirclePageIndicator;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh and click listener, so onRefresh and onClick receive events from the
 * swipe layout and from the six buttons wired in onViewCreated.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Backing list shared with catalogAdapter and changed in place by loadOfflineData,
     * mergeCatalogList, loginAndContinue and startCatalogDownload; the adapter only shows a change
     * after notifyDataSetChanged.
     */
    ArrayList<Category> catalogList = new ArrayList<>();
    private CustomSwipeToRefresh refreshLayout;

    //ui controls
    private ViewPager sampleViewPager;
    //PageIndicator
    private CirclePageIndicator sampleIndicator;

    private TextView seeAllStickerButton;
    private TextView seeAllBgButton;
    private LinearLayout retouchButton;
    private LinearLayout galleryButton;
    private LinearLayout rateUsButton;

    //common
    private AdManager adHelper;
    /**
     * Read once in onCreate. When true, the crop-done and catalog-view ads are never created and
     * stay null, while the paid-catalog ad is still created and loaded.
     */
    boolean adsDisabled;
    private InterstitialAd cropDoneAd;
    InterstitialAd catalogViewAd;
    InterstitialAd paidCatalogAd;

    private ImagePicker imagePicker;
    private String selectedImagePath;
    /**
     * Action to run once storage permissions are granted; 1 is the only value assigned and means
     * open the image picker.
     */
    private int pendingPermissionAction = 1;
    private boolean pickerStarted = false;
    private ProgressDialog progressDialog;
    /**
     * Mode, id and list index of the catalog picked for purchase. startCatalogDownload reads all
     * three, loadCatalogImages sends catalogId and openCatalogScreen reads fragmentMode; an index
     * of -1 means no entry of catalogList is selected.
     */
    int fragmentMode;
    int catalogId;
    int selectedStickerIndex = -1;

    /**
     * Guards loadPool so a catalog response opens the catalog screen at most once until onResume
     * clears it again.
     */
    private boolean poolLoaded = false;

    private ScrollView scrollView;
    ImageLoader imageLoader;
    PurchaseRepository downloadManager;
    private ImageView settingsButton;
    ViewPager adViewPager;
    CirclePageIndicator adIndicator;

    private RecyclerView recyclerView;

    CatalogAdapter catalogAdapter;
    AlertDialog purchaseDialog;
    ProgressBar paymentProgress;
    Button purchaseButton;

    LinearLayout recommendedLayout;

    /**
     * Receives the picker's results; a cancel only hides the progress dialog.
     */
    ImagePickerCallback pickerCallback = new ImagePickerCallback() {
        @Override
        public void onCancel() {
            hideProgress();
        }

        @Override
        public void onImagesChosen(List<PickedImage> images) {
            new StringBuilder()
                    .append("onImagesChosen() ")
                    .append(images.size());

            // An empty result shows an error and returns without hiding the progress dialog.
            if (images.size() == 0) {
                Snackbar.make(recyclerView, R.string.err_failed_to_pick_img, Snackbar.LENGTH_LONG).show();
                return;
            }

            // Only the first image is used, matching allowMultiple = false in startImagePicker.
            final PickedImage image = images.get(0);

            // Stops here when the fragment is detached, since the work below needs the activity
            // and its views.
            if (getActivity() == null || !isAdded()) return;

            // Moves to the UI thread before touching views and starting uCrop.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (image != null) {

                        new StringBuilder().append("getThumbnailPath Path:")
                                .append(image.thumbnailPath);
                        new StringBuilder().append("getThumbnailSmallPath Path:")
                                .append(image.thumbnailSmallPath);
                        new StringBuilder().append("getOriginalPath Path:")
                                .append(image.originalPath);

                        startCrop(image.originalPath);

                    } else {
                        //failed to pick image
                        hideProgress();
                        Snackbar.make(galleryButton, "Failed to choose image", Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            });
        }
    };

    /**
     * Creates helpers that need only the activity, before any view exists. The ad-free flag is
     * read only here, so a purchase made later takes effect only once the fragment is created
     * again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new GlideImageLoader(getActivity().getApplicationContext());
        adsDisabled = PreferenceStore.getInstance().isAdFreePurchased();
        adHelper = new AdManager(getActivity());
        downloadManager = new PurchaseRepository(getActivity());
        AppState.isEditorActive = false;
    }

    /**
     * Reloads the asset data and starts the network reload, then stops the spinner at once; the
     * network responses arrive later without a spinner.
     */
    @Override
    public void onRefresh() {
        loadOfflineData();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only looks up views and stores them in fields; onViewCreated attaches adapters and listeners
     * to these fields and relies on them being set.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        rateUsButton = (LinearLayout) view.findViewById(R.id.btnRateUs);
        retouchButton = (LinearLayout) view.findViewById(R.id.btnRetouch);
        galleryButton = (LinearLayout) view.findViewById(R.id.btnGallery);
        recommendedLayout = (LinearLayout) view.findViewById(R.id.layRecommended);
        refreshLayout = (CustomSwipeToRefresh) view.findViewById(R.id.swipeRefresh);
        scrollView = (ScrollView) view.findViewById(com.yalantis.ucrop.R.id.scrollView);
        recyclerView = (RecyclerView) view.findViewById(R.id.listAllBg);
        settingsButton = (ImageView) view.findViewById(R.id.btnSetting);
        sampleViewPager = (ViewPager) view.findViewById(R.id.viewPagerSample);
        //ad
        adViewPager = (ViewPager) view.findViewById(R.id.pagerAdvertise);
        sampleIndicator = (CirclePageIndicator) view.findViewById(R.id.sampleIndicator);
        adIndicator = (CirclePageIndicator) view.findViewById(R.id.advertiseIndicator);
        seeAllStickerButton = (TextView) view.findViewById(R.id.btnSeeAllSticker);
        seeAllBgButton = (TextView) view.findViewById(R.id.btnSeeAllBGCat);
        // The error view gets its own listener object built with this fragment rather than this
        // fragment's onClick.
        view.findViewById(R.id.errorView).setOnClickListener(new HomeFragment$9(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Horizontal catalog strip with a snap helper attached to the recycler view.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        new StartSnapHelper().attachToRecyclerView(recyclerView);
        // Pull to refresh only while the scroll view is at the top
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Runs on every scroll change. At scrollY 0 the swipe layout is enabled; any
                // positive offset disables it, so a downward drag scrolls the view instead of
                // refreshing.
                if (scrollView.getScrollY() == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        // The adapter is given catalogList itself, so later in-place changes to that list appear
        // after notifyDataSetChanged.
        catalogAdapter = new CatalogAdapter(getActivity(), imageLoader, catalogList, 0);
        recyclerView.setAdapter(catalogAdapter);
        catalogAdapter.clickListener = new HomeFragment$17(this);

        // The crop-done and catalog-view ads exist only when ads are not disabled; their load
        // methods dereference the ad fields, so they must be called only inside this check.
        if (!adsDisabled) {
            cropDoneAd = new InterstitialAd(getActivity());
            cropDoneAd.setAdUnitId(getString(R.string.interstitial_ad1_crop_done));
            loadCropDoneAd();
            cropDoneAd.setAdListener(new HomeFragment$6(this));
            catalogViewAd = new InterstitialAd(getActivity());
            catalogViewAd.setAdUnitId(getString(R.string.interstitial_ad2_catalog_view));
            loadCatalogViewAd();
            catalogViewAd.setAdListener(new HomeFragment$13(this));
        }
        // The paid-catalog ad is created and loaded regardless of adsDisabled.
        paidCatalogAd = new InterstitialAd(getActivity());
        paidCatalogAd.setAdUnitId(getString(R.string.interstitial_ad3_paid_catalog_view));
        loadPaidCatalogAd();
        paidCatalogAd.setAdListener(new HomeFragment$7(this));

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        settingsButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        retouchButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        seeAllStickerButton.setOnClickListener(this);
        seeAllBgButton.setOnClickListener(this);

        // Must run after catalogAdapter is set, because loadOfflineData notifies it.
        loadOfflineData();

        // The margin is 32dp converted to pixels and the side padding twice that, and with
        // clipping off the neighbouring pages draw into the padding. On a density of 2.0 the
        // margin is 64px and each side's padding 128px.
        int margin = (int) (getResources().getDisplayMetrics().density * 32);
        int padding = margin + margin;
        sampleViewPager.setPageMargin(margin);
        sampleViewPager.setPadding(padding, 0, padding, 0);
        sampleViewPager.setClipChildren(false);
        // Large and extra-large screens keep 5 pages alive off screen, other screens 3.
        if (isTablet(getActivity())) {
            sampleViewPager.setOffscreenPageLimit(5);
        } else {
            sampleViewPager.setOffscreenPageLimit(3);
        }
        sampleViewPager.setPageTransformer(false, new ScalePageTransformer(getActivity()));
        // Replace the pager's scroller to change the page scroll speed
        try {
            // Sets ViewPager's private mScroller field through reflection. If the field is absent
            // or cannot be set, the exception is printed and the default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(sampleViewPager.getContext());
            scrollerField.set(sampleViewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        //Bind the pageIndicator to the ImageSlider.
        sampleIndicator.setViewPager(sampleViewPager);
        sampleIndicator.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.color_app_divider));
        sampleIndicator.setFillColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        sampleViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While a finger is on the sample pager the swipe layout is disabled, so
                // horizontal drags are not taken as a pull; ACTION_UP enables it again.
                refreshLayout.setEnabled(false);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        refreshLayout.setEnabled(true);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still pages normally.
                return false;
            }
        });
        // The advertising pager uses the same off-screen page limits as the sample pager.
        adViewPager.setClipChildren(false);
        if (isTablet(getActivity())) {
            adViewPager.setOffscreenPageLimit(5);
        } else {
            adViewPager.setOffscreenPageLimit(3);
        }
    }

    @Override
    public void onClick(View view) {
        // Each destination screen is a fragment put in the intent under EXTRA_FRAGMENT_SIGNUP and
        // hosted by BaseFragmentActivity; the list screens also get a bundle naming a sub-category
        // and endpoint.
        switch (view.getId()) {
            case R.id.errorView:
                loadOfflineData();
                break;
            case R.id.btnSeeAllBGCat:
            // Gallery and see-all-backgrounds share this branch and open the same background
            // catalog list.
            case R.id.btnGallery: {
                Intent i = new Intent(getActivity(), BaseFragmentActivity.class);
                CatalogBySubCatFragment fragment = new CatalogBySubCatFragment();
                Bundle bundle = new Bundle();
                // Sub-category 49 is the same id loadSampleImages sends.
                bundle.putInt("sub+category_id", 49);
                bundle.putString("api_name",
                        "https://203.0.113.10/app_backend/api/public/api/getBackgroundCatalogBySubCategoryId");
                i.putExtra("bundle", bundle);
                i.putExtra("EXTRA_FRAGMENT_SIGNUP", fragment);
                startActivity(i);
                break;
            }
            case R.id.btnRetouch: {
                // When either storage permission is missing, the request goes out with code 123
                // and the picker starts later from onRequestPermissionsResult; when both are held
                // it starts right here.
                pendingPermissionAction = 1;
                List<String> permissionsList = new ArrayList<String>();
                addPermissionIfNeeded(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE);
                addPermissionIfNeeded(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionsList.size() > 0) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 123);
                    break;
                }
                if (pendingPermissionAction == 1) {
                    startImagePicker();
                }
                break;
            }
            case R.id.btnRateUs:
                StoreLinkHelper.openStoreListing(getActivity(), getActivity().getPackageName());
                break;
            case R.id.btnSeeAllSticker: {
                Intent i = new Intent(getActivity(), BaseFragmentActivity.class);
                CatalogBySubCatFragment fragment = new CatalogBySubCatFragment();
                Bundle bundle = new Bundle();
                // Sub-category 48 is the same id loadFeaturedCatalogs sends.
                bundle.putInt("sub+category_id", 48);
                bundle.putString("api_name",
                        "https://203.0.113.10/app_backend/api/public/api/getCatalogBySubCategoryId");
                i.putExtra("bundle", bundle);
                i.putExtra("EXTRA_FRAGMENT_SIGNUP", fragment);
                startActivity(i);
                break;
            }
            case R.id.btnSetting: {
                Intent i = new Intent(getActivity(), BaseFragmentActivity.class);
                i.putExtra("EXTRA_FRAGMENT_SIGNUP", new SettingsFragment());
                startActivity(i);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A successful crop opens BackgroundActivity with the output URI string as
            // img_file_path, then shows the crop-done ad if it has loaded. A crop error is only
            // read out of the intent.
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    Uri output = UCrop.getOutput(data);
                    new StringBuilder().append("Cropped image: ").append(output);
                    // A null or empty output skips the editor but still reaches the ad check
                    // below.
                    if (output != null && output.toString().length() > 0) {
                        Intent i = new Intent(getActivity(), BackgroundActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("img_file_path", output.toString());
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                    // cropDoneAd is null when ads are disabled, which is why both are checked.
                    if (!adsDisabled && cropDoneAd != null && cropDoneAd.isLoaded()) {
                        cropDoneAd.show();
                    }
                    break;
                }
                if (resultCode == UCrop.RESULT_ERROR) {
                    try {
                        Throwable error = UCrop.getError(data);
                        if (error != null && error.getMessage() != null) {
                            new StringBuilder().append("cropError: ").append(error.getMessage());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Request code 3111 carries the picked image. When the picker field is null, for
            // example after the fragment was created again, a new picker wired to pickerCallback
            // is made so the data can still be submitted.
            case 3111:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (imagePicker == null) {
                        imagePicker = new ImagePicker(getActivity());
                        imagePicker.setCallback(pickerCallback);
                    }
                    imagePicker.submit(data);
                }
                break;
            default:
                break;
        }
        // The superclass is called for every request code, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // Both permissions start as granted and only the entries actually returned
                // overwrite them, since a permission already held was not part of the request.
                // Example: only WRITE was requested and denied, so WRITE maps to denied, READ
                // stays granted, and the toast is shown.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                new StringBuilder().append("total permission: ").append(permissions.length);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The picker opens only when both map entries are granted and the pending
                    // action is 1.
                    if (pendingPermissionAction == 1) {
                        startImagePicker();
                    }
                    break;
                }
                Toast.makeText(getActivity(), R.string.err_permission_denied, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityUtils.refresh(getActivity());
        // Clearing the flag lets the next catalog download open the catalog screen again after the
        // user comes back here.
        poolLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any still-showing progress dialog so it does not outlive the fragment.
        hideProgress();
    }

    /**
     * Checks the picked file and opens the crop screen for it
     * @param path
     */
    private void startCrop(String path) {
        //Check for valid extension
        String fileExtension = FileHelper.getFileExtension(path);

        // Only the extensions jpg, png and jpeg pass. Any other extension hides the progress
        // dialog and shows a snackbar without cropping.
        if (!fileExtension.equals("jpg") && !fileExtension.equals("png") && !fileExtension.equals("jpeg")) {
            hideProgress();
            Snackbar.make(recyclerView, "Please select valid file", Snackbar.LENGTH_LONG).show();
        } else if (path != null) {
            //File check
            File f = new File(path);
            // Files over 20 MiB (20 * 1024 * 1024 = 20,971,520 bytes) are rejected; a missing file
            // has length 0 and passes this check.
            if (f.length() > 20 * 1024 * 1024) {
                hideProgress();
                Snackbar.make(recyclerView, getString(R.string.err_img_too_large), Snackbar.LENGTH_LONG).show();
                return;
            }

            selectedImagePath = path;
            hideProgress();
            try {

                Uri imageUri = Uri.parse("file://" + selectedImagePath);
                Uri.parse(selectedImagePath);
                UCrop uCrop = UCrop.of(imageUri, Uri.fromFile(new File(getActivity().getCacheDir(), "crop.png")))
                        .withMaxResultSize(1024, 1024);

                UCrop.Options options = new UCrop.Options();
                // Lossless PNG at quality 100, a free-form crop frame and visible bottom controls.
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setCompressionQuality(100);
                // true -> hide bottom controls
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(true);
                //colors
                options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.color_app_font_secondary));
                uCrop = uCrop.withOptions(options);

                // Any exception while building or starting uCrop is printed, and the user sees
                // nothing more.
                uCrop.start(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            //failed to pick image
            hideProgress();
            Toast.makeText(getActivity(), R.string.err_failed_to_pick_img, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches sample images for sub-category 49 to replace the offline samples in the pager, then
     * continues the chain with loadRecommendation. A null token first triggers a guest login with
     * event 1, which calls this method again.
     */
    private void loadSampleImages() {
        final PageRequest imageRequest = new PageRequest();

        String sessionToken = PreferenceStore.getInstance().getSessionToken();
        if (sessionToken == null) {
            loginAndContinue(1);
            return;
        }

        imageRequest.setSubCategoryId(49);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + sessionToken);

        String jsonBody = new Gson().toJson(imageRequest, PageRequest.class);
        new StringBuilder().append("API_TO_CALL: ")
                .append("https://203.0.113.10/app_backend/api/public/api/getSampleImagesForMobile")
                .append("\nRequest:").append(jsonBody);
        GsonRequest<ImageListResponse> apiRequest = new GsonRequest<>(
                "https://203.0.113.10/app_backend/api/public/api/getSampleImagesForMobile",
                jsonBody,
                ImageListResponse.class,
                headers, new Response.Listener<ImageListResponse>() {
            @Override
            public void onResponse(ImageListResponse response) {
                new StringBuilder().append("getAllSampleImage Response : ").append(response.getResponse().imageList);

                // loadRecommendation runs on every successful response, even one with an empty
                // list.
                loadRecommendation();

                // When the server list is empty the offline samples stay in the pager.
                if (getActivity() != null && isAdded() && response.getResponse().imageList.size() > 0) {
                    ArrayList<ImageDetail> imageList = new ArrayList<ImageDetail>();
                    imageList.addAll(response.getResponse().imageList);
                    showSampleImages(imageList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                boolean unhandled = true;
                new StringBuilder().append("Response:").append(error.getMessage());

                if (getActivity() == null || !isAdded()) return;

                if (error instanceof ApiError) {
                    ApiError exception = (ApiError) error;
                    new StringBuilder().append("Status Code: ").append(exception.getCode());
                    // A 400 starts a guest login that resumes with event 1. A 401 with a non-empty
                    // error cause has that cause saved as the session token and the request
                    // retried. Any other code, or a 401 without a cause, counts as unhandled.
                    switch (exception.getCode()) {
                        case 400:
                            loginAndContinue(1);
                            unhandled = false;
                            break;
                        case 401: {
                            //Parse error cause and save as session token
                            String errCause = exception.getErrCause();
                            if (errCause != null && !errCause.isEmpty()) {
                                PreferenceStore.getInstance().saveSessionToken(errCause);
                                loadSampleImages();
                                unhandled = false;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    if (unhandled) {
                        new StringBuilder().append("getAllSampleImage Response:").append(exception.getMessage());
                    }
                } else {
                    ErrorMessages.getErrorMessage(error);
                }
                // Hides the progress dialog only when the fragment was still attached; the early
                // return above skips it.
                hideProgress();
            }
        });

        // Stops before queueing when the fragment detached while the request was being built.
        if (getActivity() == null || !isAdded()) return;

        apiRequest.addHeader("api_name", "https://203.0.113.10/app_backend/api/public/api/getSampleImagesForMobile");
        apiRequest.addHeader("request_json", jsonBody);
        apiRequest.setShouldCache(true);

        // Passing false only soft-expires the entry, so Volley may still deliver the cached copy
        // first and then the network response, running the listener twice.
        RequestManager.getInstance(getActivity()).getRequestQueue().getCache()
                .invalidate(apiRequest.getCacheKey(), false); // otherwise cached response will be used
        // Zero retries: a timeout or failure goes straight to the error listener.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance(getActivity()).addToRequestQueue(apiRequest);
    }

    /**
     * Loads the recommended links
     */
    void loadRecommendation() {
        // The recommended section is hidden before every load, including loads that end in a guest
        // login instead of a request.
        recommendedLayout.setVisibility(View.GONE);
        String sessionToken = PreferenceStore.getInstance().getSessionToken();
        // A null or empty token starts a guest login with event 3, which calls this method again.
        if (sessionToken == null || sessionToken.length() == 0) {
            loginAndContinue(3);
            return;
        }

        final PageRequest imageRequest = new PageRequest();
        imageRequest.setPage(1);
        // Asks for page 1 of sub-category 47 for the Android type; both listener objects are built
        // with this fragment.
        imageRequest.setSubCategoryId(47);
        imageRequest.setType("Android");

        String jsonBody = new Gson().toJson(imageRequest, PageRequest.class);
        new StringBuilder().append("API_TO_CALL: ")
                .append("https://203.0.113.10/app_backend/api/public/api/getLink")
                .append("\tRequest: \n").append(jsonBody);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + sessionToken);

        GsonRequest<CategoryLinkResponse> apiRequest = new GsonRequest<>(
                "https://203.0.113.10/app_backend/api/public/api/getLink",
                jsonBody,
                CategoryLinkResponse.class,
                headers, new HomeFragment$20(this), new HomeFragment$2(this));

        // Queued only while attached, through the application context's request queue.
        if (getActivity() != null && isAdded()) {
            apiRequest.addHeader("api_name", "https://203.0.113.10/app_backend/api/public/api/getLink");
            apiRequest.addHeader("request_json", jsonBody);
            apiRequest.setShouldCache(true);
            RequestManager.getInstance(getActivity().getApplicationContext()).getRequestQueue().getCache()
                    .invalidate(apiRequest.getCacheKey(), false); // otherwise cached response will be used
            apiRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(apiRequest);
        }
    }

    /**
     * Loads the featured catalogs
     */
    void loadFeaturedCatalogs() {
        // Requests featured catalogs for sub-category 48. A null or empty token starts a guest
        // login with event 2, and that path clears catalogList before calling this method again.
        String sessionToken = PreferenceStore.getInstance().getSessionToken();
        if (sessionToken == null || sessionToken.length() == 0) {
            loginAndContinue(2);
            return;
        }

        final PageRequest catalogRequest = new PageRequest();
        catalogRequest.setSubCategoryId(48);

        String jsonBody = new Gson().toJson(catalogRequest, PageRequest.class);
        new StringBuilder().append("API_TO_CALL: ")
                .append("https://203.0.113.10/app_backend/api/public/api/getFeaturedCatalogBySubCategoryId")
                .append("\tRequest: \n").append(jsonBody);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + sessionToken);

        // The same response type as recommendations is parsed, and both listener objects are built
        // with this fragment.
        GsonRequest<CategoryLinkResponse> apiRequest = new GsonRequest<>(
                "https://203.0.113.10/app_backend/api/public/api/getFeaturedCatalogBySubCategoryId",
                jsonBody,
                CategoryLinkResponse.class,
                headers, new HomeFragment$18(this), new HomeFragment$19(this));

        if (getActivity() != null && isAdded()) {
            apiRequest.addHeader("api_name",
                    "https://203.0.113.10/app_backend/api/public/api/getFeaturedCatalogBySubCategoryId");
            apiRequest.addHeader("request_json", jsonBody);
            apiRequest.setShouldCache(true);
            RequestManager.getInstance(getActivity().getApplicationContext()).getRequestQueue().getCache()
                    .invalidate(apiRequest.getCacheKey(), false); // otherwise cached response will be used
            apiRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(apiRequest);
        }
    }

    /**
     * Adds the catalogs that are not in the list yet to its top
     * @param newList
     */
    void mergeCatalogList(ArrayList<Category> newList) {
        // Reverses the caller's list in place, then inserts each absent item at index 0, which
        // restores the original order at the top. Example: catalogList [X] and newList [A, B, C];
        // reversed to [C, B, A], the inserts give [C, X], [B, C, X], then [A, B, C, X].
        Collections.reverse(newList);
        // Presence is checked against this snapshot, not the growing list, so two items in newList
        // with the same id are both inserted.
        ArrayList<Category> existingList = new ArrayList<>();
        existingList.addAll(catalogList);
        new StringBuilder().append("dataList size: ").append(catalogList.size()).append("\tShow Ad after 5 items");
        for (Category c : newList) {
            int newCatalogId = c.getCatalogId();
            boolean isPresent = false;
            for (Category oldC : existingList) {
                // Null and offline entries never count as present, so an online catalog with the
                // same id as an offline one is still added. The adapter is not notified in this
                // method.
                if (oldC != null && !oldC.isOffline() && oldC.getCatalogId().intValue() == newCatalogId) {
                    isPresent = true;
                }
            }
            if (!isPresent) {
                catalogList.add(0, c);
            }
            new StringBuilder().append("Ad adCount: 0 stickerCatList: ").append(catalogList.size());
        }
    }

    /**
     *
     * @param sampleImageList
     */
    private void showSampleImages(ArrayList<ImageDetail> sampleImageList) {
        // Builds a new adapter on each call, so the offline list and the server list each get
        // their own adapter in the pager.
        SampleImageAdapter mAdapter = new SampleImageAdapter(getActivity(), sampleImageList, imageLoader);
        sampleViewPager.setAdapter(mAdapter);
        mAdapter.clickListener = new ResultCallback() {
            @Override
            public void onResult(int actionType) {

            }

            @Override
            public void onResult(int position, Object model) {
                ImageDetail sampleImage = (ImageDetail) model;
                if (sampleImage != null) {
                    new StringBuilder().append("SampleImage Click: ").append(sampleImage.getImgId());

                    String originalImageUrl = sampleImage.getOriginalCompressedImg();

                    // A sample with no compressed original URL ignores the tap.
                    if (originalImageUrl == null || originalImageUrl.length() <= 0) {
                        return;
                    }
                    pendingPermissionAction = 1;

                    String url = "";
                    String frame_image = "";
                    // Type 1 opens the image as the background with no frame; any other type, null
                    // included, opens it as the frame over an empty background. Both keys are
                    // always put, one of them empty.
                    if (sampleImage.getImageType() != null && sampleImage.getImageType() == 1) {
                        url = originalImageUrl; //Background Image
                        frame_image = ""; // Frame Image for overlap
                    } else {
                        url = ""; //Background Image
                        frame_image = originalImageUrl; // Frame Image for overlap
                    }
                    Intent i = new Intent(getActivity(), BackgroundActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bg_image", url);
                    bundle.putString("frame_image", frame_image);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }

            @Override
            public void onResult(int actionType, String responseText) {

            }
        };
    }

    /**
     * Handles the images of the selected catalog
     * @param response
     */
    private void handleCatalogImages(CategoryPageResponse response) {
        // Collects each image's compressed URL for prefetching. An empty catalog instead shows a
        // snackbar and closes the purchase dialog.
        ArrayList<ImageItem2> imagesList = response.getResponse().getImageList();
        if (imagesList.size() > 0) {
            ArrayList<String> poolList = new ArrayList<>();
            for (ImageItem2 images : imagesList) {
                poolList.add(images.getCompressedImg());
            }
            loadPool(poolList, response);
        } else {
            hideProgress();
            Snackbar.make(recyclerView, "Catalog is empty", Snackbar.LENGTH_SHORT).show();
            dismissPurchaseDialog();
        }
    }

    private void loadPool(ArrayList<String> poolList, CategoryPageResponse response) {
        // Runs at most once until onResume clears poolLoaded; a later response only hides the
        // progress dialog and opens nothing.
        if (poolLoaded) {
            hideProgress();
            return;
        }
        new StringBuilder().append("Pool : ").append(poolList.size());
        // Each URL is queued for download into the disk cache without waiting, so the catalog
        // screen opens before the downloads finish.
        for (String imageUrl : poolList) {
            //Load into disk
            ImageCacheProvider.with(getActivity().getApplicationContext()).asFile().load(imageUrl).submit();
        }

        poolLoaded = true;

        ImageListContainer imageListPayload = new ImageListContainer();
        imageListPayload.setImageList(response.getResponse().getImageList());
        openCatalogScreen(imageListPayload);

        dismissPurchaseDialog();
    }

    /**
     * Serializes the image list to JSON under bg_image_res. is_frame is false only when
     * fragmentMode is 1, so modes 0 and 2 open the list as frames.
     */
    void openCatalogScreen(ImageListContainer imageListPayload) {
        hideProgress();

        Intent i = new Intent(getActivity(), BaseFragmentActivity.class);
        CatalogImageFragment d = new CatalogImageFragment();

        Gson gson = new Gson();

        String catalogStr = gson.toJson(imageListPayload);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_frame", fragmentMode != 1);
        bundle.putString("bg_image_res", catalogStr);
        i.putExtra("bundle", bundle);
        i.putExtra("EXTRA_FRAGMENT_SIGNUP", d);
        startActivity(i);
    }


    /**
     * Resets the pager and catalogList from the bundled assets sample_img.json and
     * frame_catalog.json, then starts the network sample load. It needs catalogAdapter and the
     * pagers, so it must not run before onViewCreated sets them.
     */
    void loadOfflineData() {
        ArrayList<ImageDetail> offlineList = new ArrayList<ImageDetail>();
        String jsonStr = AssetReader.readAsset(getActivity(), "sample_img.json");
        Gson gson = new Gson();
        ImageListResponse response = gson.fromJson(jsonStr, ImageListResponse.class);
        offlineList.addAll(response.getResponse().imageList);

        new StringBuilder().append("getAllSampleImage() -> Offline list size: ").append(offlineList.size());

        //Load currently offline sample image
        showSampleImages(offlineList);

        // Cleared before the featured entries are added, so a refresh does not duplicate them.
        catalogList.clear();

        ArrayList<Category> tempOfflineList = new ArrayList<Category>();
        ArrayList<Category> parsedOfflineList = new ArrayList<Category>();
        String catalogJson = AssetReader.readAsset(getActivity(), "frame_catalog.json");
        CategoryLinkResponse catalogResponse = gson.fromJson(catalogJson, CategoryLinkResponse.class);
        parsedOfflineList.addAll(catalogResponse.getResponse().categoryList);

        new StringBuilder().append("getAllOfflineFeaturedStickerCatalog() -> Offline list size: ").append(parsedOfflineList.size());
        for (Category t : parsedOfflineList) {
            // Only catalogs whose isFeatured is 1 are kept. The value is unboxed, so each asset
            // entry needs that field.
            if (t.getIsFeatured().intValue() == 1) {
                tempOfflineList.add(t);
            }
        }

        new StringBuilder().append("tempOfflineList size: ").append(tempOfflineList.size());
        catalogList.addAll(tempOfflineList);

        catalogAdapter.notifyDataSetChanged();
        loadSampleImages();
    }

    /**
     * Logs in as guest and continues with the given event
     * @param eventCode 1=sample images, 2=featured catalogs, 3=recommendation, 4=catalog images
     */
    void loginAndContinue(final int eventCode) {
        // Posts an empty JSON object to the guest login endpoint with no auth header and no
        // caching, stores the returned token, then resumes the step named by eventCode. Example:
        // loadCatalogImages finds no token and calls this with 4, and success calls
        // loadCatalogImages again with the new token.
        String apiToCall = "https://203.0.113.10/app_backend/api/public/api/doLoginForGuest";
        final String jsonBody = "{}";
        GsonRequest<SessionResponse> loginRequest = new GsonRequest<>(apiToCall, jsonBody,
                SessionResponse.class,
                null,
                new Response.Listener<SessionResponse>() {
                    @Override
                    public void onResponse(SessionResponse response) {
                        String sessionToken = response.getResponse().getSessionToken();

                        // An empty token ends the chain quietly, without hiding the progress
                        // dialog.
                        if (sessionToken == null || sessionToken.length() <= 0) {
                            return;
                        }

                        PreferenceStore.getInstance().saveSessionToken(response.getResponse().getSessionToken());

                        //Task after registration
                        switch (eventCode) {
                            case 1:
                                loadSampleImages();
                                break;
                            case 2:
                                // Event 2 clears catalogList before reloading featured catalogs,
                                // without notifying the adapter here.
                                catalogList.clear();
                                loadFeaturedCatalogs();
                                break;
                            case 3:
                                loadRecommendation();
                                break;
                            case 4:
                                loadCatalogImages();
                                break;
                            default:
                                break;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new StringBuilder().append("doGuestLoginRequest Response:").append(error.getMessage());

                        if (getActivity() != null && isAdded()) {
                            ErrorMessages.getErrorMessage(error);
                        }
                        // On error the progress dialog is hidden and the interrupted step is not
                        // resumed.
                        hideProgress();
                    }
                });

        // Nothing is queued once the fragment has detached, so the pending step is dropped.
        if (getActivity() == null || !isAdded()) return;

        loginRequest.setShouldCache(false);
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(loginRequest);
    }

    /**
     * Creates the non-cancelable spinner dialog once and reuses it; a later call only shows it
     * again after a dismiss.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Dismisses but keeps the dialog object so showProgress can reuse it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the dialog for a catalog that is not free yet
     * @param imageUrl preview image
     */
    void showPurchaseDialog(final String imageUrl) {
        // Builds a new dialog on each call and stores its button and payment spinner in fields,
        // which startCatalogDownload and dismissPurchaseDialog read later. Any failure while
        // building is printed.
        try {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_catalog_purchase, null);
            purchaseButton = (Button) view.findViewById(R.id.btnPurchase);
            ImageView previewImage = (ImageView) view.findViewById(R.id.previewImg);
            final ProgressBar imageProgress = (ProgressBar) view.findViewById(com.google.android.gms.R.id.progressBar);
            paymentProgress = (ProgressBar) view.findViewById(R.id.paymentProgress);
            paymentProgress.setVisibility(View.GONE);
            paymentProgress.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.MULTIPLY);
            // The button first reads as a free trial; a tap shows the paid-catalog ad if it has
            // loaded, then starts the download.
            purchaseButton.setText(R.string.btn_try_for_free);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            purchaseDialog = builder.create();
            // A failure of show() is printed so the remaining setup still runs.
            try {
                purchaseDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            purchaseDialog.setCanceledOnTouchOutside(false);
            if (purchaseDialog != null && purchaseDialog.getWindow() != null) {
                purchaseDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            }
            imageProgress.setVisibility(View.VISIBLE);
            // The preview spinner is handed, with this fragment, to the loader's callback object.
            imageLoader.loadImage(previewImage, imageUrl, new HomeFragment$8(this, imageProgress));
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaidCatalogAd();
                    startCatalogDownload(imageUrl);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlocks the selected catalog and downloads its images
     * @param catalogImage
     */
    private void startCatalogDownload(String catalogImage) {
        // Records the purchase under catalogId, once as a string and once as a number, before any
        // other step.
        downloadManager.recordPurchase(String.valueOf(catalogId), catalogId);
        // Modes 1 and 2 mark the selected entry free in place and refresh the strip; other modes
        // skip this.
        switch (fragmentMode) {
            case 1:
            case 2: {
                if (selectedStickerIndex >= 0 && catalogList.get(selectedStickerIndex) != null) {
                    catalogList.get(selectedStickerIndex).setIsFree(1);
                    new StringBuilder().append("Update sticker ").append(catalogList.get(selectedStickerIndex).getName());
                }
                catalogAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
        // The first call switches the dialog to a downloading state and disables the button so it
        // cannot be tapped again; a call that finds the spinner already visible skips this.
        if (paymentProgress != null && purchaseButton != null && paymentProgress.getVisibility() != View.VISIBLE) {
            paymentProgress.setVisibility(View.VISIBLE);
            purchaseButton.setText(R.string.btn_downloading);
            purchaseButton.setEnabled(false);
        }
        loadCatalogImages();
    }

    /**
     * Hides the payment spinner and closes the dialog only if it is showing; any error is printed.
     */
    private void dismissPurchaseDialog() {
        try {
            if (purchaseDialog != null && purchaseDialog.isShowing()) {
                if (paymentProgress != null && paymentProgress.getVisibility() == View.VISIBLE) {
                    paymentProgress.setVisibility(View.GONE);
                }
                purchaseDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    void pushGetCatalogEvent(String catalogId) {
        // Only logs the id at info level under the HomeFragment tag.
        Log.i("HomeFragment", "get catalog: " + catalogId);
    }

    void loadCropDoneAd()
    {
        // Each loader builds a fresh request through AdManager. cropDoneAd and catalogViewAd are
        // null when ads are disabled, so their loaders may run only inside the adsDisabled check.
        AdRequest request = AdManager.buildAdRequest();
        cropDoneAd.loadAd(request);
    }

    void loadPaidCatalogAd()
    {
        AdRequest request = AdManager.buildAdRequest();
        paidCatalogAd.loadAd(request);
    }

    void loadCatalogViewAd()
    {
        AdRequest request = AdManager.buildAdRequest();
        catalogViewAd.loadAd(request);
    }

    private void showCatalogViewAd() {
        // Shown only when ads are enabled and the ad has finished loading.
        if (!adsDisabled && catalogViewAd != null && catalogViewAd.isLoaded()) {
            catalogViewAd.show();
        }
    }

    void showPaidCatalogAd() {
        // Not gated by adsDisabled; it needs only a loaded ad.
        if (paidCatalogAd != null && paidCatalogAd.isLoaded()) {
            paidCatalogAd.show();
        }
    }

    /**
     * start image picker
     */
    private void startImagePicker() {
        //initiate picker and start
        pickerStarted = true;
        // A new picker replaces any earlier one, wired to pickerCallback, with one image and no
        // camera; onActivityResult submits request code 3111 data to it.
        imagePicker = new ImagePicker(getActivity());
        imagePicker.setCallback(pickerCallback);
        imagePicker.showCamera = false;
        imagePicker.allowMultiple = false;
        imagePicker.start();
    }

    /**
     * Loads the images of the selected catalog
     */
    final void loadCatalogImages() {

        // The spinner is shown only when a purchase dialog exists but is not showing. While the
        // dialog shows, its payment spinner is the indicator, and before any dialog exists no
        // spinner appears.
        if (purchaseDialog != null && !purchaseDialog.isShowing()) {
            showProgress();
        }

        String sessionToken = PreferenceStore.getInstance().getSessionToken();
        // A null or empty token starts a guest login with event 4, which calls this method again.
        if (sessionToken == null || sessionToken.length() == 0) {
            loginAndContinue(4);
            return;
        }

        PageRequest imagesRequest = new PageRequest();
        imagesRequest.setPage(1);
        // Requests page 1 of the images for the current catalogId field.
        imagesRequest.setCatalogId(catalogId);

        String jsonBody = new Gson().toJson(imagesRequest, PageRequest.class);
        new StringBuilder().append("API_TO_CALL: ")
                .append("https://203.0.113.10/app_backend/api/public/api/getImagesByCatalogId")
                .append("\tRequest: \n").append(jsonBody);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + sessionToken);

        GsonRequest<CategoryPageResponse> apiRequest = new GsonRequest<>(
                "https://203.0.113.10/app_backend/api/public/api/getImagesByCatalogId",
                jsonBody,
                CategoryPageResponse.class,
                headers, new Response.Listener<CategoryPageResponse>() {
            @Override
            public void onResponse(CategoryPageResponse response) {

                new StringBuilder().append(" bgImageByCat Response : ").append(response.getResponse().getImageList().size());

                // Handled only while attached; handleCatalogImages then prefetches the images and
                // opens the catalog screen.
                if (getActivity() != null) {
                    handleCatalogImages(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("Response:").append(error.getMessage());

                if (getActivity() != null) {
                    if (error instanceof ApiError) {
                        ApiError exception = (ApiError) error;
                        new StringBuilder().append("Status Code: ").append(exception.getCode());
                        boolean unhandled = true;
                        // Same recovery as for sample images, resuming with event 4. Unhandled API
                        // errors and all other errors show their message in a snackbar.
                        switch (exception.getCode()) {
                            case 400:
                                loginAndContinue(4);
                                unhandled = false;
                                break;
                            case 401: {
                                //Parse error cause and save as session token
                                String errCause = exception.getErrCause();
                                if (errCause != null && !errCause.isEmpty()) {
                                    PreferenceStore.getInstance().saveSessionToken(errCause);
                                    loadCatalogImages();
                                    unhandled = false;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        if (unhandled) {
                            new StringBuilder().append(" bgImageByCat Response:").append(exception.getMessage());
                            Snackbar.make(recyclerView, exception.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        String message = ErrorMessages.getErrorMessage(error);
                        Snackbar.make(recyclerView, message, Snackbar.LENGTH_LONG).show();
                    }
                }
                // Every path through this error listener hides the progress dialog, including
                // those that started a retry.
                hideProgress();
            }
        });

        Activity activity = getActivity();
        if (activity != null) {
            apiRequest.addHeader("api_name", "https://203.0.113.10/app_backend/api/public/api/getImagesByCatalogId");
            apiRequest.addHeader("request_json", jsonBody);
            apiRequest.setShouldCache(true);
            RequestManager.getInstance(activity.getApplicationContext()).getRequestQueue().getCache()
                    .invalidate(apiRequest.getCacheKey(), false); // otherwise cached response will be used
            apiRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(activity.getApplicationContext()).addToRequestQueue(apiRequest);
        }
    }


    /**
     * check if the screen is large
     * @param context
     * @return
     */
    private static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout and compares them, so both large and extra-large
        // screens count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     *
     * @param permissionsList
     * @param permission
     * @return
     */
    private boolean addPermissionIfNeeded(List<String> permissionsList, String permission) {
        // Adds the permission to the list when it is not granted. The result is false only when it
        // is missing and Android says no rationale should be shown, and true otherwise.
        boolean permitted = true;
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission)) {
                permitted = false;
            }
        }
        return permitted;
    }
}
