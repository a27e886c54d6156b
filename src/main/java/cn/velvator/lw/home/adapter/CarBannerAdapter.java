/*
 * Supplies a ViewPager with one ImageView per URL in imgUrls, and Glide loads each image. The view
 * is itself the key object returned from instantiateItem. That is why isViewFromObject compares
 * the two by identity and destroyItem removes the object as a view.
 */
package cn.velvator.lw.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 首页车辆图片：每辆绑定的车一页，显示它的车图（图片地址由 Glide 加载）
 */
public class CarBannerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imgUrls;

    public CarBannerAdapter(Context context, List<String> imgUrls) {
        this.context = context;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER scales the whole image into the page and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide loads the image asynchronously, so the view is added to the container before its
        // image arrives.
        Glide.with(context).load(imgUrls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
