/*
 * Shows the teacher's classes in a two-column grid inside a dialog sized from the screen, and on
 * confirm passes the list held by ChooseClassesAdapter to the callback. The constructor's list
 * goes to the adapter in onCreate, and the dialog reads it back only through getTeacherClassList.
 * Cancel only closes the dialog, and taps that DoubleClick flags as too fast are ignored.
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
import com.velrotro.oetteacher.activity.adapter.ChooseClassesAdapter;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：选择班级
 */

public class ChooseClassesDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private List<TeacherClass> teacherClassList;
    private RecyclerView recycleView;
    private TextView titleTextView;
    private TextView cancelTextView;
    private TextView confirmTextView;
    private ChooseClassesAdapter adapter;
    private HashMap<Integer,TeacherClass> checkedClassList;
    /**
     * Optional: confirm checks it for null and, when it is absent, just closes.
     */
    private IChooseClassCallBack chooseClassCallBack;

    /**
     * The list is kept as given and is handed to the adapter only when onCreate runs.
     */
    public ChooseClassesDialog(Context context, int themeId, List<TeacherClass> teacherClassList) {
        super(context, themeId);
        this.context = context;
        this.teacherClassList = teacherClassList;
        this.checkedClassList  = new HashMap<>();
    }

    public void setChooseClassCallBack(IChooseClassCallBack chooseClassCallBack){
        this.chooseClassCallBack = chooseClassCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = LinearLayout.inflate(context, R.layout.dialog_choose_class, null);
        v.setBackgroundResource(android.R.color.transparent);
        // Width divides before it multiplies, so it rounds down first: a width of 1000 gives 333 *
        // 2 = 666, and the height is half the reported height.
        setContentView(v, new LinearLayout.LayoutParams(ScreenUtil.getInstance(context).getWidth()/3 * 2, ScreenUtil.getInstance(context).getHeight()/2));

        recycleView = (RecyclerView) findViewById(R.id.recycleView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recycleView.setLayoutManager(gridLayoutManager);
        // Puts a divider of size 10 in the app_background color between items.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecorationBase.Builder(context)
                .size(10)
                .colorResId(R.color.app_background)
                .build();

        recycleView.addItemDecoration(itemDecoration);
        adapter = new ChooseClassesAdapter(getContext(), teacherClassList);
        recycleView.setAdapter(adapter);

        cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        confirmTextView = (TextView) findViewById(R.id.tv_confirm);

        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleClick.isFastDoubleClick()){
            return;
        }
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closing.
            case R.id.tv_confirm:
                dismiss();
                if (chooseClassCallBack != null){
                    chooseClassCallBack.checkedClass(adapter.getTeacherClassList());
                }
                break;
        }
    }

    /**
     * Receives the list the adapter returns from getTeacherClassList at the moment of confirm.
     */
    public interface IChooseClassCallBack{
         void checkedClass(List<TeacherClass> teacherClassList);
    }
}
