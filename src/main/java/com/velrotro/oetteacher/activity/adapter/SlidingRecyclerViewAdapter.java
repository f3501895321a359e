/*
 * Shows a teacher's homework list in a RecyclerView whose rows can slide sideways to reveal a
 * delete button. onCreateViewHolder inflates a SlidingButtonView row, registers the adapter as its
 * slide listener and sizes the content and delete parts. onBindViewHolder fills texts and colours
 * from one WorkBean and sends taps, long presses and delete taps to an
 * IonSlidingViewClickListener. The slide callbacks keep the open row in mMenu, and taps check it
 * first, so while a menu is open a tap on any row only closes that menu.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.oetteacher.util.SlidingButtonView;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.date.DateTimeUtil;

import java.util.List;

/**
 * 功能介绍：  recyclerView 滑动删除 全部作业Adapter
 */
public class SlidingRecyclerViewAdapter extends RecyclerView.Adapter<SlidingRecyclerViewAdapter.ViewHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private Context mContext;
    /**
     * The row whose delete menu is open, or null when none is. onMenuIsOpen sets it, and
     * onMenuIsClose and closeMenu clear it.
     */
    private SlidingButtonView mMenu = null;
    /**
     * The click handlers call this without a null check, so it must be set through setDeleteLister
     * before rows can be tapped.
     */
    private IonSlidingViewClickListener mIonSlidingViewClickListener;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read the caller's list
     * directly, so changes show once the adapter is notified.
     */
    private List<HomeWork.WorkBean> workBeanList;
    /**
     * Source of book names. It stays null until setBookList is called, and until then every row
     * shows an empty book name.
     */
    private List<Book> bookList;

    public SlidingRecyclerViewAdapter(Context mContext, List<HomeWork.WorkBean> workBeanList) {
        this.workBeanList = workBeanList;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null listener is ignored, so any earlier listener stays in place instead of being cleared.
     */
    public void setDeleteLister(IonSlidingViewClickListener listener) {
        if (listener != null) {
            mIonSlidingViewClickListener = listener;
        }
    }

    @Override
    public SlidingRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_work, parent, false);//子项布局文件
        // The row layout's root must be a SlidingButtonView or this cast fails. Registering the
        // adapter lets it hear that row's open, close and touch events.
        SlidingButtonView slidingButtonView = (SlidingButtonView) view;
        slidingButtonView.setSlidingButtonListener(this);//设置滑动监听器
        final RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.layout_left);//子项内容布局
        RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Gives the content part the full screen width reported by ScreenUtil, whatever the width
        // of the parent.
        lay.width = ScreenUtil.getInstance(mContext).getWidth();//设置子项宽度为手机屏幕的宽度
        contentLayout.setLayoutParams(lay);
        final TextView text = (TextView) view.findViewById(R.id.tv_delete);//删除按钮
        // The content height is known only after layout, so a one-shot layout listener copies it
        // to the delete button. The listener removes itself first; otherwise it would run again on
        // every later layout pass.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);//移除重复的监听器
                ViewGroup.LayoutParams params = text.getLayoutParams();
                params.height = contentLayout.getHeight();
                text.setLayoutParams(params);
            }
        });
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Rows are recycled, so the title colour, count colour and side-line colour are set in
        // every branch below; otherwise a row would keep the colours of the item it showed before.
        HomeWork.WorkBean workBean = workBeanList.get(position);
        holder.checkedSectionTextView.setText(workBean.getiQuestName());//作业内容
        holder.completeNumTextView.setText(Integer.toString(workBean.getDoinfo().getDoX()));//完成人数
        holder.totalNumTextView.setText(Integer.toString(workBean.getDoinfo().getAll()));//总人数
        holder.classesTextView.setText(getClasses(workBean.getaClassId()));//班级
        holder.bookNameTextView.setText(getBookNameById(workBean.getiBookId()));//书本名称
        // Times from WorkBean are in seconds and are multiplied by 1000L to give long
        // milliseconds. The row counts as ongoing while that end time is after
        // System.currentTimeMillis(). The push time shows as month-day, a space, then the weekday
        // label from DateTimeUtil.getWeek.
        holder.pushTimeTextView.setText(DateTimeUtil.timeMillisToString(workBean.getiCreateTime() * 1000L, "MM-dd") + " " + DateTimeUtil.getWeek(workBean.getiCreateTime() * 1000L).getCnS());//发布时间
        //判断作业状态是否为进行中
        if (workBean.getiEndTime() * 1000L > System.currentTimeMillis()) {
            //设置剩余时间
            holder.endTimeTextView.setText(getText("剩余时间：", workBean.getRemainTime()));
            //设置为蓝色
            holder.leftLineTextView.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
            //设置第一个文字的颜色
            holder.checkedSectionTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_primary));
            // For ongoing homework the completed count is grey while no student has finished (doX
            // is 0), and blue from the first completion on.
            if(workBean.getDoinfo().getDoX() == 0){
                holder.completeNumTextView.setTextColor(mContext.getResources().getColor(R.color.grey_e1e1e1));
            }else{
                holder.completeNumTextView.setTextColor(mContext.getResources().getColor(R.color.blue_base));
            }
        } else {
            //设置已结束
            holder.endTimeTextView.setText("上交截止：" + DateTimeUtil.timeMillisToString(workBean.getiEndTime() * 1000L, "MM-dd"));
            // For ended homework, the row turns grey once more than 7 days (604,800,000 ms) have
            // passed since the deadline. For example, an end 8 days ago gives grey text and a
            // grey_e1e1e1 line, while 3 days ago gives primary text and a grey_cbcbcb line.
            holder.completeNumTextView.setTextColor(mContext.getResources().getColor(R.color.blue_base));
            //作业截止已超过一周则改变颜色
            if ((System.currentTimeMillis() - (workBean.getiEndTime() *1000L)) > (1000L*60*60*24*7)) {
                //设置灰色
                holder.checkedSectionTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
                //设置颜色为灰色
                holder.leftLineTextView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_e1e1e1));
            } else {
                //设置为黑色
                holder.checkedSectionTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_primary));
                //设置为灰色
                holder.leftLineTextView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_cbcbcb));
            }
        }

        // If any row's menu is open, a tap only closes it and is not passed on. Otherwise
        // DoubleClick drops fast repeated taps and the listener gets the position.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {//单击事件
            @Override
            public void onClick(View v) {
                if (menuIsOpen()) {
                    closeMenu();//关闭菜单
                } else {
                    if (DoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    // The position is read at tap time rather than captured at bind time, because
                    // the bound position goes stale when items are inserted or removed without
                    // this row being rebound.
                    int n = holder.getLayoutPosition();
                    mIonSlidingViewClickListener.onItemClick(v, n);
                }
            }
        });

        // Long press follows the same menu rule but has no double-click filter. It always returns
        // true, which consumes the press so no ordinary click follows it.
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {//长按事件

            @Override
            public boolean onLongClick(View v) {
                if (menuIsOpen()) {
                    closeMenu();//关闭菜单
                } else {
                    int n = holder.getLayoutPosition();
                    mIonSlidingViewClickListener.onLongItemClick(v, n);

                }
                return true;
            }
        });

        // The delete tap skips the open-menu check and goes straight to onDeleteBtnClick after the
        // double-tap filter.
        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {//删除事件
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                int n = holder.getLayoutPosition();
                mIonSlidingViewClickListener.onDeleteBtnClick(v, n);
            }
        });
    }

    //设置书本列表
    public void setBookList(List<Book> bookList) {
        // Only stores the list and does not notify the adapter, so rows already bound keep their
        // old book name until they are rebound.
        this.bookList = bookList;
    }

    /**
     * 显示作业起止日期，已截止时标注并置灰
     *
     * @param create 发布时间（秒）
     * @param end    截止时间（秒）
     * @param textView 显示的控件
     */
    private void getTime(int create, int end, TextView textView) {
        // create and end are int seconds, and multiplying by 1000L widens them to long first. For
        // example, 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
        if (end * 1000L > System.currentTimeMillis()) {
            //进行中
            textView.setTextColor(mContext.getResources().getColor(R.color.blue_text));
            textView.setText(DateTimeUtil.timeMillisToString(create * 1000L, "yyyy-MM-dd") + "~" + DateTimeUtil.timeMillisToString(end * 1000L, "yyyy-MM-dd"));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
            //已结束
            textView.setText(DateTimeUtil.timeMillisToString(create * 1000L, "yyyy-MM-dd") + "~" + DateTimeUtil.timeMillisToString(end * 1000L, "yyyy-MM-dd") + " " + "作业已截止");
        }
    }


    /**
     * Joins textOne and textTwo, colouring textOne in the secondary text colour and textTwo in
     * red. For example, a 5-char label and a 3-char value give spans [0,5) and [5,8).
     * EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
     */
    private SpannableString getText(String textOne, String textTwo) {
        String finalText = textOne+textTwo;
        SpannableString strSpan = new SpannableString(finalText);
        strSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_secondary)), 0, textOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), textOne.length(), finalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return strSpan;
    }

    /**
     * Joins class names with commas and no spaces, so classes A, B, C give "A,B,C". A null or
     * empty list gives an empty string.
     */
    private String getClasses(List<TeacherClass> teacherClasses) {
        String classesStr = "";
        if (teacherClasses == null) {
            return "";
        } else {
            for (int i = 0; i < teacherClasses.size(); i++) {
                if (i == 0) {
                    classesStr += teacherClasses.get(i).getsClassName();
                } else {
                    classesStr += ("," + teacherClasses.get(i).getsClassName());
                }
            }
        }
        return classesStr;
    }

    /**
     * Scans bookList in order, comparing getiQBankId with the given id, and the first match wins.
     * A null or empty list, or no match, gives an empty string.
     */
    private String getBookNameById(int id) {
        if (bookList == null || bookList.size() == 0) {
            return "";
        } else {
            for (Book book : bookList) {
                if (book.getiQBankId() == id) return book.getsBookName();
            }
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the work list alone; bookList never changes it.
        return workBeanList.size();
    }

    /**
     * These field names must match the ViewBinder, which assigns them by name. ButterKnife.bind in
     * the constructor fills all twelve, or fails if a view is missing.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_complete_num)
        TextView completeNumTextView;
        @Bind(R.id.tv_total_num)
        TextView totalNumTextView;
        @Bind(R.id.tv_checked_section)
        TextView checkedSectionTextView;
        @Bind(R.id.tv_push_time)
        TextView pushTimeTextView;
        @Bind(R.id.tv_end_time)
        TextView endTimeTextView;
        @Bind(R.id.tv_classes)
        TextView classesTextView;
        @Bind(R.id.tv_book_name)
        TextView bookNameTextView;
        @Bind(R.id.layout_left)
        RelativeLayout leftLayout;
        @Bind(R.id.tv_delete)
        TextView deleteTextView;
        @Bind(R.id.layout_delete)
        RelativeLayout deleteLayout;
        @Bind(R.id.linearlayout_root)
        RelativeLayout rootLayout;
        @Bind(R.id.tv_line_left)
        TextView leftLineTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Records the row that just opened, replacing any earlier record. Closing the earlier row
        // is left to onDownOrMove.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onMenuIsClose(View view) {
        // Clears the record only if the closing row is the recorded one, so a late close event
        // from another row does not lose track of the open menu.
        if (mMenu == view) {
            mMenu = null;
        }
    }

    /**
     * Closes the recorded row and forgets it. mMenu must be non-null here, which is why callers
     * check menuIsOpen first.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * True exactly when a row is recorded in mMenu. It returns a boxed Boolean that callers unbox
     * in if tests.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * Each callback gets the tapped view and the holder's layout position read at tap time.
     */
    public interface IonSlidingViewClickListener {

        void onItemClick(View view, int position);

        void onDeleteBtnClick(View view, int position);

        void onLongItemClick(View view, int position);
    }


}
