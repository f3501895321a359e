/*
 * Lists students as numbered rows whose look depends on each Student's selectState, and reports
 * taps to an optional OnItemClickListener. State 1 shows an empty checkbox, state 2 hides the
 * checkbox, and any other value shows a ticked box on a light blue background. A tap only swaps
 * the icon and passes the new state, 3 or 1, to the listener. The adapter never writes selectState
 * itself, so the stored state and the background change only if the Student is updated elsewhere
 * and the row is rebound.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.utils.DoubleClick;

import java.util.List;

public class ChooseStudentAdapter extends RecyclerView.Adapter<ChooseStudentAdapter.ViewHolder> {
    private Context context;
    private List<Student> studentList;
    private OnItemClickListener onItemClickListener;

    public ChooseStudentAdapter(Context context, List<Student> list) {
        this.studentList=list;
        this.context=context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_choose_student, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int holderPosition = position;
        // Rows are numbered from 1, so position 0 displays 1.
        holder.positionTextView.setText(String.valueOf(position + 1));
        holder.stuNameTextView.setText(studentList.get(position).getSStuName());
        // Every branch sets the background and visibility again, so a recycled row keeps none of
        // the look of the student it showed before.
        if (studentList.get(position).getSelectState() == 1) {
            holder.checkImageView.setImageResource(R.mipmap.ic_checkbox_unchecked);
            holder.checkImageView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else  if (studentList.get(position).getSelectState()==2){
            holder.checkImageView.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            holder.checkImageView.setImageResource(R.mipmap.ic_checkbox_checked);
            holder.checkImageView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.blue_d8f4f3));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DoubleClick.isFastDoubleClick()){
                    return;
                }

                // Reads the state stored at the bind-time index. State 1 becomes a ticked icon
                // reported as 3, state 2 is ignored, and any other value becomes an empty icon
                // reported as 1. Until selectState is updated, a second tap sees the same state
                // and reports the same value again.
                if (studentList.get(holderPosition).getSelectState() == 1) {


                    holder.checkImageView.setImageResource(R.mipmap.ic_checkbox_checked);
                    // The listener is optional. With none set, the icon still changes but nothing
                    // else learns of the tap.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, holderPosition,3);
                    }
                } else {
                    if (studentList.get(holderPosition).getSelectState()!=2){
                        holder.checkImageView.setImageResource(R.mipmap.ic_checkbox_unchecked);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder.itemView, holderPosition, 1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_position)
        TextView positionTextView;
        @Bind(R.id.img_check_logo)
        ImageView checkImageView;
        @Bind(R.id.tv_student_name)
        TextView stuNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Can be set or replaced at any time. Clicks read the field when they happen, so rows bound
     * earlier also use the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * 点击学生条目
         * @param view   点击的条目
         * @param position  点击的学生位置
         * @param statel 点击后的状态{1未选中，3选中}
         */

        void onItemClick(View view, int position, int statel);
    }
}
