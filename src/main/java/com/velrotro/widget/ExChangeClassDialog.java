/*
 * Pops up a list of the teacher's classes and reports the one tapped. The caller builds it with
 * the class list, the current class id and a side, sets a listener with setChooseClassCallBack,
 * and then shows it. onCreate builds the list view, and a tap passes the chosen class and its
 * position to the listener before closing the dialog.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ExChangeClassAdapter;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;

import java.util.HashMap;
import java.util.List;

public class ExChangeClassDialog extends Dialog implements View.OnClickListener {
    /**
     * Side constants for gravity; only RIGHT has an effect, where it swaps in a different
     * background.
     */
    public static final int LEFT = -1;
    public static final int CENTER = 0;
    public static final int RIGHT = 1;
    private Context context;

    private int gravity;
    private RecyclerView recycleView;

    private ExChangeClassAdapter adapter;

    private TextView confirmTextView;
    private TextView cancelTextView;

    private HashMap<Integer, TeacherClass> checkedClassList;
    private List<TeacherClass> classList;

    private String currentClassId;

    private ICheckedClassListener chooseClassCallBack;


    public ExChangeClassDialog(Context context, int themeResId,
                               List<TeacherClass> classList, String currentClassId, int gravity) {
        super(context, themeResId);
        this.context = context;
        this.classList = classList;
        checkedClassList = new HashMap<>();
        this.currentClassId = currentClassId;
        this.gravity = gravity;
    }

    public void setChooseClassCallBack(ICheckedClassListener callBack) {
        this.chooseClassCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LinearLayout.inflate(context,
                R.layout.dialog_exchange_class, null);
        // The content is a quarter of ScreenUtil's width wide and as tall as its list.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.getInstance(context).getWidth() / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (gravity == RIGHT) {
            contentView.setBackgroundResource(R.drawable.bg_exchange_class_right);
        }

        setContentView(contentView, lp);
        NoScrollerListView listView = (NoScrollerListView) findViewById(R.id.listView);
        // The adapter also receives currentClassId along with the list.
        adapter = new ExChangeClassAdapter(getContext(), classList, currentClassId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

    }

    @Override
    public void onClick(View v) {
        if(DoubleClick.isFastDoubleClick()){
            return;
        }
        v.getId();
    }

    /**
     * Without a listener a tap does nothing and the dialog stays open. With one, the class at the
     * tapped position and its position are reported, and then the dialog is dismissed.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (chooseClassCallBack != null) {
                chooseClassCallBack.checkedClass(classList.get(position), position);
                dismiss();
            }
        }
    };

    public interface ICheckedClassListener {
        void checkedClass(TeacherClass ClassInfos, int position);
    }
}
