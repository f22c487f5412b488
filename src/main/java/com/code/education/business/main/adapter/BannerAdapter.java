/*
 * Feeds a ViewPager with banner pages for a looping carousel. With ads loaded, getCount adds one
 * extra page at each end, and getIFromPosition wraps page positions onto ad indexes. Example with
 * three ads: five pages, where page 0 shows ad 2, pages 1 to 3 show ads 0 to 2, and page 4 shows
 * ad 0. With no ads, five placeholder pages are shown. Each page's view is its own key object, and
 * its tag holds the ad index for the click handler. resizeImage is a separate static helper that
 * scales a bitmap to a given size.
 */
package com.code.education.business.main.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.code.education.R;
import com.code.education.business.bean.SystemAdVO;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseFragment;
import com.code.education.frame.utils.CommonImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {
    private BaseFragment fragment;

    private static final int MOVE = 2;
    private int imageRes;

    private static final int FIRSTPAGE = 1;
    private static final int SECONDPAGE = 2;
    private static final int THIRDPAGE = 3;
    /**
     * Page count used when there are no ads, so the pager still shows placeholder pages.
     */
    private static final int DEFAULT_NUM = 5;


    /**
     * Starts empty; setInfo replaces the reference, and the pager shows the new list only after it
     * is notified.
     */
    private List<SystemAdVO> info = new ArrayList<SystemAdVO>();


    public BannerAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public List<SystemAdVO> getInfo() {
        return info;
    }

    public void setInfo(List<SystemAdVO> info) {
        this.info = info;
    }


    /**
     * Number of real ads, unlike getCount, which includes the two extra wrap pages.
     */
    public int getImgCount() {
        if (info != null)
            return info.size();
        return 0;
    }

    /**
     * Shifts by one so page 1 maps to ad 0. Example with size 4: page 0 gives (0+3)%4 = 3, page 5
     * gives (5+3)%4 = 0.
     */
    public int getIFromPosition(int position) {
        if (info != null && info.size() != 0)
            return (position + info.size() - 1) % info.size();
        else return 0;
    }

    @Override
    public int getCount() {
        if (info != null && info.size() != 0)
            return info.size() + 2;
        else
            return DEFAULT_NUM;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so a page matches its key only when the
        // two are the same object.
        boolean isEquals = arg0.equals(arg1);


        if (isEquals) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Undoes the addView from instantiateItem, so at most the pages the pager keeps around
        // stay attached.
        container.removeView(view);

    }

    @Override
    public CharSequence getPageTitle(int position) {

        return "asad";
    }

    @Override
    public int getItemPosition(Object object) {
        // The base PagerAdapter returns POSITION_UNCHANGED, so notifyDataSetChanged doesn't
        // rebuild pages that are already attached.
        return super.getItemPosition(object);
    }

    @SuppressLint("NewApi")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.main_gallery_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        // The placeholder background stays under the image while the loader fetches it and if the
        // load fails.
        img.setBackgroundResource(R.drawable.default_loading_img_1080x720);
        if (info.size() > 0) {
            DisplayImageOptions options = CommonImageLoader
                    .getImageConfig(R.drawable.default_loading_img_1080x720);
            // The URL is the global image base followed by the image path of the ad mapped from
            // this page.
            String url = WorkApplication.getGlobalImageurl() + info.get(getIFromPosition(position)).getImage();
            ImageLoader.getInstance().displayImage(url, img, options);

            Log.d("ceshi", url);
        }
        // Stores the wrapped ad index, not the page position, so the click handler can index info
        // directly.
        view.setTag(getIFromPosition(position));
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // Ignores the click when the list is null or the stored index is past the current
                // list, for example after setInfo swapped in a shorter list.
                if (info == null || (Integer) view.getTag() >= info.size()) {
                    return;
                }
                String url = info.get((Integer) view.getTag()).getObjId();
            }
        });
        container.addView(view);

        return view;
    }

    /**
     * Scales a bitmap to w by h. Example: a 200x100 bitmap resized to 100x100 gets scale factors
     * 0.5 and 1.0, and createBitmap returns a new 100x100 bitmap with filtering on.
     */
    public static Drawable resizeImage(Bitmap bitmap, int w,
                                       int h) {
        Bitmap BitmapOrg = bitmap;

        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

// create a matrix for the manipulation
        Matrix matrix = new Matrix();
// resize the Bitmap
        matrix.postScale(scaleWidth, scaleHeight);

// recreate the new,尺寸，
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0,
                width, height, matrix, true);

// make a Drawable from Bitmap to mView on the screen
        return new BitmapDrawable(resizedBitmap);
    }


    @Override
    public void onClick(View v) {

    }
}
