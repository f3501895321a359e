/*
 * Shows a single wheel of book names so the user can pick one book, starting at a given index. The
 * constructor stores the list and the index, and onCreate fills the wheel and keeps the latest
 * selection in currentItem. The confirm button hands the chosen Book and its list index to the
 * listener from setWheelViewClickListener, while the other button only closes the dialog.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;

import java.util.ArrayList;
import java.util.List;

public class ChooseBookDialog extends Dialog implements View.OnClickListener {
    private WheelView wheelView;
    private TextView confirmTwoTextView;
    private TextView confirmOneTextView;
    private IWheelViewDataInterface wheelViewDataInterface;
    /**
     * Row position as the wheel reports it with its offset of 1, so the list index is currentItem
     * - 1.
     */
    private int currentItem = 1;
    private List<Book> bookList;
    private Context context;
    private int cheesedBookIndex;

    public ChooseBookDialog(Context context, int theme, List<Book> bookList,int cheesedBookIndex) {
        super(context, theme);
        this.context = context;
        this.bookList = bookList;
        // A null list becomes empty, so the wheel shows no rows and confirm only dismisses.
        if (bookList == null) { this.bookList = new ArrayList<>(); }

        this.cheesedBookIndex = cheesedBookIndex;
        // Stored one higher to match the wheel's numbering, so confirming without scrolling
        // returns the preselected book: index 2 gives currentItem 3 and bookList.get(2).
        currentItem = cheesedBookIndex+1;
    }

    public void setWheelViewClickListener(IWheelViewDataInterface wheelViewDataInterface) {
        this.wheelViewDataInterface = wheelViewDataInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = LinearLayout.inflate(context, R.layout.dialog_one_wheel, null);
        // Width is the dp_400 dimension from the com.xh.view resources, and the height wraps the
        // content.
        setContentView(v, new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(com.xh.view.R.dimen.dp_400), LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView = (WheelView) v.findViewById(R.id.province);
        confirmTwoTextView = (TextView) findViewById(R.id.confirm_two);
        confirmOneTextView = (TextView) findViewById(R.id.confirm_one);

        wheelView.setOffset(1);
        wheelView.setSeletion(cheesedBookIndex);
        wheelView.setItems(getBookStringList());
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                currentItem = selectedIndex;
            }
        });

        confirmTwoTextView.setOnClickListener(this);
        confirmOneTextView.setOnClickListener(this);
    }

    private List<String> getBookStringList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < bookList.size(); i++) {
            list.add(bookList.get(i).getsBookName());
        }
        return list;
    }

    public interface IWheelViewDataInterface {
        void wheelOnclick(Book book,int index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm_one:
                dismiss();
                break;
            case R.id.confirm_two:
                // Skipped when currentItem - 1 is past the end of the list; otherwise the listener
                // is called without a null check, so it must have been set.
                if (bookList.size() > currentItem - 1)
                    wheelViewDataInterface.wheelOnclick(bookList.get(currentItem - 1),currentItem-1);
                dismiss();
                break;
        }
    }
}
