/*
 * Shows a list of FeedBack entries, each row giving the entry's content and creation time.
 * onCreateViewHolder inflates item_lv_feed_back and builds a holder, passing it the adapter's
 * OnItemClicker. The holder's ButterKnife.bind fills its annotated text views, and
 * onBindViewHolder then sets their text from the entry at that position.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.FeedBack;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.ViewHolder> {

	/**
	 * Kept by reference; getItemCount reads its size on each call, so the caller must notify the
	 * adapter after changing it.
	 */
	private List<FeedBack> feedBackList;
	public int newCheckedIndex = 0;
	private Context context;
	private OnItemClicker onItemClicker;

	public interface OnItemClicker {
		void operate(View view, int position);
		void gotoDetail(View view, int position);
	}

	public FeedBackAdapter(Context context, List<FeedBack> feedBackList, OnItemClicker onItemClicker) {
		this.feedBackList = feedBackList;
		this.context = context;
		this.onItemClicker = onItemClicker;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.contentTextView.setText(feedBackList.get(position).getsContent());
		holder.timeTextView.setText(feedBackList.get(position).gettCreateTime());
	}

	@Override
	public FeedBackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with false gives the row RecyclerView layout params without attaching it;
		// RecyclerView does the attaching.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_feed_back, parent, false);
		return new ViewHolder(view, onItemClicker);
	}

	@Override
	public int getItemCount() {
		return feedBackList.size();
	}

	/**
	 * The annotated fields are filled by ButterKnife.bind in the constructor, which needs views
	 * with those ids in the row layout.
	 */
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@Bind(R.id.tv_content)
		TextView contentTextView;

		@Bind(R.id.tv_push_time)
		TextView timeTextView;

		private OnItemClicker onCheckedItemClicker;

		public ViewHolder(View itemView, OnItemClicker onCheckedItemClicker) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.onCheckedItemClicker = onCheckedItemClicker;
		}

		@Override
		public void onClick(View v) {

		}
	}


}
