/*
 * Shows a grid of images passed in as JSON through the fragment arguments. When one is picked, it
 * opens BackgroundActivity with that image as either a frame or a background. onCreate reads the
 * ad-free flag, parses the arguments and prepares a reusable interstitial ad. onViewCreated loads
 * a banner and builds the adapter over the parsed list, so the list must be ready before the view
 * exists. After a pick, the interstitial is shown only to users without the ad-free purchase and
 * only if it has finished loading.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.activity.BackgroundActivity;
import com.talvabex.allfestivalapp.ui.view.AutoFitRecyclerView;

import java.util.ArrayList;

public class CatalogImageFragment extends BaseFragment
{
	private AdManager advertiseHandler;
	/**
	 * Read once in onCreate, so a purchase made while this fragment exists takes effect only for a
	 * new instance.
	 */
	private boolean hasPurchasedPro;
	private AutoFitRecyclerView listAllImage;
	private InterstitialAd mInterstitialCropAd;
	/**
	 * Starts empty, so the adapter gets an empty list when there are no arguments or the JSON
	 * parses to null.
	 */
	private ArrayList<ImageItem2> bgImageList = new ArrayList<>();
	/**
	 * Decides whether a picked image is sent under the frame key or the background key.
	 */
	private boolean is_sticker = false;


	final void loadInterstitialAd()
	{
		mInterstitialCropAd.loadAd(AdManager.buildAdRequest());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		hasPurchasedPro = PreferenceStore.getInstance().isAdFreePurchased();
		advertiseHandler = new AdManager(getActivity());
		Bundle b = getArguments();

		mInterstitialCropAd = new InterstitialAd(getActivity());
		mInterstitialCropAd.setAdUnitId(getString(R.string.interstitial_ad1_crop_done));
		loadInterstitialAd();
		mInterstitialCropAd.setAdListener(new AdListener()
		{
			@Override
			public final void onAdClosed()
			{
				super.onAdClosed();
				// An interstitial is shown once, so a new one is requested after each close to be
				// ready for the next pick.
				loadInterstitialAd();
			}

			@Override
			public final void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public final void onAdLeftApplication()
			{
				super.onAdLeftApplication();
			}

			@Override
			public final void onAdLoaded()
			{
				super.onAdLoaded();
			}

			@Override
			public final void onAdOpened()
			{
				super.onAdOpened();
			}
		});


		if (b != null) {
			Gson gson = new Gson();
			// Gson returns null for a null string, which the check below handles by keeping the
			// empty list.
			ImageListContainer imageListContainer = gson.fromJson(b.getString("bg_image_res"), ImageListContainer.class);
			if (imageListContainer != null)
				bgImageList = imageListContainer.getImageList();

			// getBoolean gives false when the key is absent, so images default to backgrounds.
			is_sticker = b.getBoolean("is_frame");
		}
		new StringBuilder("bgImageList size:").append(bgImageList.size());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_catalog_image, container, false);
		listAllImage = (AutoFitRecyclerView) view.findViewById(R.id.listAllImage);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		AdView adView = (AdView) view.findViewById(R.id.adView);
		advertiseHandler.loadBannerAd(adView);
		ImageAdapter imageAdapter = new ImageAdapter(getActivity(), new GlideImageLoader(getActivity().getApplicationContext()), bgImageList);
		listAllImage.setAdapter(imageAdapter);

		// Only the (int, String) overload acts on a selection; the other two overloads do nothing.
		imageAdapter.clickListener = new ResultCallback()
		{
			@Override
			public void onResult(int i)
			{

			}

			@Override
			public void onResult(int i, String result)
			{
				// Null or empty results are ignored, so no activity starts and no ad is shown.
				if (result != null && result.length() > 0) {
					Intent intent = new Intent(getActivity(), BackgroundActivity.class);
					final Bundle b = new Bundle();
					if (is_sticker) {
						b.putString("frame_image", result);
					} else {
						b.putString("bg_image", result);
					}
					intent.putExtras(b);
					startActivity(intent);

					if (!hasPurchasedPro) {
						if (mInterstitialCropAd != null) {

							// If the ad is still loading it is simply skipped for this pick.
							if (mInterstitialCropAd.isLoaded())
								mInterstitialCropAd.show();
						}
					}
				}
			}

			@Override
			public void onResult(int position, Object object)
			{

			}
		};
	}
}
