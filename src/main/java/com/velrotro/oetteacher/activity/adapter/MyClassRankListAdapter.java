/*
 * Shows a class ranking in a RecyclerView: one row per Rank, with its number, student name, count
 * and score. Row colours and the background's right margin depend only on the row position. Scores
 * go through CommonUtil.div when the grade or the book name set through setBookName matches
 * certain words. Tapping a row opens StudentDetailActivity for that student and the adapter's book
 * id.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.chart.StudentDetailActivity;
import com.velrotro.oetteacher.model.db.parsebean.bean.Rank;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.utils.DoubleClick;

import java.util.ArrayList;
import java.util.List;

public class MyClassRankListAdapter extends RecyclerView.Adapter<MyClassRankListAdapter.ViewHolder>{

    private List<Rank> rankList;
    private Context context;
    private String grade;


    /**
     * The list is stored as given, and getItemCount calls size() on it directly.
     */
    public MyClassRankListAdapter(Context context, List<Rank> rankList,int iBookId,String grade) {
        this.rankList = rankList;
        this.context = context;
        this.iBookId = iBookId;
        this.grade = grade;
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so the caller's list is left
     * unchanged, then rebinds.
     */
    public void clear(){
        rankList = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_rank)
        TextView rankTextView;
        @Bind(R.id.tv_student_name)
        TextView stuNameTextView;
        @Bind(R.id.tv_proficiency_degree)
        TextView proficiencyDegreeTextView;
        @Bind(R.id.tv_score)
        TextView scoreTextView;
        @Bind(R.id.img_background) ImageView backgroundImageView;

        @Bind(R.id.layout_my_class_rank) FrameLayout gradeLayout;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Rank rank = rankList.get(position);

        holder.rankTextView.setText(String.valueOf(rank.getNo()));
        holder.stuNameTextView.setText(rankList.get(position).getsUserName());
        holder.proficiencyDegreeTextView.setText(String.valueOf(rankList.get(position).getiNum()));

        // The score is passed through CommonUtil.div with 10 and 1 when grade contains "中考", or
        // when mBookName is non-empty and contains "专项" or "模拟". Otherwise the raw score is shown.
        // The grade test comes first, so a null grade fails before mBookName is checked.
        if(grade.contains("中考"))
            holder.scoreTextView.setText(String.valueOf(CommonUtil.div(rankList.get(position).getiScore(),10,1)));
        else if(!TextUtils.isEmpty(mBookName) && mBookName.contains("专项"))
            holder.scoreTextView.setText(String.valueOf(CommonUtil.div(rankList.get(position).getiScore(),10,1)));
        else if(!TextUtils.isEmpty(mBookName) && mBookName.contains("模拟"))
            holder.scoreTextView.setText(String.valueOf(CommonUtil.div(rankList.get(position).getiScore(),10,1)));
        else holder.scoreTextView.setText(String.valueOf(rankList.get(position).getiScore()));

        initView(holder, position);

        holder.gradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Rank is taken at bind time. The detail screen gets that student's id and
                // name, together with the adapter-wide iBookId.
                if(rank == null) return;
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }

                Intent intent = new Intent(context, StudentDetailActivity.class);
                intent.putExtra("iStuId", rank.getiStuId());
                intent.putExtra("iBookId", iBookId);
                intent.putExtra("name", rank.getsUserName());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lv_my_class_rank, viewGroup, false);

        return new ViewHolder(view);
    }

    /**
     * The book id passed to StudentDetailActivity as "iBookId" for every row.
     */
    private int iBookId;//bookId

    /**
     * Positions 0 to 6 each get their own rank and background colours, and every later position
     * shares the "other" pair. The colour follows the adapter position, not rank.getNo().
     */
    private void initView(ViewHolder holder, int position) {
        if(0 == position){
            holder.rankTextView.setBackgroundResource(R.color.bg_rank_one);
            holder.backgroundImageView.setBackgroundResource(R.color.bg_item_one);
        } else if(1 == position){
            holder.rankTextView.setBackgroundResource(R.color.bg_rank_two);
            holder.backgroundImageView.setBackgroundResource(R.color.bg_item_two);
        } else if(2 == position){
            holder.rankTextView.setBackgroundResource(R.color.bg_rank_three);
            holder.backgroundImageView.setBackgroundResource(R.color.bg_item_three);
        } else if(3 == position){
            holder.rankTextView.setBackgroundResource(R.color.bg_rank_four);
            holder.backgroundImageView.setBackgroundResource(R.color.bg_item_four);
        } else if(4 == position){
            holder.rankTextView.setBackgroundResource(R.color.bg_rank_five);
            holder.backgroundImageView.setBackgroundResource(R.color.bg_item_five);
        } else if(5 == position){
            holder.rankTextView.setBackgroundResource(R.color.bg_rank_six);
            holder.backgroundImageView.setBackgroundResource(R.color.bg_item_six);
        } else if(6 == position){
            holder.rankTextView.setBackgroundResource(R.color.bg_rank_seven);
            holder.backgroundImageView.setBackgroundResource(R.color.bg_item_seven);
        }else {
            holder.rankTextView.setBackgroundResource(R.color.bg_rank_other);
            holder.backgroundImageView.setBackgroundResource(R.color.bg_item_other);
        }
        initBackgroundMargin(holder, position);
    }

    /**
     * The background's right margin, in pixels, grows by 10 per position and is capped at 80.
     * Position 3 gives 30, 7 gives 70, and 8 or more gives 80.
     */
    private void initBackgroundMargin(ViewHolder holder, int position) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if(position > 7){
            params.setMargins(0 ,0, 80, 0);
            holder.backgroundImageView.setLayoutParams(params);
        } else{
            params.setMargins(0 ,0, 10 * position , 0);
            holder.backgroundImageView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }


    /**
     * The book name read by the score check. It is null until setBookName is called, and a null or
     * empty name makes both book-name tests false.
     */
    private String mBookName;

    /**
     * Affects only rows bound afterwards. Rows already on screen keep their score text until they
     * are rebound.
     */
    public void setBookName(String bookName) {
        mBookName = bookName;
    }
}
