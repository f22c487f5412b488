/*
 * Shows a single image full screen in a zoomable pager, with a page counter and a button that
 * switches the screen between portrait and landscape. enterIn passes a relative path in the "path"
 * extra. initView adds the global image base URL in front of it, stores the result in url1 and
 * builds the pager from that list. Each page is a PhotoView that Picasso fills, and its attacher
 * is updated once loading succeeds.
 */
package com.code.education.business.main.coursedetails;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigMapActivity extends BaseActivity {

    @InjectView(id = R.id.iv_photo)
    private ViewPager mViewPager;
    @InjectView(id = R.id.btn_back1)
    private ImageButton btn_back1;
    @InjectView(id = R.id.delete)
    private ImageView delete;
    @InjectView(id = R.id.count)
    private TextView count;
    private PagerAdapter pagerAdapter;
    private String path;
    private List<String> url1 = new ArrayList<>();
    /**
     * Stays -1 until the first page change, when onPageSelected stores the page being shown.
     */
    private int currentIndex = -1;

    String position;

    /**
     * Opens the viewer for a result with request code 9001, passing the image path under "path".
     */
    public static void enterIn(Activity context, String path) {
        Intent intent = new Intent(context, BigMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 9001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_map);
        position = getIntent().getStringExtra("position");
        CommonStyle.fullScreen(this);
    }

    @Override
    protected void setOnClickListener() {
        btn_back1.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back1:
                finish();
                break;
            // This view toggles the orientation. It asks for portrait only when landscape is the
            // current request; from any other state, including the default, it asks for landscape.
            case R.id.delete:
                if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    @Override
    protected void initView() {

        path = getIntent().getStringExtra("path");
        // After this line url1 holds a single URL, so the counter reads "1/1".
        url1.add(WorkApplication.getGlobalImageurl() + path);
        initViewPager();
        mViewPager.setCurrentItem(0);
        count.setText((mViewPager.getCurrentItem() + 1) + "/" + url1.size());

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void reload() {

    }

    private void initViewPager() {
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return url1.size();
            }

            @Override
            public View instantiateItem(ViewGroup container, int position) {
                // Each page gets a new PhotoView, which destroyItem removes again;
                // isViewFromObject can compare by identity because the view itself is returned as
                // the page key.
                PhotoView photoView = new PhotoView(container.getContext());
                final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
                Picasso.with(container.getContext()).load(url1.get(position)).into(photoView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The attacher is updated after the image is loaded, so zooming works on
                        // the loaded drawable.
                        photoViewAttacher.update();
                    }

                    @Override
                    public void onError() {

                    }
                });
                // Now just add PhotoView to ViewPager and return it
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so page index 0 shows as "1/1".
                currentIndex = mViewPager.getCurrentItem();
                count.setText((currentIndex + 1) + "/" + url1.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
