/*
 * Shows a parent question's sub-questions as lettered text in a dialog. The constructor builds the
 * text once; onCreate inflates the layout, binds the title and content views through ButterKnife,
 * sizes the dialog and fills the views, so the text must be complete before the dialog is first
 * shown. Clicking the close image dismisses it.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.ParentQuestion;
import com.velrotro.oetteacher.model.db.parsebean.bean.Question;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;

import java.util.List;

public class ArticleDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String titles;
    /**
     * Starts empty and only grows, so the sub-question text accumulates across the constructor
     * loop.
     */
    private String contents = "";

    @Bind(com.xh.view.R.id.title)
    TextView title;
    @Bind(R.id.content)
    TextView content;

    public ArticleDialog(Context context, int themeResId,String titles, ParentQuestion parentQuestion) {
        super(context, themeResId);
        this.context = context;
        this.titles = titles;
        // parentQuestion must not be null; a null list of sons leaves contents empty.
        List<Question> questions = parentQuestion.getSons();
        if (questions != null) {
            for (Question question : questions) {
                // obj values 1 to 6 map to the prefixes A to F, and any other value adds no
                // prefix. For example, sons with obj 1 "x" and obj 2 "y" give "A: x\n\nB: y\n\n".
                switch (question.getObj()) {
                    case 1:
                        contents += "A: ";
                        break;
                    case 2:
                        contents += "B: ";
                        break;
                    case 3:
                        contents += "C: ";
                        break;
                    case 4:
                        contents += "D: ";
                        break;
                    case 5:
                        contents += "E: ";
                        break;
                    case 6:
                        contents += "F: ";
                        break;
                }
                contents += question.getContent() + "\n\n";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LinearLayout.inflate(context, R.layout.dialog_article, null);
        ButterKnife.bind(this, view);
        view.setBackgroundResource(android.R.color.transparent);
        // Uses two thirds of the screen size reported by ScreenUtil, so 1080×1920 yields a
        // 720×1280 dialog; integer division drops any remainder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getInstance(context).getWidth() * 2 / 3, ScreenUtil.getInstance(context).getHeight() * 2 / 3);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        setContentView(view, params);
        if (titles != null)
        {
            title.setText(titles);
        }
        if (contents!=null)
        {
            // trim removes the trailing blank lines appended after the last sub-question.
            content.setText(contents.trim());
        }
    }

    @OnClick(R.id.img_close)
    @Override
    public void onClick(View v) {
        // Ignores taps that DoubleClick treats as too fast, in addition to the binder's
        // debouncing.
        if (DoubleClick.isFastDoubleClick())
            return;
        switch (v.getId())
        {
            case R.id.img_close:
                dismiss();
                break;
        }
    }

}
