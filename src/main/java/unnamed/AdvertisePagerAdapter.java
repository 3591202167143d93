/*
 * Builds one card page per LinkItem when the ViewPager asks for it and loads the link's compressed
 * image into it through the shared ImageLoader. Each page is added to the container when created
 * and removed when the pager drops it. The click handler reads the link's URL at the moment of the
 * tap.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvabex.allfestivalapp.R;

import java.util.ArrayList;

/**
 * Pages of the recommended links: each shows the link's image and opens its store listing (or its URL) on tap.
 */
public final class AdvertisePagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<LinkItem> linkList;
    private ImageLoader imageLoader;

    public AdvertisePagerAdapter(Activity activity, ArrayList<LinkItem> linkList, ImageLoader imageLoader) {
        this.activity = activity;
        this.linkList = linkList;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return linkList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key that instantiateItem returns, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LinkItem link = linkList.get(position);
        // Inflated without attaching, because the adapter must add the page to the container
        // itself before it returns it.
        View page = LayoutInflater.from(activity).inflate(R.layout.card_advertise, container, false);
        ImageView imgAdvertise = (ImageView) page.findViewById(R.id.imgAdvertise);
        imageLoader.loadImage(imgAdvertise, link.getCompressedImg(), null);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A URL whose query is ?id=app.name yields app.name; a URL without an id parameter
                // yields null.
                String packageName = Uri.parse(link.getUrl()).getQueryParameter("id");
                if (packageName != null) {
                    StoreLinkHelper.openStoreListing(activity, packageName);
                } else {
                    // Without an id, the whole URL goes to any app that can view it.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl())));
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
