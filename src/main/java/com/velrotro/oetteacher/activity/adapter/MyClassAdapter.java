/*
 * Lists TeacherClass entries, each shown with its name and a member count suffixed "人", as
 * swipeable rows that reveal pigeonhole and delete buttons. Every getView call inflates a fresh
 * row and registers this adapter as the row's sliding listener, so opening, closing and touching
 * any row reports back here. mMenu holds the one row whose menu is open; it is used to close that
 * menu before another row is touched or clicked. Taps are forwarded, with the row position, to the
 * listener set through setClickLister.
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
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.oetteacher.util.SlidingButtonView;
import com.velrotro.utils.DoubleClick;

import java.util.ArrayList;
import java.util.List;

public class MyClassAdapter extends BaseAdapter implements SlidingButtonView.IonSlidingButtonListener {

    private Context mContext;

    /**
     * The row whose button menu is open, or null. onMenuIsOpen sets it and onMenuIsClose or
     * closeMenu clears it.
     */
    private SlidingButtonView mMenu = null;
    private IonSlidingViewClickListener mIonSlidingViewClickListener;

    private List<TeacherClass> teacherClassList;

    public MyClassAdapter(Context mContext, List<TeacherClass> teacherClassList) {
        this.teacherClassList = teacherClassList;
        if(this.teacherClassList == null){
            this.teacherClassList = new ArrayList<TeacherClass>();
        }
        this.mContext = mContext;
    }

    /**
     * A null argument is ignored, so an earlier listener stays in place.
     */
    public void setClickLister(IonSlidingViewClickListener mIonSlidingViewClickListener) {
        if(mIonSlidingViewClickListener!=null){
            this.mIonSlidingViewClickListener = mIonSlidingViewClickListener;
        }
    }

    @Override
    public int getCount() {
        return teacherClassList==null ? 0 : teacherClassList.size();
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

    public View getView(final int position, View convertView, final ViewGroup parent) {

        // convertView is not reused, so each call builds and binds a new row. The root of
        // item_lv_my_class is cast to SlidingButtonView, and the cast fails if the layout root
        // changes type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_my_class, parent, false);

        ((SlidingButtonView)view).setSlidingButtonListener(MyClassAdapter.this);

        final RelativeLayout leftLayout = (RelativeLayout) view.findViewById(R.id.layout_left);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams(); //取控件layout当前的布局参数
        // Makes the left content exactly as wide as the screen, so the buttons after it in the
        // same LinearLayout lie outside the visible width until the row slides.
        linearParams.width = ScreenUtil.getInstance(mContext).getWidth();

        leftLayout.setLayoutParams(linearParams);

        final TextView infoTextView = (TextView) view.findViewById(R.id.tv_delete);

        // 删除按钮高度跟随左侧内容高度
        leftLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The listener removes itself on its first call, so the height is copied once,
                // after the left part has been laid out and has a real height.
                leftLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams lp = infoTextView.getLayoutParams();

                lp.height = leftLayout.getHeight();

                infoTextView.setLayoutParams(lp);
            }
        });

        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        if(teacherClassList.get(position).isClazz()) holder.classNameTextView.setText("(行政班)" + teacherClassList.get(position).getsClassName());else holder.classNameTextView.setText(teacherClassList.get(position).getsClassName());

        // Rows for which isClazz() is true get the "(行政班)" prefix, and setScorll(false) is passed
        // so they do not slide.
        if(teacherClassList.get(position).isClazz()) holder.parent.setScorll(false);else holder.parent.setScorll(true);

        holder.stuNumTextView.setText(teacherClassList.get(position).getiNum() + "人");

        holder.pigeonholeTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }

                mIonSlidingViewClickListener.onPigeonholeClick(v, position);
            }
        });

        // When any menu is open, the first tap only closes it and is not forwarded. A second tap
        // then reaches onItemClick.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果有菜单打开则关闭
                if (menuIsOpen()) {
                    closeMenu();
                }else {
                    if (DoubleClick.isFastDoubleClick()) {
                        return;
                    }

                    mIonSlidingViewClickListener.onItemClick(v, position);
                }
            }
        });

        // A long press closes an open menu and always returns true, so the long click is consumed
        // and no normal click follows it.
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (menuIsOpen()) {
                    closeMenu();
                }
                return true;
            }
        });

        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The open menu is closed before the double-click check, so even a tap that is
                // dropped as too fast still closes the menu.
                if (menuIsOpen()) {
                    closeMenu();
                }

                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }

                mIonSlidingViewClickListener.onDeleteBtnClick(v, position);
            }
        });

        return view;
    }

    /**
     * The row's view is stored as the open menu, and its left part gets the gradient background
     * for as long as the menu stays open.
     */
    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
        RelativeLayout leftLayout = (RelativeLayout) view.findViewById(R.id.layout_left);
        leftLayout.setBackgroundResource(R.drawable.shape_gradient_purple_to_grey);
    }

    @Override
    public void onMenuIsClose(View view) {
        mMenu = null;
        RelativeLayout leftLayout = (RelativeLayout) view.findViewById(R.id.layout_left);
        leftLayout.setBackgroundResource(R.color.white);
    }

    /**
     * Resets the open row's left part to white, closes its menu and forgets it. mMenu must be
     * non-null when this is called, so callers check menuIsOpen first.
     */
    public void closeMenu() {
        RelativeLayout leftLayout = (RelativeLayout) mMenu.findViewById(R.id.layout_left);
        leftLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    /**
     * Touching a row other than the open one closes the open one, so at most one menu is open at a
     * time.
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if(menuIsOpen()){
            if(mMenu != slidingButtonView){
                closeMenu();
            }
        }
    }




    static class ViewHolder {

    @Bind(R.id.tv_class_name) TextView classNameTextView;
    @Bind(R.id.tv_student_num) TextView stuNumTextView;

    @Bind(R.id.layout_left) RelativeLayout leftLayout;
    @Bind(R.id.tv_pigeonhole) TextView pigeonholeTextView;// 归档按钮
    @Bind(R.id.tv_delete) TextView deleteTextView;// 删除按钮
    @Bind(R.id.relative_layout_root) LinearLayout rootLayout;
    @Bind(R.id.parent) SlidingButtonView parent;

    ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
    }
    /**
     * Each callback receives the tapped view and the row position captured when getView built the
     * row.
     */
    public interface IonSlidingViewClickListener {
        void onPigeonholeClick(View view, int position);

        void onItemClick(View view, int position);

        void onDeleteBtnClick(View view, int position);
    }

}
