package to.done.kolapasi.outlet;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import to.done.kolapasi.R;
import to.done.lib.network.utils.DoneVolley;

/**
 * Pages of the banner slider on the home screen: one image per banner URL, loaded through the
 * shared Volley image loader, with the placeholder until it arrives or when it fails.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> urls;

    public ViewPagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView imageView = new NetworkImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setDefaultImageResId(R.drawable.img_place_holder);
        imageView.setErrorImageResId(R.drawable.img_place_holder);
        imageView.setImageUrl(urls.get(position), DoneVolley.getImageLoader());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
