/*
 * Lists each student's result for one homework in a RecyclerView. A row shows the name, rank, an
 * optional class name, a score coloured against a threshold, the upload time, a circle for uploads
 * at or after a cut-off, a praise badge, and a play or download button for the first question's
 * audio. Data come from the constructor or setNewData. setTaskId supplies the id the audio lookup
 * uses, and setViewClick supplies the listener for play-media clicks. The context is taken from
 * the parent when the first holder is created and reused for colour lookups while binding.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.date.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailExAdapter extends RecyclerView.Adapter<WorkDetailExAdapter.Holder> {


    private static final String TAG = "WorkDetailExAdapter";
    private List<WorkDetailOutput.WorkDetail> workDetailList;
    /**
     * When true, rows show the class name; when false, it is hidden with GONE so it takes no
     * space.
     */
    private boolean isAllClass;
    /**
     * Upload times strictly below this value hide the red circle; equal or later ones show it.
     */
    private int endTime;
    private String taskId;
    /**
     * Raw score threshold, compared with getIScore before the score is divided for display.
     */
    private  int low ;

    private Context mContext;
    OnChildViewClick mViewClick;

    public WorkDetailExAdapter(List<WorkDetailOutput.WorkDetail> workDetailList, boolean isAllClass, int endTime , int low) {
        this.workDetailList = workDetailList;
        this.isAllClass = isAllClass;
        this.endTime = endTime;
        this.low = low;
    }


    public void setViewClick(OnChildViewClick mViewClick) {
        this.mViewClick = mViewClick;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding reads mContext for colours, and binding only runs on holders this method
        // created, so the context is set by then.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_test_work_ex, parent, false);
        return new Holder(view);
    }

    /**
     * endTime, low and taskId keep their values. notifyDataSetChanged rebinds the rows from the
     * new list.
     */
    public void setNewData(List<WorkDetailOutput.WorkDetail> workDetailList, boolean isAllClass) {
        this.workDetailList = workDetailList;
        this.isAllClass = isAllClass;
        notifyDataSetChanged();
    }


    @Nullable
    public WorkDetailOutput.WorkDetail getItemByPosition(int position) {
        // Returns null for a null list, or for a position at or past the end, instead of throwing.
        if (workDetailList != null && position < workDetailList.size()) {
            return workDetailList.get(position);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final WorkDetailOutput.WorkDetail workDetail = workDetailList.get(position);
        holder.studentNameTextView.setText(workDetail.getSStuName());
        holder.studentClassTextView.setText(workDetail.getSClassName());
        // Backgrounds alternate: positions 0, 2 and 4 get #f5f4f4, and 1, 3 and 5 get #fafafa.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f5f4f4"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#fafafa"));
        }
        // INVISIBLE keeps the badge's space, so rows line up whether praised or not.
        holder.ivShow.setVisibility(workDetail.isPraised() ? View.VISIBLE : View.INVISIBLE);

        if (isAllClass) {
            holder.studentClassTextView.setVisibility(View.VISIBLE);
        } else {
            holder.studentClassTextView.setVisibility(View.GONE);
        }

        // With endTime 1000, an upload time of 999 hides the circle, while 1000 or 1001 shows it.
        if (endTime > workDetail.getIUploadTime()) {
            holder.circleImageView.setVisibility(View.INVISIBLE);
        } else {
            holder.circleImageView.setVisibility(View.VISIBLE);
        }

        //如果没有做题记录，得分和查看按钮都隐藏
        if (workDetail.getQuestions() == null || workDetail.getQuestions().size() == 0) {
            holder.scoreTextView.setVisibility(View.INVISIBLE);
            holder.playMediaImageView.setVisibility(View.INVISIBLE);
            holder.pushTimeTextView.setVisibility(View.INVISIBLE);
            // The score text is not reset in this branch. It stays hidden, so a value left over
            // from a recycled row is not shown.
            holder.scoreTextView.setTextColor(CommonUtil.getResources(mContext).getColor(R.color.text_color_primary));

        } else {
            holder.scoreTextView.setVisibility(View.VISIBLE);
            holder.playMediaImageView.setVisibility(View.VISIBLE);
            holder.pushTimeTextView.setVisibility(View.VISIBLE);
            // With low 600, a raw score of 600 keeps the primary colour and 599 turns red. The
            // comparison uses the raw value, not the value divided by 10.0 below.
            if (workDetail.getIScore() >= low) {
                holder.scoreTextView.setTextColor(CommonUtil.getResources(mContext).getColor(R.color.text_color_primary));
            } else {
                holder.scoreTextView.setTextColor(CommonUtil.getResources(mContext).getColor(R.color.red));
            }
            holder.scoreTextView.setText(String.valueOf(CommonUtil.div(workDetail.getIScore(), 10.0,1)));
        }

        //判断是否有音频 如果有看音频是否存在 否则隐藏播放按钮
        ArrayList<HomeWork.WorkBean.QuestionsBean> questions = workDetail.getQuestions();
        if (questions == null || questions.size() == 0) {
            holder.playMediaImageView.setVisibility(View.GONE);
        } else {
            // Only the first question's audio file id is checked, together with taskId, which
            // stays null until setTaskId is called.
            if (FileUtil.isMediaFileExist(taskId, questions.get(0).getsAudiofileId())) {
                holder.playMediaImageView.setImageResource(R.drawable.plays);
            } else {
                holder.playMediaImageView.setImageResource(R.drawable.download);
            }
            holder.playMediaImageView.setVisibility(View.VISIBLE);
        }
        holder.rankTextView.setText(String.valueOf(workDetail.getINo()));
        // Multiplying by the long literal 1000l makes the product long; in int arithmetic a value
        // such as 1,500,000,000 times 1000 would overflow. The text joins three parts with spaces:
        // MM-dd, the getCnS text of DateTimeUtil.getWeek, and HH:mm.
        holder.pushTimeTextView.setText(DateTimeUtil.timeMillisToString(workDetail.getIUploadTime() * 1000l, "MM-dd") + " " +
                DateTimeUtil.getWeek(workDetail.getIUploadTime() * 1000l).getCnS() + " " +
                DateTimeUtil.timeMillisToString(workDetail.getIUploadTime() * 1000l, "HH:mm"));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown instead of failing.
        return workDetailList == null ? 0 : workDetailList.size();
    }


    public List<WorkDetailOutput.WorkDetail> getWorkDetailList(){
        // Returns the very list the adapter holds, so changes to it reach the rows once the
        // adapter is notified.
        return workDetailList;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    public class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_student_name)
        TextView studentNameTextView;

        @Bind(R.id.tv_rank)
        TextView rankTextView;

        @Bind(R.id.tv_student_class)
        TextView studentClassTextView;

        @Bind(R.id.tv_score)
        TextView scoreTextView;

        @Bind(R.id.img_play_media)
        ImageView playMediaImageView;

        @Bind(R.id.img_red_circle)
        ImageView circleImageView;

        @Bind(R.id.tv_push_time)
        TextView pushTimeTextView;

        @Bind(R.id.iv_show)
        ImageView ivShow;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.img_play_media, R.id.tv_student_name})
        public void onViewClick(View view) {
            // Returns early when DoubleClick.isFastDoubleClick reports true; this check sits on
            // top of the debouncing done by the binder's listeners.
            if (DoubleClick.isFastDoubleClick()) return;
            // Only play-media clicks are forwarded. A student-name click stops after the
            // double-click check.
            if (view.getId() == R.id.img_play_media) {
                if (mViewClick != null) {
                    mViewClick.onChildViewClick(view, this, getAdapterPosition());
                } else {
                    XHLog.d(TAG, "OnChildViewClick is null ,you should setViewClick() first when call onClick()");
                }
            }
        }
    }


    public interface OnChildViewClick {
        /**
         * position is the holder's current adapter position, and holder gives the listener access
         * to the row's views.
         */
        void onChildViewClick(View childView, Holder holder, int position);

    }
}
