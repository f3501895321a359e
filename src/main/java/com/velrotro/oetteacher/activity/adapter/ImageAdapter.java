/*
 * Serves a fixed list of prebuilt views as pager pages, where page i is the view at index i.
 * instantiateItem adds that view to the container and returns it as the page key, and destroyItem
 * removes it. The page count is cached in size, which is set only by the constructor and refresh.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends PagerAdapter {

	private List<View> viewList;
	private int size;

	public ImageAdapter(List<View> viewList) {
		// A null list becomes an empty one, so the adapter starts with zero pages.
		if (viewList == null) viewList = new ArrayList<>();
		this.viewList = viewList;
		if (viewList != null) {
			this.size = viewList.size();
		} else {
			this.size = 0;
		}
	}

	/**
	 * The size is read once here, so later changes to mData are not seen until refresh is called
	 * again.
	 */
	public void refresh(List<View> mData) {
		this.viewList = mData;
		if (mData != null) {
			this.size = mData.size();
		} else {
			this.size = 0;
		}
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Failures while removing a page are printed, not rethrown.
		if (object == null) return;

		try {
			container.removeView((View) object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns null when there are no pages; otherwise the view itself is the key, which
		// isViewFromObject compares by identity.
		if (size == 0) return null;

		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
