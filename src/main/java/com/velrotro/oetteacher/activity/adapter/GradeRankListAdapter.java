/*
 * Shows a ranked list of Rank entries. Each row gives the rank number, the user name followed by a
 * smaller grey class name when there is one, iNum, and a score. The score's format depends on the
 * stored grade name and on mBookName. Each row's colours and right margin are chosen by its
 * position. Tapping a row opens StudentDetailActivity for that student, with the book id given at
 * construction.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.chart.StudentDetailActivity;
import com.velrotro.oetteacher.model.db.parsebean.bean.Rank;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.BabushkaText;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平年级排行
 */
public class GradeRankListAdapter extends RecyclerView.Adapter<GradeRankListAdapter.ViewHolder> {

	private List<Rank> rankList;
	private Context context;
	private int itemHeight = -1;
	/**
	 * Book id passed on to StudentDetailActivity with each tapped row.
	 */
	private int iBookId;
	/**
	 * Must be set before rows are bound, because it decides the score format; null or empty counts
	 * as no match.
	 */
	private String mBookName;

	public String getBookName() {
		return mBookName;
	}

	public void setBookName(String mBookName) {
		this.mBookName = mBookName;
	}

	/**
	 * Swaps in a new empty list rather than emptying the caller's list, which is left untouched.
	 */
	public void clear() {
		this.rankList = new ArrayList<Rank>();
		notifyDataSetChanged();
	}

	public GradeRankListAdapter(Context context, List<Rank> rankList,int bookId) {
		this.rankList = rankList;
		this.context = context;
		this.iBookId = bookId;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.tv_rank)
		TextView rankTextView;

		@Bind(R.id.tv_student_name)
		BabushkaText stuNameTextView;

		@Bind(R.id.tv_proficiency_degree)
		TextView proficiencyDegreeTextView;

		@Bind(R.id.tv_score)
		TextView scoreTextView;

		@Bind(R.id.img_background)
		ImageView backgroundImageView;

		@Bind(R.id.layout_grade)
		LinearLayout gradeLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final Rank rank = rankList.get(position);
		holder.rankTextView.setText(rank.getNo() + "");

		// The recycled BabushkaText may still hold pieces from an earlier row, so it is reset
		// before new pieces are added.
		holder.stuNameTextView.reset();
		// A non-empty class name gives two pieces: the name at the larger size, then two spaces
		// and the class name at the basic size in gray. Otherwise the name is set as plain text.
		if(rank.getsClassName() != null && !"".equals(rank.getsClassName())){
			holder.stuNameTextView.addPiece(new BabushkaText.Piece.Builder(rank.getsUserName())
					.textSize(context.getResources().getDimensionPixelSize(R.dimen.larger_text_size)).build());
			holder.stuNameTextView.addPiece(new BabushkaText.Piece.Builder("  "+rank.getsClassName())
					.textSize(context.getResources().getDimensionPixelSize(R.dimen.basic_text_size))
					.textColor(Color.GRAY).build());

			holder.stuNameTextView.display();
		} else {
			holder.stuNameTextView.setText(rank.getsUserName());
		}

		holder.proficiencyDegreeTextView.setText(rank.getiNum()+"");
		// 如果使用的中小考的题库，显示均分。

		if (((String) AppConfig.get("user_grade_name", "")).contains("中考")) {
			holder.scoreTextView.setText(String.valueOf(CommonUtil.div(rank.getiScore(),10,1)));
			//如果是专项题库，显示均分
		} else if(!TextUtils.isEmpty(mBookName) && (mBookName.contains("专项")||mBookName.contains("模拟"))){
			holder.scoreTextView.setText(String.valueOf(CommonUtil.div(rank.getiScore(),10,1)));
		} else{
			holder.scoreTextView.setText(String.valueOf(rank.getiScore()));
		}

		initView(holder, position);

		// The listener is set again on each bind and captures this bind's rank, so a recycled row
		// opens the student it now shows.
		holder.gradeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rank == null) return;
				if (DoubleClick.isFastDoubleClick()) return;
				Intent intent = new Intent(context, StudentDetailActivity.class);
				intent.putExtra("iStuId", rank.getiStuId());
				intent.putExtra("iBookId",iBookId);
				intent.putExtra("name",rank.getsUserName());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public GradeRankListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_grade_rank, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return rankList.size();
	}

	/**
	 * Positions 0 to 6 each get their own rank and row colours, and all later positions share the
	 * "other" pair. Every branch sets both colours, so recycled rows never keep old ones.
	 */
	private void initView(ViewHolder holder, int position) {
		if (position == 0) {
			holder.rankTextView.setBackgroundResource(R.color.bg_rank_one);
			holder.backgroundImageView.setBackgroundResource(R.color.bg_item_one);
		} else if (position == 1) {
			holder.rankTextView.setBackgroundResource(R.color.bg_rank_two);
			holder.backgroundImageView.setBackgroundResource(R.color.bg_item_two);
		} else if (position == 2) {
			holder.rankTextView.setBackgroundResource(R.color.bg_rank_three);
			holder.backgroundImageView.setBackgroundResource(R.color.bg_item_three);
		} else if (position == 3) {
			holder.rankTextView.setBackgroundResource(R.color.bg_rank_four);
			holder.backgroundImageView.setBackgroundResource(R.color.bg_item_four);
		} else if (position == 4) {
			holder.rankTextView.setBackgroundResource(R.color.bg_rank_five);
			holder.backgroundImageView.setBackgroundResource(R.color.bg_item_five);
		} else if (position == 5) {
			holder.rankTextView.setBackgroundResource(R.color.bg_rank_six);
			holder.backgroundImageView.setBackgroundResource(R.color.bg_item_six);
		} else if (position == 6) {
			holder.rankTextView.setBackgroundResource(R.color.bg_rank_seven);
			holder.backgroundImageView.setBackgroundResource(R.color.bg_item_seven);
		} else {
			holder.rankTextView.setBackgroundResource(R.color.bg_rank_other);
			holder.backgroundImageView.setBackgroundResource(R.color.bg_item_other);
		}
		initBackgroundMargin(holder, position);
	}

	private void initBackgroundMargin(ViewHolder holder, int position) {
		// A fresh LayoutParams is set on each bind, so a recycled row does not keep the margin of
		// its previous position.
		FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The right margin grows by 10 px per position and is capped at 80: position 3 gets 30,
		// position 7 gets 70, and position 8 onwards gets 80.
		if (position > 7) {
			parm.setMargins(0, 0, 80, 0);
		} else {
			parm.setMargins(0, 0, position * 10, 0);
		}
		holder.backgroundImageView.setLayoutParams(parm);
	}

}
