/*
 * Feeds a list of Schedule rows, each a swipeable SlidingButtonView with a content area stretched
 * to screen width and a delete button beside it. getView builds each row and fills the position,
 * student, class and a state label. It routes state and delete taps to the registered
 * IonSlidingViewClickListener. The adapter is also each row's sliding listener: onMenuIsOpen
 * records the opened row in mMenu. Taps or long presses on a row body, and touches on any other
 * row, call closeMenu on that recorded row.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.Schedule;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.oetteacher.util.SlidingButtonView;
import com.velrotro.utils.DoubleClick;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter implements SlidingButtonView.IonSlidingButtonListener {

    private List<Schedule> scheduleList;
    private Context mContext;
    private IonSlidingViewClickListener mIonSlidingViewClickListener;
    /**
     * The row whose menu was last reported open, or null when none is recorded. menuIsOpen tests
     * only this field, and closeMenu resets it to null.
     */
    private SlidingButtonView mMenu = null;

    public ScheduleAdapter(Context mContext, List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
        this.mContext = mContext;
    }

    /**
     * A null argument is ignored, so the previously set listener stays in place. The state and
     * delete click handlers in getView call the stored listener directly.
     */
    public void setDeleteLister(IonSlidingViewClickListener mIonSlidingViewClickListener) {
        if (mIonSlidingViewClickListener != null) {
            this.mIonSlidingViewClickListener = mIonSlidingViewClickListener;
        }
    }

    @Override
    public int getCount() {
        return scheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is overwritten, so each call inflates a new row. The root of
        // item_lv_schedule is cast to SlidingButtonView, so it must be that view type.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_schedule, parent, false);
        ((SlidingButtonView)convertView).setSlidingButtonListener(ScheduleAdapter.this);

        final RelativeLayout leftLayout = (RelativeLayout) convertView.findViewById(R.id.layout_left);
        // The content area is given the full screen width. The cast requires the parent of
        // layout_left to use LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
        layoutParams.width = ScreenUtil.getInstance(mContext).getWidth();
        leftLayout.setLayoutParams(layoutParams);
        final TextView deleteTextView = (TextView) convertView.findViewById(R.id.tv_delete);
        // The delete button's height is copied from the content area only after layout, when
        // getHeight has a value. The listener removes itself first, so the resize runs once per
        // row rather than on every later layout pass.
        leftLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                leftLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = deleteTextView.getLayoutParams();
                layoutParams.height = leftLayout.getHeight();
                deleteTextView.setLayoutParams(layoutParams);
            }
        });

        final ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        // Row numbers are one-based, so position 0 shows "1".
        holder.positionTextView.setText((position + 1) + "");
        holder.studentNameTextView.setText(scheduleList.get(position).getSStuName());
        holder.classNameTextView.setText(scheduleList.get(position).getSClassName());

        // getIDoState picks the label. 2 shows "已通过" on white, and 1 shows "通过" on a rounded blue
        // shape with white text. Any other value, 0 or negative included, shows "已拒绝" on white.
        if (scheduleList.get(position).getIDoState() == 2) {
            holder.stateTextView.setText("已通过");
            holder.stateTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.stateTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_primary));
        } else if (scheduleList.get(position).getIDoState() == 1) {
            holder.stateTextView.setText("通过");
            holder.stateTextView.setBackgroundResource(R.drawable.shape_blue_solid_10dp_corner);
            holder.stateTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.stateTextView.setText("已拒绝");
            holder.stateTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.stateTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_primary));
        }
        // The label text is captured once at bind time. So the handler forwards taps only for rows
        // bound with state 1, whose label is "通过", and DoubleClick drops fast repeats.
        // onStateClick receives the bind-time position.
        final String text = holder.stateTextView.getText().toString();
        holder.stateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"通过".equals(text)) {
                    return;
                }
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                mIonSlidingViewClickListener.onStateClick(v, position);
            }
        });
        // A tap on the row body does nothing except close a row recorded as open.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果有菜单打开，只关闭菜单
                if (menuIsOpen()) {
                    closeMenu();
                }
            }
        });
        // Returning true consumes the long press even when no menu was open.
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //如果有菜单打开，只关闭菜单
                if (menuIsOpen()) {
                    closeMenu();
                }
                return true;
            }
        });
        // position is the final parameter captured when this row was built, and it is passed
        // unchanged to onDeleteBtnClick.
        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                mIonSlidingViewClickListener.onDeleteBtnClick(v, position);
            }
        });

        return convertView;
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onMenuIsClose(View view) {

    }

    /**
     * Requires mMenu to be non-null, which every caller in this adapter checks with menuIsOpen
     * first. It asks the stored row to close and then forgets it.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * Returns a boxed Boolean that is true exactly when a row is recorded as open.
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
     * 自定义接口，处理左滑菜单的点击事件
     */
    public interface IonSlidingViewClickListener {
        /**
         * Both callbacks receive the tapped view and the row's list position.
         */
        void onDeleteBtnClick(View view, int position);
        void onStateClick(View view, int position);
    }

    /**
     * Holds the row's views. ButterKnife fills the annotated fields from the given view in the
     * constructor, and each binding is required.
     */
    static class ViewHolder {
        @Bind(R.id.tv_position)
        TextView positionTextView;
        @Bind(R.id.tv_student_name)
        TextView studentNameTextView;
        @Bind(R.id.tv_class_name)
        TextView classNameTextView;
        @Bind(R.id.tv_state)
        TextView stateTextView;
        @Bind(R.id.layout_left)
        RelativeLayout leftLayout;
        @Bind(R.id.tv_delete)
        TextView deleteTextView;
        @Bind(R.id.relative_layout_root)
        LinearLayout rootLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
