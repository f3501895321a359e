/*
 * Shows classes as a tab strip in which one tab, the one at newCheckedIndex, is drawn large and
 * white on a highlight background. Each ViewHolder listens for clicks on its own item view. A
 * click on a different tab updates newCheckedIndex and passes the position, tab count and class
 * name to the OnCheckedItemClicker given to the constructor. The adapter does not repaint after
 * that update, so tabs change look only when rebound, and setNewCheckedIndex likewise takes effect
 * only on the next bind.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;

import java.util.List;

public class ClassTabAdapter extends RecyclerView.Adapter<ClassTabAdapter.ViewHolder> {
    public int newCheckedIndex = 0;//判断存放最新的点击的班级位置
    private Context context;
    private List<TeacherClass> studentClassList;
    /**
     * Lets the first bind of position 0 trigger its click once per adapter instance.
     */
    private boolean first = true;
    private OnCheckedItemClicker onCheckedItemClicker;

    public ClassTabAdapter(Context context, List<TeacherClass> studentClassList,OnCheckedItemClicker onCheckedItemClicker) {
        this.studentClassList = studentClassList;
        this.context = context;
        this.onCheckedItemClicker=onCheckedItemClicker;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int holderPosition = position;
        holder.classNameTextView.setText(studentClassList.get(position).getsClassName());
        // The selected tab gets white 22sp text on the highlight drawable; the others get a
        // transparent background and white1 17sp text.
        if (holderPosition == newCheckedIndex) {
            holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.white));
            holder.classNameTextView.setBackgroundResource(R.drawable.ic_bootom);
            holder.classNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            holder.classNameTextView.setBackgroundResource(android.R.color.transparent);
            holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.white1));
            holder.classNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        // Simulates a tap on the first tab the first time it is bound. onClick skips a position
        // equal to newCheckedIndex, which starts at 0, so this tap reports nothing unless
        // setNewCheckedIndex was given another value beforehand.
        if (holderPosition == 0 && first) {
            first = false;
            holder.itemView.performClick();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_class_banner, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // 班级不超过5个时平分屏幕宽度
        if (getItemCount() <= 5) {
            // With five or fewer classes, the tabs share the screen width minus the value
            // ScreenUtil gives for 20. For example, a 1080-pixel screen, a value of 60 and 4
            // classes give (1080 - 60) / 4 = 255 pixels per tab. With six or more, the width from
            // the layout file is kept.
            layoutParams.width = (getScreenWidth() - ScreenUtil.getInstance(context).dip2px(20)) / getItemCount();
        }
        view.setLayoutParams(layoutParams);


        return new ViewHolder(view, onCheckedItemClicker);
    }

    /*
    * 获取班级列表长度*/
    @Override
    public int getItemCount() {
        return studentClassList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_class_name)
        TextView classNameTextView;
        @Bind(R.id.tv_class_bottom_line)
        TextView bottomLineTextView;
        @Bind(R.id.layout_class_banner)
        RelativeLayout classBannerLayout;

        private OnCheckedItemClicker onCheckedItemClicker;
        public ViewHolder(View itemView, OnCheckedItemClicker onCheckedItemClicker) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder is its own click listener, so clicks go to onClick below, with the
            // position read at click time.
            itemView.setOnClickListener(this);
            this.onCheckedItemClicker=onCheckedItemClicker;
        }

        @Override
        public void onClick(View v) {
            if(DoubleClick.isFastDoubleClick()){
                return;
            }
            int position = getAdapterPosition();
            // Clicks are dropped if there is no listener, if the holder has no valid adapter
            // position, or if the tab is already the selected one, so tapping the current tab
            // again reports nothing.
            if (onCheckedItemClicker != null && position != RecyclerView.NO_POSITION && position != newCheckedIndex) {
                newCheckedIndex = position;
                // The name is read after newCheckedIndex is updated, so it belongs to the clicked
                // class.
                onCheckedItemClicker.onItemChecked(v, position, getItemCount(), studentClassList.get(newCheckedIndex).getsClassName());
            }
        }
    }

    /**
     * Reads the full width of the default display in pixels through the window manager.
     */
    private int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    public void setNewCheckedIndex(int newCheckedIndex){
        this.newCheckedIndex=newCheckedIndex;
    }
    public interface OnCheckedItemClicker {
        /**
         * 选中班级
         * @param view   点击的条目
         * @param position  点击的班级位置
         * @param allCount 班级总数
         * @param sClassName 班级名称
         */
        void onItemChecked(View view, int position, int allCount, String sClassName);
    }
}
