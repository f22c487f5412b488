/*
 * Pages through ready-made views. Each view is added to the container when instantiated, removed
 * when destroyed, and also serves as its own page key.
 */
package com.code.education.business.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器，每一页是一个现成的View
 */
public class GuideAdapter extends PagerAdapter {
	private List<View> mViewList;

	public GuideAdapter(List<View> viewList) {
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList != null ? mViewList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		// A view that already has a parent cannot be added, so each view in the list must be free
		// of any parent.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
