/*
 * Shows the teacher's classes as a single-choice list in which one row index is marked at a time.
 * The choice is held in checkedPosition rather than on the TeacherClass objects. onBindViewHolder
 * compares each row against it. A click stores the clicked position and calls notifyDataSetChanged
 * so every visible row repaints. getCheckedClass then reads the chosen item back.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.utils.DoubleClick;

import java.util.List;

/**
 * 选择单个班级adapter
 */
public class ChooseOneClassAdapter extends RecyclerView.Adapter<ChooseOneClassAdapter.ViewHolder> {
    private Context context;
    private List<TeacherClass> teacherClassList;
    /**
     * Starts at 0, so the first class is shown as chosen before any click. It is not adjusted if
     * the list shrinks, which is why getCheckedClass checks the size.
     */
    private int checkedPosition = 0;

    public ChooseOneClassAdapter(Context context, List<TeacherClass> studentClassList) {
        this.teacherClassList = studentClassList;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.classNameTextView.setText(teacherClassList.get(position).getsClassName());
        // Only the row whose index equals checkedPosition gets the checked icon, purple outline
        // and purple text; every other row gets the grey set.
        if (checkedPosition == position) {
            holder.checkImageView.setImageResource(R.mipmap.ic_checkbox_checked);
            holder.classLayout.setBackgroundResource(R.drawable.shape_white_solid_purple_stroke_10dp_corner);
            holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.purple));
        } else {
            holder.checkImageView.setImageResource(R.mipmap.ic_checkbox_unchecked);
            holder.classLayout.setBackgroundResource(R.drawable.shape_white_solid_grey_stroke_10dp_corner);
            holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.text_color_primary));
        }


        holder.classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                // position is the final bind-time index. notifyDataSetChanged rebinds all rows, so
                // the previous choice loses its purple look and the new one gains it.
                checkedPosition = position;
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_choose_class, parent, false);

        return new ViewHolder(view);
    }

    /*
    * 获取班级列表长度*/
    @Override
    public int getItemCount() {
        return teacherClassList.size();
    }

    /**
     * Returns the item at checkedPosition, or null when the list has no such index; for example,
     * an empty list gives null because 0 > 0 is false.
     */
    public TeacherClass getCheckedClass() {
        if (teacherClassList.size() > checkedPosition) {
            return teacherClassList.get(checkedPosition);
        } else {
            return null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_checked)
        ImageView checkImageView;
        @Bind(R.id.tv_class_name)
        TextView classNameTextView;
        @Bind(R.id.layout_class)
        LinearLayout classLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
