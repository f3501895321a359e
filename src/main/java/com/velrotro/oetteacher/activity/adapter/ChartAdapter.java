/*
 * Lists homework assignments in a ListView with one row per WorkBean. Each row shows the chosen
 * section, the classes, the book name, the completion count, the publish date, and either a live
 * countdown or the hand-in date. Rows are reused through the view's tag, which carries a
 * ViewHolder bound by ButterKnife. The adapter keeps its own copy of the assignments, which
 * refresh replaces whole, and it looks up book names in a separate list given through setBookList.
 * WorkBean times are in seconds and are multiplied by 1000 before they are compared with the clock
 * or formatted.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.QuestionInfo;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.utils.JsonUtil;
import com.velrotro.utils.date.DateTimeUtil;
import com.velrotro.widget.time.CountdownView;

import java.util.List;
import java.util.Vector;

public class ChartAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the items, so later changes to the caller's list do not show until
     * refresh.
     */
    private List<HomeWork.WorkBean> workBeanList = new Vector<>();

    private List<Book> bookList;
    private Context mContext;

    /**
     * workBeanList must not be null here, unlike in refresh, because it is copied with addAll.
     */
    public ChartAdapter(Context mContext, List<HomeWork.WorkBean> workBeanList) {
        this.workBeanList.addAll(workBeanList);
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return workBeanList.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder holder = null;

    static class ViewHolder {
        @Bind(R.id.linearlayout_root)
        RelativeLayout rootLayout;
        @Bind(R.id.layout_left)
        RelativeLayout leftLayout;
        @Bind(R.id.tv_line_left)
        TextView leftLineTextView;
        @Bind(R.id.tv_checked_section)
        TextView checkedSectionTextView;
        @Bind(R.id.tv_classes)
        TextView classesTextView;
        @Bind(R.id.tv_complete_num)
        TextView completeNumTextView;
        @Bind(R.id.tv_total_num)
        TextView totalNumTextView;
        @Bind(R.id.tv_book_name)
        TextView bookNameTextView;
        @Bind(R.id.tv_push_time)
        TextView pushTimeTextView;
        @Bind(R.id.tv_end_time)
        TextView endTimeTextView;
        @Bind(R.id.time)//作业的倒计时
        CountdownView countdownView;
        @Bind(R.id.number)//作业的份数
        TextView number;
        @Bind(R.id.lowScore)//合格分
        TextView lowScore;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated and its holder stored as the tag. A reused row gets its holder
        // back from the tag, so every field below must be set again for the new item.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_work_two, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HomeWork.WorkBean workBean = workBeanList.get(position);
        // Type 0 keeps its section as URL-encoded JSON and shows the parent and child names joined
        // by a space. Other types show sQuestInfo as it is. In both cases the placeholder text
        // appears when nothing can be shown.
        if (workBean.getiType() == 0) {
            QuestionInfo info = JsonUtil.fromUrlDecodeJson(workBean.getsQuestInfo(), QuestionInfo.class);
            holder.checkedSectionTextView.setText(info == null ? "未下载书本" : info.getParentName() + " " + info.getChildName());
        } else {
            holder.checkedSectionTextView.setText(TextUtils.isEmpty(workBean.getsQuestInfo()) ? "未下载书本" : "" + workBean.getsQuestInfo());
        }
        // The completed count is all minus not done, so all 30 and no 12 show 18 out of 30.
        holder.completeNumTextView.setText(Integer.toString(workBean.getDoinfo().getAll() - workBean.getDoinfo().getNo()));
        holder.totalNumTextView.setText(Integer.toString(workBean.getDoinfo().getAll()));
        holder.classesTextView.setText(getClasses(workBean.getaClassId()));
        holder.bookNameTextView.setText(getBookNameById(workBean.getiBookId()));
        // The create time in seconds becomes milliseconds for both the MM-dd date and the short
        // weekday name.
        holder.pushTimeTextView.setText("发布：" + DateTimeUtil.timeMillisToString(workBean.getiCreateTime() * 1000L, "MM-dd") + " " + DateTimeUtil.getWeek(workBean.getiCreateTime() * 1000L).getCnS());
        // Shown only when there is more than one copy, so 3 becomes x3.
        if (1 < workBean.getiTime()) {//作业的份数
            holder.number.setText("x" + workBean.getiTime());
            holder.number.setVisibility(View.VISIBLE);
        } else {
            holder.number.setVisibility(View.GONE);
        }
        //合格分必须大于等于0才显示
        if (workBean.getiPassScore() >= 0 && workBean.getiType() == 0) {
            // Only type 0 assignments show a pass score, so 60 becomes 60分.
            holder.lowScore.setVisibility(View.VISIBLE);
            holder.lowScore.setText(workBean.getiPassScore() + "分");
        } else {
            holder.lowScore.setVisibility(View.GONE);
        }
        // The deadline is still ahead, so the countdown runs for the remaining milliseconds: an
        // end 90 s from now starts it at 90000. When it reaches zero, the row swaps the countdown
        // for the fixed hand-in date.
        if (workBean.getiEndTime() * 1000L > System.currentTimeMillis()) {
            holder.endTimeTextView.setText("剩余：");
            holder.countdownView.setVisibility(View.VISIBLE);
            holder.countdownView.start((workBean.getiEndTime() * 1000L - System.currentTimeMillis()));//开始倒计时
            // the row's own holder, since the shared field is reassigned for every row
            final ViewHolder rowHolder = holder;
            holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    rowHolder.countdownView.setVisibility(View.GONE);
                    rowHolder.endTimeTextView.setVisibility(View.VISIBLE);
                    rowHolder.endTimeTextView.setText("上交：" + DateTimeUtil.timeMillisToString(workBean.getiEndTime() * 1000L, "MM-dd"));
                }
            });
            holder.leftLineTextView.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
            holder.checkedSectionTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_primary));
            // When getDoX is 0, the completed number gets a different colour from the blue used
            // otherwise.
            if (workBean.getDoinfo().getDoX() == 0) {
                holder.completeNumTextView.setTextColor(mContext.getResources().getColor(R.color.triangle_line));
            } else {
                holder.completeNumTextView.setTextColor(mContext.getResources().getColor(R.color.blue_base));
            }
        } else {
            // a recycled row may still have a countdown running for its previous item
            holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                }
            });
            holder.countdownView.setVisibility(View.GONE);
            holder.completeNumTextView.setTextColor(mContext.getResources().getColor(R.color.blue_base));
            holder.endTimeTextView.setVisibility(View.VISIBLE);
            holder.endTimeTextView.setText("上交：" + DateTimeUtil.timeMillisToString(workBean.getiEndTime() * 1000L, "MM-dd"));
            // 604800000 ms is 7 × 24 × 3600 × 1000, so assignments whose deadline passed more than
            // seven days ago get the secondary text colour and a lighter line colour.
            if (System.currentTimeMillis() - (workBean.getiEndTime() * 1000L) > 604800000) {
                holder.checkedSectionTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
                holder.leftLineTextView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_e1e1e1));
            } else {
                holder.checkedSectionTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_primary));
                holder.leftLineTextView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_cbcbcb));
            }
        }
        return view;
    }

    /**
     * 设置书籍列表
     */
    public void setBookList(List<Book> bookList) {
        // Does not call notifyDataSetChanged, so names change only on rows bound after this call.
        // Until it is called, getBookNameById returns empty names.
        this.bookList = bookList;
    }

    /**
     * 刷新数据时用的
     */
    public void refresh(List<HomeWork.WorkBean> workBeanList) {
        // Clears the list first, so a null argument leaves the adapter empty rather than keeping
        // the old rows.
        this.workBeanList.clear();
        if (workBeanList != null) {
            this.workBeanList.addAll(workBeanList);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取班级
     */
    private String getClasses(List<TeacherClass> listTeacherClasses) {
        // Joins the names with commas and puts none before the first, so A and B give A,B. A null
        // or empty list gives an empty string.
        String classes = "";
        if (listTeacherClasses == null) {
            return "";
        }
        for (int i = 0; i < listTeacherClasses.size(); i++) {
            if (i == 0) {
                classes += listTeacherClasses.get(i).getsClassName();
            } else {
                classes += ("," + listTeacherClasses.get(i).getsClassName());
            }
        }
        return classes;
    }

    /**
     * 根据id获取书名
     */
    private String getBookNameById(int id) {
        // A linear search by iQBankId that returns the first match. No list, an empty list, or no
        // match gives an empty name.
        if (bookList == null || bookList.size() == 0) {
            return "";
        }
        for (Book book : bookList) {
            if (book.getiQBankId() == id) {
                return book.getsBookName();
            }
        }
        return "";
    }

    /**
     * 删除按钮点击监听和item点击回调接口
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnClick(View view, int position);

        void onLongItemClick(View view, int position);
    }
}
