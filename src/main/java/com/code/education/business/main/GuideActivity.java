/*
 * Shows a four-page onboarding pager whose gray dot row and moving highlight dot track the current
 * page, then leads to the login screen. onCreate must run initView, initData, the adapter, addDots
 * and then moveDots in that order, because each step reads fields the earlier ones assign. The
 * highlight's offset comes from the measured gap between the first two dots, found once after the
 * first layout pass. The next button is visible only on page index 3, and both it and the skip
 * text open LoginActivity.
 */
package com.code.education.business.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.main.adapter.GuideAdapter;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	private ViewPager mIn_vp;
	private LinearLayout mIn_ll;
	private ImageView mLight_dots;
	private ImageView mFour_dot;
	private ImageView mThree_dot;
	private ImageView mTwo_dot;
	private ImageView mOne_dot;
	private Button mBtn_next;
	private TextView skip;

	/**
	 * Pixel gap between the left edges of two adjacent dots. It stays 0 until the first layout
	 * pass, so any scroll before then leaves the highlight at the start.
	 */
	private int mDistance;
	/**
	 * The four page views, in page order. The hard-coded page index 3 and the four dots both
	 * assume exactly this count.
	 */
	private List<View> mViewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonStyle.fullScreen(getActivity());
		this.setContentView(R.layout.activity_guide);

		this.initView();
		this.initData();

		// The adapter needs mViewList already filled by initData.
		mIn_vp.setAdapter(new GuideAdapter(mViewList));

		// The dots must be added before moveDots, whose layout listener reads children 0 and 1 of
		// mIn_ll.
		this.addDots();
		this.moveDots();

		mIn_vp.setPageTransformer(true, new DepthPageTransformer());
	}

	@Override
	protected void setOnClickListener() {
		// The dot fields are only assigned in addDots, so this wiring must run after onCreate has
		// called it. Each dot jumps straight to its page index.
		mOne_dot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIn_vp.setCurrentItem(0);
			}
		});
		mTwo_dot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIn_vp.setCurrentItem(1);
			}
		});
		mThree_dot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIn_vp.setCurrentItem(2);
			}
		});
		mFour_dot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIn_vp.setCurrentItem(3);
			}
		});
		mBtn_next.setOnClickListener(this);
		skip.setOnClickListener(this);
	}

	@Override
	protected void reload() {
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		// The next and skip controls both open the login screen.
		case R.id.bt_next:
			openActivity(LoginActivity.class);
			break;
		case R.id.skip:
			openActivity(LoginActivity.class);
			break;
		default:
			break;
		}
	}

	// 圆点移动
	private void moveDots() {
		// 监听layout完成事件
		mLight_dots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Dot width plus the 40px right margin set in addDots. For example, a 20px dot
				// gives 60 - 0 = 60.
				mDistance = mIn_ll.getChildAt(1).getLeft() - mIn_ll.getChildAt(0).getLeft();
				// The listener removes itself so the gap is measured once, after the first layout.
				mLight_dots.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		mIn_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				// Slides the highlight in step with the drag. With mDistance 60, position 1 and
				// offset 0.5, the left margin is 60 * 1.5 = 90px.
				float leftMargin = mDistance * (i + v);
				// The cast assumes the highlight dot's parent in the layout is a RelativeLayout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLight_dots.getLayoutParams();
				params.leftMargin = (int) leftMargin;
				mLight_dots.setLayoutParams(params);

				// Index 3 is the last of the four pages, so the next button appears only there and
				// is hidden on every other page.
				if (i == 3) {
					mBtn_next.setVisibility(View.VISIBLE);
				}

				if (i != 3) {
					if (mBtn_next.getVisibility() == View.VISIBLE) {
						mBtn_next.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onPageSelected(int i) {
				// Snaps the highlight to the selected dot without any fractional offset, e.g. page
				// 2 with mDistance 60 gives 120px.
				float leftMargin = mDistance * i;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLight_dots.getLayoutParams();
				params.leftMargin = (int) leftMargin;
				mLight_dots.setLayoutParams(params);

				if (i == 3) {
					mBtn_next.setVisibility(View.VISIBLE);
				}

				if (i != 3) {
					if (mBtn_next.getVisibility() == View.VISIBLE) {
						mBtn_next.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	// 动态添加四个小圆点
	private void addDots() {
		mOne_dot = new ImageView(this);
		mOne_dot.setImageResource(R.drawable.gray_dot);
		// One params object is shared by all four dots, so every dot gets the same 40px right
		// margin that sets mDistance.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 40, 0);
		mIn_ll.addView(mOne_dot, params);

		mTwo_dot = new ImageView(this);
		mTwo_dot.setImageResource(R.drawable.gray_dot);
		mIn_ll.addView(mTwo_dot, params);

		mThree_dot = new ImageView(this);
		mThree_dot.setImageResource(R.drawable.gray_dot);
		mIn_ll.addView(mThree_dot, params);

		mFour_dot = new ImageView(this);
		mFour_dot.setImageResource(R.drawable.gray_dot);
		mIn_ll.addView(mFour_dot, params);
	}

	// 初始化viewpager的数据.每个页面的界面统一采用ImageView
	private void initData() {
		mViewList = new ArrayList<>();
		ImageView iv1 = new ImageView(this);
		iv1.setImageResource(R.mipmap.guide_1);
		ImageView iv2 = new ImageView(this);
		iv2.setImageResource(R.mipmap.guide_2);
		ImageView iv3 = new ImageView(this);
		iv3.setImageResource(R.mipmap.guide_3);
		ImageView iv4 = new ImageView(this);
		iv4.setImageResource(R.mipmap.guide_4);

		mViewList.add(iv1);
		mViewList.add(iv2);
		mViewList.add(iv3);
		mViewList.add(iv4);
	}

	@Override
	protected void initView() {
		mIn_vp = (ViewPager) this.findViewById(R.id.in_viewpager);
		mIn_ll = (LinearLayout) this.findViewById(R.id.in_ll);
		mLight_dots = (ImageView) this.findViewById(R.id.iv_light_dots);
		mBtn_next = (Button) this.findViewById(R.id.bt_next);
		skip = (TextView) this.findViewById(R.id.skip);
	}

}
