/*
 * Shows the teacher's classes as a multi-select list in which each row toggles a checked flag
 * stored on its TeacherClass. The selection lives in the list items, not in the adapter.
 * onBindViewHolder paints a row from isChecked. The row's click listener flips that flag and
 * repaints the same holder directly, without notifying the adapter. Callers read the result
 * through getTeacherClassList, which returns the list passed to the constructor with the flags as
 * the clicks left them.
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
 * 选择多个班级adapter
 */
public class ChooseClassesAdapter extends RecyclerView.Adapter<ChooseClassesAdapter.ViewHolder> {
    public int newCheckedIndex = 0;
    private Context context;
    private List<TeacherClass> teacherClassList;
    private int resetPosition = -1;
    private String resetText = "";

    /**
     * Keeps the caller's list reference, so changes made to that list or its items show up on the
     * next bind.
     */
    public ChooseClassesAdapter(Context context, List<TeacherClass> studentClassList) {
        this.teacherClassList = studentClassList;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position is captured at bind time. The click listener is replaced on every bind, so
        // a recycled holder toggles the item it was last bound to.
        final int holderPosition = position;

        // Classes whose isClazz is true get the (行政班) prefix; for example, a class named A is
        // shown as (行政班)A.
        if (teacherClassList.get(position).isClazz()) {
            holder.classNameTextView.setText("(行政班)" + teacherClassList.get(position).getsClassName());
        } else {
            holder.classNameTextView.setText(teacherClassList.get(position).getsClassName());

        }
        // Checked rows get the checked icon, a purple outline and purple text, and unchecked rows
        // get the grey set. The click handler below repeats both sets, so a change to either look
        // must be made in both places.
        if (teacherClassList.get(position).isChecked()) {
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
                // Clicks that DoubleClick.isFastDoubleClick rejects are ignored and leave the flag
                // unchanged.
                if(DoubleClick.isFastDoubleClick()){
                    return;
                }
                // The view is repainted and the flag written in the same step, so the screen and
                // the stored flag stay in step without a rebind.
                if (teacherClassList.get(holderPosition).isChecked()) {

                    holder.checkImageView.setImageResource(R.mipmap.ic_checkbox_unchecked);
                    holder.classLayout.setBackgroundResource(R.drawable.shape_white_solid_grey_stroke_10dp_corner);
                    teacherClassList.get(holderPosition).setChecked(false);

                    holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.text_color_primary));

                } else {
                    holder.checkImageView.setImageResource(R.mipmap.ic_checkbox_checked);
                    teacherClassList.get(holderPosition).setChecked(true);
                    holder.classLayout.setBackgroundResource(R.drawable.shape_white_solid_purple_stroke_10dp_corner);

                    holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.purple));
                }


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

    /**
     * Returns the constructor's list itself, with each item's checked flag as set by the clicks.
     */
    public List<TeacherClass> getTeacherClassList() {
        return teacherClassList;
    }
}
