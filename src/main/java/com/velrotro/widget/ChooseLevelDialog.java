/*
 * Shows the given student levels on a wheel picker, starting at checkedLevelIndex, and reports the
 * chosen level through IChooseLevel. onCreate fills the header text, builds the wheel rows from
 * getLevelString and keeps currentItem updated from the wheel's selection callback. onClick then
 * uses currentItem to pick the StudentLevel passed to the listener. setChooseLevelListener needs
 * to be called before the confirm button is pressed, because onClick calls the listener directly.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.StudentLevel;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;

import java.util.ArrayList;
import java.util.List;

public class ChooseLevelDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private IChooseLevel iChooseEndTime;
    private WheelView wheelView;
    private TextView confirmTwoTextView,confirmOneTextView;
    private TextView personNumTextView,levelTextView;
    private int currentItem = 0;
    private List<StudentLevel> studentLevelList;
    private int checkedLevelIndex;

    public ChooseLevelDialog(Context context, int themeResId, List<StudentLevel> studentLevelList, int checkedLevelIndex) {
        super(context, themeResId);
        this.context = context;
        this.studentLevelList = studentLevelList;
        this.checkedLevelIndex = checkedLevelIndex;
    }

    public void setChooseLevelListener(IChooseLevel iChooseEndTime) {
        this.iChooseEndTime = iChooseEndTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LinearLayout.inflate(context, R.layout.dialog_choose_level, null);
        view.setBackgroundResource(android.R.color.transparent);
        setContentView(view, new LinearLayout.LayoutParams(ScreenUtil.getInstance(context).getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

        wheelView = (WheelView) findViewById(R.id.province);
        confirmTwoTextView = (TextView) findViewById(R.id.confirm_two);
        confirmOneTextView = (TextView) findViewById(R.id.confirm_one);
        levelTextView = (TextView) findViewById(R.id.tv_level);
        personNumTextView = (TextView) findViewById(R.id.tv_person_num);

        // The header is filled only when the preselected index is inside the list. For example,
        // with 3 levels and index 3 it is skipped, currentItem stays 0 and the two text views keep
        // their layout text.
        if (studentLevelList.size()>checkedLevelIndex){
            levelTextView.setText("熟练值"+studentLevelList.get(checkedLevelIndex).getiLevel());
            personNumTextView.setText(studentLevelList.get(checkedLevelIndex).getNum()+"人有任务");
            currentItem = checkedLevelIndex;
        }
        // The wheel is given the raw list index for its initial selection, while its callback
        // reports indexes shifted by this offset, which the listener below subtracts.
        wheelView.setOffset(1);
        wheelView.setItems(getLevelString(studentLevelList));
        wheelView.setSeletion(checkedLevelIndex);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Holds the preselected index (or 0) until the wheel reports a selection. The wheel
                // counts its offset of 1 in, so its first row reports 1.
                currentItem = selectedIndex - 1;
            }
        });

        confirmTwoTextView.setOnClickListener(this);
        confirmOneTextView.setOnClickListener(this);
    }

    /**
     * Makes one label per level, in list order, so wheel row i stands for studentLevelList.get(i).
     * An empty list gives an empty wheel.
     */
    private List<String> getLevelString(List<StudentLevel> studentLevelList) {
        List<String> studentLevel = new ArrayList<>();
        for (int i = 0; i<studentLevelList.size(); i++){
            studentLevel.add(studentLevelList.get(i).getiLevel()+"");
        }
        return studentLevel;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored so that a double tap on confirm does not call the
        // listener twice.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.confirm_two:
                // currentItem is a list index. For example, a wheel report of 3 becomes
                // currentItem 2, which passes the third level and the index 2.
                iChooseEndTime.itemOnChecked(studentLevelList.get(currentItem), currentItem);
                dismiss();
                break;
            // The other button closes the dialog without calling the listener.
            case R.id.confirm_one:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Gets the chosen level together with its position in the list given to the constructor.
     */
    public interface IChooseLevel {
        void itemOnChecked(StudentLevel studentLevel, int currentItem);
    }

}
