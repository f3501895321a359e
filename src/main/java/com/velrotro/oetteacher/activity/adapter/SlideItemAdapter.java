/*
 * Lists HomeWork.WorkBean rows in a RecyclerView whose rows can be slid sideways to reveal a
 * delete button. The adapter doubles as the ItemSlideHelper callback. It answers which child lies
 * under a point, which holder owns a view, and how far a row may slide. Row and delete taps are
 * throttled by DoubleClick and forwarded to IItemClickListener with the holder's current adapter
 * position. The private helpers format time ranges, two-size text, joined class names and book
 * names looked up by id.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.util.ItemSlideHelper;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.date.DateTimeUtil;

import java.util.List;

public class SlideItemAdapter extends RecyclerView.Adapter<SlideItemAdapter.ViewHolder> implements
        ItemSlideHelper.Callback {

    private List<HomeWork.WorkBean> workBeanList;
    private Context context;
    private IItemClickListener itemClickListener;
    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;
    /**
     * Lookup table for getBookNameById; while it is null or empty, every lookup returns an empty
     * string.
     */
    private List<Book> bookList;

    public SlideItemAdapter(Context context, List<HomeWork.WorkBean> workBeanList) {
        this.workBeanList = workBeanList;
        this.context = context;
    }

    /**
     * A null listener is allowed. Clicks are then logged and otherwise ignored.
     */
    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_home_work,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The content width is set to the screen width on every bind, written straight into the
        // existing layout params.
        holder.leftLayout.getLayoutParams().width = ScreenUtil.getInstance(context).getWidth();

        // The handlers read getAdapterPosition at click time rather than the bind-time position. A
        // row moved by later inserts or removals therefore reports its current index. The value
        // can be -1 (RecyclerView.NO_POSITION) while the row is being removed.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                XHLog.d("SlideItemAdapter", "item click position =" + holder.getAdapterPosition());
                if (itemClickListener != null) {
                    itemClickListener.layoutClick(holder.getAdapterPosition());
                }
            }
        });

        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                XHLog.d("SlideItemAdapter", "delete click position =" + holder.getAdapterPosition());
                if (itemClickListener != null) {
                    itemClickListener.deleteClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Sets mRecyclerView, which getChildViewHolder and findTargetView depend on, and adds a new
     * slide helper on every attach. The helper is removed again on detach.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mItemSlideHelper = new ItemSlideHelper(mRecyclerView.getContext(), this);
        mRecyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only the helper is removed and dropped here. mRecyclerView keeps its reference until the
        // next attach replaces it.
        super.onDetachedFromRecyclerView(recyclerView);
        if (mItemSlideHelper != null) {
            recyclerView.removeOnItemTouchListener(mItemSlideHelper);
            mItemSlideHelper = null;
        }
    }

    @Override
    public int getItemCount() {
        return workBeanList.size();
    }

    /**
     * A non-static inner holder. Its field types must match the views in item_rv_home_work.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.linearlayout_root)
        RelativeLayout rootLayout;
        @Bind(R.id.layout_left)
        LinearLayout leftLayout;
        @Bind(R.id.tv_delete)
        TextView deleteTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    public interface IItemClickListener {
        /**
         * Positions passed here come from getAdapterPosition at click time.
         */
        void layoutClick(int position);

        void deleteClick(int position);
    }

    public void setBookList(List<Book> bookList) {
        this.bookList = bookList;
    }

    /**
     * 获取开始、结束时间
     */
    private void getTime(int iBeginTime, int iEndTime, TextView timeTextView) {
        // The arguments are seconds, converted to milliseconds in long arithmetic. An int multiply
        // by 1000 would overflow past 2,147,483 seconds. An end time still in the future shows in
        // blue_text. A past or current one shows in text_color_secondary with " 作业已截止" appended.
        long time = iEndTime * 1000L;
        if (time > System.currentTimeMillis()) {
            timeTextView.setTextColor(context.getResources().getColor(R.color.blue_text));
            timeTextView.setText(DateTimeUtil.timeMillisToString(iBeginTime * 1000L, "yyyy-MM-dd")
                    + "~" + DateTimeUtil.timeMillisToString(time, "yyyy-MM-dd"));
        } else {
            timeTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            timeTextView.setText(DateTimeUtil.timeMillisToString(iBeginTime * 1000L, "yyyy-MM-dd") +
                    "~"
                    + DateTimeUtil.timeMillisToString(time, "yyyy-MM-dd") + " 作业已截止");
        }
    }

    /**
     * 前后两段文字不同字号
     */
    private SpannableString getText(String prefix, String suffix) {
        // The prefix takes large_text_size and the suffix takes largest_text_size, both read as
        // pixel sizes; no style span is applied.
        SpannableString span = new SpannableString(prefix + suffix);
        span.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(
                R.dimen.large_text_size)), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(
                R.dimen.largest_text_size)), prefix.length(),
                (prefix + suffix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 班级集合转 一个班级或多个班级
     */
    private String getClasses(List<TeacherClass> list) {
        // Joins class names with commas and no spaces, so names A, B, C give "A,B,C". A null or
        // empty list gives an empty string.
        String names = "";
        if (list == null) {
            return "";
        }
        for (int index = 0; index < list.size(); index++) {
            if (index == 0) {
                names += list.get(index).getsClassName();
            } else {
                names += "," + list.get(index).getsClassName();
            }
        }
        return names;
    }

    /**
     * 获取书本名字
     */
    private String getBookNameById(int bookId) {
        // Returns the name of the first book whose getiQBankId equals bookId. It returns an empty
        // string when none matches or bookList is null or empty.
        if (bookList == null || bookList.size() == 0) {
            return "";
        }
        for (Book item : bookList) {
            if (item.getiQBankId() == bookId) {
                return item.getsBookName();
            }
        }
        return "";
    }
}
