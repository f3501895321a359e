/*
 * Shows time ranges as a strip of tabs in a RecyclerView and highlights one of them as checked.
 * The checked position lives in newCheckedIndex and is shared by two places. onBindViewHolder
 * reads it to paint the checked and unchecked looks. The inner holder's click handler updates it
 * and hands the click to the OnCheckedItemClicker given to the constructor. Each tab's width is a
 * share of the screen width.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.TimeRange;

import java.util.List;

public class TimeRangeAdapter extends RecyclerView.Adapter<TimeRangeAdapter.ViewHolder> {
    private List<TimeRange> studentClassList;
    private Context context;
    private OnCheckedItemClicker onCheckedItemClicker;
    /**
     * Starts at 0, so the first range is highlighted until a click or setNewCheckedIndex changes
     * it.
     */
    public int newCheckedIndex =0;

    public TimeRangeAdapter(Context context, List<TimeRange> studentClassList,OnCheckedItemClicker onCheckedItemClicker) {
        this.studentClassList = studentClassList;
        this.context = context;
        this.onCheckedItemClicker = onCheckedItemClicker;
    }

    @Override
    public TimeRangeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_time_range, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Up to five tabs split the screen width evenly; with more than five, each tab gets a
        // fifth. On a 1080-pixel-wide screen, 3 items give 360 pixels each and 8 items give 216
        // each.
        if(getItemCount()>5){
            layoutParams.width = getScreenWidth()/5;
        }else{
            layoutParams.width = getScreenWidth()/getItemCount();
        }

        view.setLayoutParams(layoutParams);
        return new ViewHolder(view,onCheckedItemClicker);
    }

    @Override
    public void onBindViewHolder(final TimeRangeAdapter.ViewHolder holder, final int position) {
        holder.classNameTextView.setText(studentClassList.get(position).getsShow());
        // Both branches set all three properties because holders are recycled. Without that, a row
        // bound as checked would keep its white text, triangle and banner colour after being
        // reused for another position.
        if (position == newCheckedIndex) {
            holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.white));
            holder.triangleImageView.setVisibility(View.VISIBLE);
            holder.classBannerLayout.setBackgroundColor(context.getResources().getColor(R.color.practise));
        }else{
            holder.triangleImageView.setVisibility(View.INVISIBLE);
            holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            holder.classBannerLayout.setBackgroundColor(context.getResources().getColor(R.color.app_bg_base));
        }

    }

    @Override
    public int getItemCount() {
        return studentClassList.size();
    }

    /**
     * Only stores the index; rows show the change when they are next bound.
     */
    public void setNewCheckedIndex(int newCheckedIndex){
        this.newCheckedIndex = newCheckedIndex;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_class_name)
        TextView classNameTextView;

        @Bind(R.id.img_triangle)
        ImageView triangleImageView;

        @Bind(R.id.layout_time_banner)
        RelativeLayout classBannerLayout;

        private  OnCheckedItemClicker onCheckedItemClicker;

        public ViewHolder(View itemView,OnCheckedItemClicker onCheckedItemClicker) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.onCheckedItemClicker = onCheckedItemClicker;
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener was given or while getAdapterPosition reports
            // NO_POSITION.
            if (onCheckedItemClicker != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Because the holder is an inner class, this writes the adapter's field, and
                // getItemCount below is the adapter's count.
                newCheckedIndex = getAdapterPosition();
                onCheckedItemClicker.onItemChecked(v, getAdapterPosition(), getItemCount());
            }
        }
    }

    /**
     * Reads the default display's width in pixels through the window manager of the adapter's
     * context.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度（像素）
        return width;
    }

    public interface OnCheckedItemClicker {
        /**
         * Receives the clicked row view, its adapter position and the current item count.
         */
        void onItemChecked(View itemView, int position, int itemCount);
    }
}
