/*
 * Shows a list of questions in a RecyclerView, one row per question. Each row has a 1-based
 * position label, the question content rendered as HTML, and a second HTML text that
 * HtmlFormatUtil.formatExplain derives from the same content. Rows are inflated in
 * onCreateViewHolder, their views are bound by ButterKnife in the holder constructor, and they are
 * filled in onBindViewHolder.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.Question;
import com.velrotro.oetteacher.util.HtmlFormatUtil;

import java.util.List;

public class TestQuestionsAdapter extends RecyclerView.Adapter<TestQuestionsAdapter.ViewHolder> {

    private List<Question> questionList;
    private Context context;

    public TestQuestionsAdapter(Context context, List<Question> questionList){
        this.questionList = questionList;
        this.context = context;
    }

    @Override
    public TestQuestionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_test_question,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TestQuestionsAdapter.ViewHolder holder, int position) {
        // Position is 0-based, so the row at position 0 reads 第1题 and the row at position 4 reads
        // 第5题.
        holder.positionTextView.setText("第"+(position+1)+"题");
        // Only the question's content field feeds both texts. Here it is trimmed after
        // HtmlFormatUtil.getContent and before the HTML is parsed.
        holder.contentTextView.setText(Html.fromHtml(HtmlFormatUtil.getContent(questionList.get(position).getContent()).trim()));
        holder.timeTextView.setText(Html.fromHtml(HtmlFormatUtil.formatExplain(questionList.get(position).getContent(),true,2)));
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_content)
        TextView contentTextView;

        @Bind(R.id.tv_push_time)
        TextView timeTextView;

        @Bind(R.id.tv_position)
        TextView positionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
