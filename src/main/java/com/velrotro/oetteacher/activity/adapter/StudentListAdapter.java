/*
 * Shows a numbered list of one class's students, and each row can slide open to reveal a delete
 * button. The adapter listens to every row's SlidingButtonView and remembers the last row reported
 * open in mMenu. Touching another row, or tapping or long-pressing a row's body, closes that row.
 * Tapping delete passes the row's layout position to the listener set through setClickListener,
 * which handles the removal.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.oetteacher.util.SlidingButtonView;

import java.util.List;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.ViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Student> studentList;
    private IonSlidingViewClickListener mIonSlidingViewClickListener;
    private String className;
    /**
     * Last row reported open, or null; only closeMenu clears it, because onMenuIsClose does
     * nothing.
     */
    private SlidingButtonView mMenu = null;
    /**
     * When true, rows cannot slide; see setScorll below.
     */
    private boolean clazz;

    public StudentListAdapter(Context context, List<Student> list, String className, boolean clazz) {
        this.clazz = clazz;
        studentList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.className = className;
    }

    /**
     * A null listener is ignored, leaving any earlier one in place.
     */
    public void setClickListener(IonSlidingViewClickListener itemClickListener) {
        if (itemClickListener != null) {
            mIonSlidingViewClickListener = itemClickListener;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_student, parent, false);
        // The row layout's root must be a SlidingButtonView, or this cast throws.
        SlidingButtonView buttonView = (SlidingButtonView) view;
        buttonView.setSlidingButtonListener(this);
        final RelativeLayout leftLayout = (RelativeLayout) view.findViewById(R.id.layout_left);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
        // The left part is made as wide as the screen.
        layoutParams.width = ScreenUtil.getInstance(mContext).getWidth();
        leftLayout.setLayoutParams(layoutParams);
        final TextView deleteTextView = (TextView) view.findViewById(R.id.tv_delete);
        // The delete button's height can only be read after layout, so a one-shot listener copies
        // the left part's measured height to it. Removing the listener first keeps it from running
        // on later layout passes.
        leftLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                leftLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = deleteTextView.getLayoutParams();
                params.height = leftLayout.getHeight();
                deleteTextView.setLayoutParams(params);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Numbering starts at 1: position 0 shows "1".
        holder.positionTextView.setText("" + (position + 1));
        holder.stuNameTextView.setText(studentList.get(position).getSStuName());
        holder.classNameTextView.setText(className);
        holder.sb.setScorll(!clazz);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuIsOpen()) {
                    closeMenu();
                }
            }
        });
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (menuIsOpen()) {
                    closeMenu();
                }
                return true;
            }
        });
        // A listener must be set through setClickListener before the first delete tap.
        // getLayoutPosition gives the row's place at tap time rather than the position it was
        // bound with.
        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取文本的position
                int mPosition = holder.getLayoutPosition();
                mIonSlidingViewClickListener.onDeleteBtnClick(v, mPosition);
            }
        });
    }


    @Override
    public int getItemCount() {
        if (studentList == null) {
            return 0;
        }
        return studentList.size();
    }

    /**
     * Records the opened row so that a later touch elsewhere can close it.
     */
    @Override
    public void onMenuIsOpen(View view) {
        XHLog.i("TAG", "onMenuIsOpen   23");
        mMenu = (SlidingButtonView) view;
        XHLog.i("TAG", "删除菜单打开信息接收");
    }

    @Override
    public void onMenuIsClose(View view) {
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Callers check menuIsOpen first, because mMenu must be non-null here.
        XHLog.i("TAG", "关闭菜单");
        mMenu.closeMenu();
        mMenu = null;
    }


    /**
     * 判断菜单是否打开
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            XHLog.i("asd", "删除菜单处于打开状态");
            return true;
        }
        XHLog.i("asd", "删除菜单处于关闭状态");
        return false;
    }


    /**
     * @param slidingButtonView 如果有菜单打开，则关闭菜单，这样做的目的是：点击除菜单外区域可以关闭菜单
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        XHLog.i("TAG", "onDownOrMove    22");
        // A touch on the row that is already open leaves it open; a touch on any other row closes
        // the open one.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                XHLog.i("TAG", "关闭删除菜单111");
                closeMenu();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.layout_left)
        RelativeLayout leftLayout;
        @Bind(R.id.tv_delete)
        TextView deleteTextView;
        @Bind(R.id.tv_position)
        TextView positionTextView;
        @Bind(R.id.linearlayout_root)
        LinearLayout rootLayout;
        @Bind(R.id.tv_student_name)
        TextView stuNameTextView;
        @Bind(R.id.tv_class_name)
        TextView classNameTextView;
        @Bind(R.id.sb)
        SlidingButtonView sb;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives delete taps together with the row's layout position.
     */
    public interface IonSlidingViewClickListener {
        void onDeleteBtnClick(View view, int position);
    }
}
