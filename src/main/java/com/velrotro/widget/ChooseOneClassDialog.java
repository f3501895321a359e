/*
 * Shows the teacher's classes in a two-column grid inside a dialog and hands one picked class back
 * through IChooseClassCallBack. Selection state lives in ChooseOneClassAdapter, which is built in
 * onCreate from the list passed to the constructor. On confirm the dialog closes and then reads
 * the adapter's checked class. Cancel only closes the dialog.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ChooseOneClassAdapter;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;

import java.util.HashMap;
import java.util.List;

public class ChooseOneClassDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private IChooseClassCallBack chooseClassCallBack;
    private RecyclerView recycleView;
    private List<TeacherClass> teacherClassList;
    private HashMap<Integer, TeacherClass> checkedClassList;
    private TextView cancelTextView, confirmTextView, titleTextView;
    private ChooseOneClassAdapter adapter;

    public ChooseOneClassDialog(Context context, int themeResId, List<TeacherClass> teacherClassList) {
        super(context, themeResId);
        this.context = context;
        this.teacherClassList = teacherClassList;
        checkedClassList = new HashMap<>();
    }

    public void setChooseClassCallBack(IChooseClassCallBack chooseClassCallBack) {
        this.chooseClassCallBack = chooseClassCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LinearLayout.inflate(context, R.layout.dialog_choose_one_class, null);
        view.setBackgroundResource(android.R.color.transparent);
        // Integer division runs before the multiplication. For example, a width of 1000 gives 1000
        // / 3 = 333, then 333 * 2 = 666, and a height of 1920 gives 960.
        setContentView(view, new LinearLayout.LayoutParams(
                ScreenUtil.getInstance(context).getWidth() / 3 * 2,
                ScreenUtil.getInstance(context).getHeight() / 2));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Items are separated by a 10-unit divider drawn in the app background colour.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(context).size(10).colorResId(R.color.app_background).build());
        adapter = new ChooseOneClassAdapter(getContext(), teacherClassList);
        recyclerView.setAdapter(adapter);
        cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        confirmTextView = (TextView) findViewById(R.id.tv_confirm);
        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped, so the callback cannot fire twice from one confirm.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_confirm:
                dismiss();
                // The callback runs only when a listener is set and the adapter has a checked
                // class, so confirming with nothing picked just closes the dialog.
                if (chooseClassCallBack != null && adapter.getCheckedClass() != null)
                    chooseClassCallBack.checkedClass(adapter.getCheckedClass());
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the single class checked in the grid.
     */
    public interface IChooseClassCallBack {
        void checkedClass(TeacherClass teacherClass);
    }
}
