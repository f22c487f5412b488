/*
 * Shows a swipeable full-screen pager of photos, opened through enterIn with a selected photo and
 * its list. initView reads the extras, builds url1 by prefixing each photo's file id with the
 * global image URL, and finds currentIndex by matching ids. initViewPager then binds an adapter
 * over url1 and a listener that keeps currentIndex and the count label in step with the selected
 * page. The up and down buttons move the pager one page while currentIndex stays inside url1, and
 * the delete button flips the requested screen orientation.
 */
package com.code.education.business.center.fragment.teacher.Classroom.picture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassPhoto;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图界面
 */
public class BigPictureActivity extends BaseActivity {

    @InjectView(id = R.id.iv_photo)
    private ViewPager mViewPager;
    @InjectView(id = R.id.down)
    private ImageButton down;
    @InjectView(id = R.id.up)
    private ImageButton up;

    @InjectView(id = R.id.iv)
    private ImageView iv;
    @InjectView(id = R.id.delete)
    private ImageView delete;
    @InjectView(id = R.id.layout)
    private RelativeLayout layout;
    @InjectView(id = R.id.count)
    private TextView count;

    private LanclassPhoto model;

    /**
     * Position in url1 of the shown photo; stays -1 if no list entry's id matches the model, and
     * is rewritten by onPageSelected on each page change.
     */
    private int currentIndex = -1;

    /**
     * Full image URLs, one per pager page, in list order; getCount and the bounds checks in
     * doShowPrevious and doShowNext all read its size.
     */
    private List<String> url1 = new ArrayList<>();

    private PagerAdapter pagerAdapter;

    private List<LanclassPhoto> list = new ArrayList<>();

    /**
     * The list is cast to Serializable before being put in the Bundle, so passing a List
     * implementation that is not Serializable throws ClassCastException here.
     */
    public static void enterIn(Activity activity, LanclassPhoto model, List<LanclassPhoto> list, boolean isTeacher) {
        Intent intent = new Intent(activity, BigPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("list", (Serializable) list);
        bundle.putBoolean("isTeacher", isTeacher);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_picture);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {
        this.down.setOnClickListener(this);
        this.up.setOnClickListener(this);
        this.delete.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.down:
                this.doShowNext(view);
                break;
            case R.id.up:
                this.doShowPrevious(view);
                break;
            case R.id.delete:
                // Any requested orientation other than landscape, including the unspecified
                // default, switches to landscape; landscape switches back to portrait.
                if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }


    private void doShowPrevious(View view) {
        //上一张
        if (currentIndex > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }

    }

    private void doShowNext(View view) {
        //下一张
        if (currentIndex < url1.size() - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);

        }
    }  @Override
    protected void initView() {
        showTopBack();
        model = (LanclassPhoto) getIntent().getSerializableExtra("model");
        list = (List<LanclassPhoto>) getIntent().getSerializableExtra("list");
        // Bundle.putBoolean stores a Boolean object, so reading it as a Serializable works; the
        // extra must be present, since a null would fail on unboxing.
        boolean isTeacher = (Boolean) getIntent().getSerializableExtra("isTeacher");
        // When isTeacher is true the first list entry is dropped before any URL is built, so url1
        // positions line up with the remaining entries; the list must be non-empty here, as get(0)
        // on an empty list throws.
        if(isTeacher){
            list.remove(list.get(0));
        }
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // An entry whose id equals the model's id sets currentIndex; if several entries
                // share that id, the last one wins.
                url1.add(WorkApplication.getGlobalImageurl() + list.get(i).getFileId());
                if (model.getId().equals(list.get(i).getId())) {
                    currentIndex = i;
                }
            }
        } else {
            // With no list entries the pager shows only the passed model's file id as its single
            // page, and the navigation layout is hidden.
            url1.add(model.getFileId());
            layout.setVisibility(View.GONE);
        }
        this.showTopBack();
        this.initViewPager();
        count.setText(1 + "/" + url1.size());
        // Runs after initViewPager has set the adapter, so the pager can jump to the matched
        // photo.
        mViewPager.setCurrentItem(currentIndex);

    }

    private void initViewPager() {
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return url1.size();
            }

            @Override
            public View instantiateItem(ViewGroup container, final int position) {
                // Each page is a new PhotoView added to the container and returned as its key
                // object, which is why isViewFromObject compares by identity and destroyItem
                // removes that same object.
                PhotoView photoView = new PhotoView(container.getContext());
                final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);

                Picasso.with(container.getContext())
                        .load(url1.get(position))
                        .into(photoView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The attacher is refreshed once Picasso has set the bitmap, so
                                // zoom and scaling are recomputed for the loaded image's size.
                                attacher.update();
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the position 1-based against the total: the third page (position 2) of 5
                // shows "3/5".
                currentIndex = mViewPager.getCurrentItem();
                int index = currentIndex + 1;
                count.setText(index + "/" + url1.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
