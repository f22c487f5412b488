/*
 * Full-screen, swipeable image viewer for a material's files. initView collects image addresses
 * into url1 from the serialized material passed as "model", or failing that as "info".
 * initViewPager then builds a pager whose pages are zoomable PhotoViews filled by Picasso. A
 * page-change listener keeps currentIndex and the "n/total" counter in step with the pager. The up
 * and down buttons step one page back or forward, guarded by currentIndex.
 */
package com.code.education.business.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.forward.androids.utils.StatusBarUtil;

import com.code.education.R;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigPicActivity extends BaseActivity {
    private MaterialInfoVO model;
    private MaterialInfoVO materialInfoVO;
    int width;
    int height;
    /**
     * Stays -1 until the first onPageSelected call. The button guards read it rather than the
     * pager, so on the first page Previous is ignored and Next's check passes.
     */
    private int currentIndex = -1;
    /**
     * Ordered image sources, one per pager page; its size is both the page count and the counter
     * total.
     */
    private List<String> url1 = new ArrayList<>();
    String position;
    private PagerAdapter pagerAdapter;
    @InjectView(id = R.id.iv)
    private ImageView iv;
    @InjectView(id = R.id.iv_photo)
    private ViewPager mViewPager;
    @InjectView(id = R.id.count)
    private TextView count;
    @InjectView(id = R.id.layout)
    private RelativeLayout layout;
    @InjectView(id = R.id.up)
    private ImageButton up;
    @InjectView(id = R.id.down)
    private ImageButton down;

    /**
     * Wraps the material under the "model" extra and starts the viewer for a result with request
     * code 9001, which the caller receives back in onActivityResult.
     */
    public static void enterIn(Activity activity, MaterialInfoVO model) {
        Intent intent = new Intent(activity, BigPicActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("model", model);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTranslucent(this, true, false);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_simple);
        position = getIntent().getStringExtra("position");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected void setOnClickListener() {
        down.setOnClickListener(this);
        up.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.up:
                doShowPrevious(v);
                break;
            case R.id.down:
                doShowNext(v);
                break;
        }
    }

    private void doShowPrevious(View view) {
        if (currentIndex > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
    }

    private void doShowNext(View view) {
        // Guard for the upper end: with 5 images and currentIndex 4 the press is ignored, and
        // ViewPager itself clamps any index past the last page.
        if (currentIndex < url1.size() - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        model = (MaterialInfoVO) getIntent().getSerializableExtra("model");
        materialInfoVO = (MaterialInfoVO) getIntent().getSerializableExtra("info");
        // A "model" extra, as sent by enterIn, takes priority over "info".
        if (model != null) {
            // With detail entries there is one address per detail file id and the navigation
            // layout is shown; otherwise the material's single file is used and the layout is
            // hidden.
            if (model.getMaterialDetailList().size() != 0) {
                for (int i = 0; i < model.getMaterialDetailList().size(); i++) {
                    url1.add(model.getMaterialDetailList().get(i).getFileId());
                }
                layout.setVisibility(View.VISIBLE);
            } else {
                url1.add(model.getFile());
                layout.setVisibility(View.GONE);
            }
        } else {
            // In the "info" path a null detail list is treated like an empty one, and the layout
            // stays visible even when only one file is shown.
            if (materialInfoVO.getMaterialDetailList() == null || materialInfoVO.getMaterialDetailList().size() == 0) {
                url1.add(materialInfoVO.getFile());
                layout.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < materialInfoVO.getMaterialDetailList().size(); i++) {
                    url1.add(materialInfoVO.getMaterialDetailList().get(i).getFileId());
                }
                layout.setVisibility(View.VISIBLE);
            }

        }

        showTopBack();
        initViewPager();
        // The counter starts at 1/total because the pager opens on page 0 and onPageSelected has
        // not fired yet.
        count.setText(1 + "/" + url1.size());
        mViewPager.setCurrentItem(0);

        WindowManager wm = getWindowManager();
        DisplayMetrics met = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(met);
        width = met.widthPixels;
        height = met.heightPixels;
    }

    private void initViewPager() {
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return url1 != null ? url1.size() : 0;
            }

            @Override
            public View instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh PhotoView with its own attacher, which provides
                // pinch-zoom and panning.
                PhotoView photoView = new PhotoView(container.getContext());
                final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
                Picasso.with(container.getContext())
                        .load(url1.get(position))
                        .into(photoView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Lets the attacher recompute its scaling for the drawable Picasso
                                // has just set.
                                attacher.update();
                            }

                            @Override
                            public void onError() {

                            }
                        });

                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                // The view itself serves as the page key, which is why isViewFromObject compares
                // by identity and destroyItem removes the object as a View.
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
                // Example: selecting the third of five pages sets currentIndex to 2 and shows
                // "3/5".
                currentIndex = mViewPager.getCurrentItem();
                int x = currentIndex + 1;
                count.setText(x + "/" + url1.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void reload() {

    }
}
