/*
 * Shows one RecyclerView row per SelfPractise with a student name, a score and a practice count.
 * Each number is drawn as a large part followed by a smaller "/total" part. The grade string and
 * mBookName decide whether scores go through division by ten, and isAllClass decides whether the
 * class name is appended. clear swaps in an empty list and refreshes, and row backgrounds
 * alternate between two colours by position.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.SelfPractise;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelfPractiseListAdapter extends RecyclerView.Adapter<SelfPractiseListAdapter.ViewHolder> {

    private List<SelfPractise> selfPractiseList;
    private Context context;
    private boolean isAllClass;// 是否选择全部班级
    private String grade;//题海 中考、高考
    /**
     * 专项训练或模拟测试
     */
    private String mBookName;

    /**
     * grade must be non-null, because onBindViewHolder calls grade.contains for every row that has
     * a score.
     */
    public SelfPractiseListAdapter(Context context, List<SelfPractise> selfPractiseList,
                                   boolean isAllClass, String grade) {
        this.selfPractiseList = selfPractiseList;
        this.context = context;
        this.isAllClass = isAllClass;
        this.grade = grade;
    }

    /**
     * Replaces the list reference rather than emptying it, so the caller's list is left as it was
     * and the item count becomes 0.
     */
    public void clear() {
        selfPractiseList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With all classes selected, the class name is appended in parentheses: student A in class
        // B shows "A(B)".
        if (isAllClass) {
            holder.studentNameTextView.setText(selfPractiseList.get(position).getSStuName() +
                    "(" + selfPractiseList.get(position).getSClassName() + ")");
        } else {
            holder.studentNameTextView.setText(selfPractiseList.get(position).getSStuName());
        }

        // A row whose score and full score are both 0 counts as unscored and shows empty text
        // rather than "0/0".
        if (selfPractiseList.get(position).getIScore() == 0 && selfPractiseList.get(position).
                getiScoreAll() == 0) {
            holder.scoreTextView.setText("");
        } else {
            SelfPractise practise = selfPractiseList.get(position);
            // Scores go through CommonUtil.div(value, 10.0, 1) when the grade contains "中考", or
            // when the book name contains "专项" or "模拟". The isEmpty check covers mBookName, which
            // stays null until setBookName is called. Otherwise the raw integers are shown, so a
            // raw 865 out of 1000 reads "865/1000".
            if (grade.contains("中考")) {
                holder.scoreTextView.setText(getText("" + CommonUtil.div(practise.getIScore(), 10.0, 1),
                        "/" + CommonUtil.div(practise.getiScoreAll(), 10.0, 1)));
            } else if (!TextUtils.isEmpty(mBookName) && (mBookName.contains("专项") || mBookName.contains
                    ("模拟"))) {
                holder.scoreTextView.setText(getText(
                        "" + CommonUtil.div(practise.getIScore(), 10.0, 1),
                        "/" + CommonUtil.div(practise.getiScoreAll(), 10.0, 1)));
            } else {
                holder.scoreTextView.setText(getText(
                        "" + practise.getIScore(),
                        "/" + practise.getiScoreAll()));
            }
        }

        // The practice count follows the same rule: both values zero means blank; otherwise the
        // count and total are formatted through getText2.
        if (selfPractiseList.get(position).getiNum() == 0 && selfPractiseList.get(position).
                getiNumAll() == 0) {
            holder.selfPractiseTextView.setText("");
        } else {
            holder.selfPractiseTextView.setText(getText2("" + selfPractiseList.get(position).getiNum(),
                    "/" + selfPractiseList.get(position).getiNumAll()));
        }

        // Odd positions get white and even positions app_bg_base, so the first row (position 0)
        // uses app_bg_base.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.app_bg_base));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_rv_stu_self_practise, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return selfPractiseList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_student_name)
        TextView studentNameTextView;
        @Bind(R.id.tv_score)
        TextView scoreTextView;
        @Bind(R.id.tv_self_practise)
        TextView selfPractiseTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds prefix+suffix with the prefix bold at 32sp and the suffix normal at 17sp. All spans
     * are exclusive at both ends and split exactly at prefix.length(). For "865" + "/1000", the
     * prefix spans cover 0 to 3 and the suffix spans cover 3 to 8.
     */
    private SpannableString getText(String prefix, String suffix) {
        SpannableString span = new SpannableString(prefix + suffix);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance(context).sp2px(32)), 0, prefix
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance(context).sp2px(17)), prefix
                .length(), (prefix + suffix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.NORMAL), prefix.length(), (prefix + suffix).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Like getText, except the prefix is 28sp and normal weight, and the suffix gets only its 17sp
     * size span.
     */
    private SpannableString getText2(String prefix, String suffix) {
        SpannableString span = new SpannableString(prefix + suffix);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance(context).sp2px(28)), 0, prefix.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefix.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtil.getInstance(context).sp2px(17)), prefix.length(),
                (prefix + suffix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 专项训练或模拟测试
     */
    public void setBookName(String name) {
        // The name is read only during binding, so rows already bound keep their score format
        // until they are bound again.
        this.mBookName = name;
    }

}
