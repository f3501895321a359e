/*
 * Shows a full-width wheel of end-time days and reports the EndTime the user confirms, along with
 * its list position. The days come from getDays in list order, the wheel starts at the preselected
 * index, and its listener keeps currentItem as a list position. Confirm hands
 * endTimeList.get(currentItem) to the IChooseEndTime listener and closes, while the other button
 * only closes.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;

import java.util.ArrayList;
import java.util.List;

public class ChooseEndTimeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private WheelView wheelView;
    private TextView confirmTwoTextView;
    private TextView confirmOneTextView;
    private IChooseEndTime iChooseEndTime;
    /**
     * Position in endTimeList: the preselected index until the wheel reports a selection.
     */
    private int currentItem = 0;
    private List<EndTime> endTimeList;
    /**
     * Used once in onCreate to position the wheel; it also seeds currentItem, so confirming
     * without scrolling returns this entry.
     */
    private int cheesedBookIndex;

    /**
     * endTimeList must be non-null, since getDays and onClick read it without checks.
     */
    public ChooseEndTimeDialog(Context context, int theme, List<EndTime> endTimeList,int cheesedBookIndex) {
        super(context, theme);
        this.context = context;
        this.endTimeList = endTimeList;
        this.cheesedBookIndex = cheesedBookIndex;
        currentItem = cheesedBookIndex;
    }

    public void setChooseEndTimeListener(IChooseEndTime iChooseEndTime) {
         this.iChooseEndTime = iChooseEndTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LinearLayout.inflate(context, R.layout.dialog_choose_time, null);
        v.setBackgroundResource(android.R.color.transparent);
        setContentView(v, new LinearLayout.LayoutParams(ScreenUtil.getInstance(context).getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView = (WheelView)findViewById(R.id.province);
        confirmTwoTextView = (TextView) findViewById(R.id.confirm_two);
        confirmOneTextView = (TextView) findViewById(R.id.confirm_one);
        // With an offset of 1, picking the third day reports 3, which gives currentItem 2 and
        // endTimeList.get(2).
        wheelView.setOffset(1);
        wheelView.setItems(getDays(endTimeList));
        wheelView.setSeletion(cheesedBookIndex);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The wheel counts its offset of 1 in, so its first row reports 1.
                currentItem = selectedIndex - 1;
            }
        });

        confirmTwoTextView.setOnClickListener(this);
        confirmOneTextView.setOnClickListener(this);
    }

    /**
     * One label per entry in the same order, so list index n matches the nth day on the wheel.
     */
    private List<String> getDays(List<EndTime> endTimeList) {
        List<String> list = new ArrayList<>();
        for (int i = 0;i< endTimeList.size(); i++){
            list.add(endTimeList.get(i).getDay());
        }
        return list;
    }

    /**
     * position is the index into endTimeList, the same value used to fetch endTime.
     */
    public interface IChooseEndTime{
        void itemOnChecked(EndTime endTime,int position);
    }

    @Override
    public void onClick(View v) {
        // Taps that DoubleClick flags as a fast repeat are ignored.
        if (DoubleClick.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.confirm_one:
                dismiss();
                break;
            case R.id.confirm_two:
                // The listener is called without a null check, so setChooseEndTimeListener must
                // have run before the user confirms.
                iChooseEndTime.itemOnChecked(endTimeList.get(currentItem),currentItem);
                dismiss();
                break;
        }
    }
}
