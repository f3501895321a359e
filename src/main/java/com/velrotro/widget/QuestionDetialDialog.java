/*
 * Builds and shows a read-only dialog listing the questions of one set, each with a tip, its text
 * and its reference answers. getInstance packs the title, book id, type and question ids into the
 * arguments. onCreate reads them back, looks up the book name, loads each question through
 * QuestionBankDao, strips HTML from the text and orders the items into mDatas by question kind.
 * convertView then binds the title and hands mDatas to MyAdapter, which adds a score total to each
 * heading using the book name. If the id list is empty, mDatas stays null and the list shows no
 * rows.
 */
package com.velrotro.widget;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.ParentQuestion;
import com.velrotro.oetteacher.model.db.parsebean.bean.Question;
import com.velrotro.oetteacher.model.greeddao.BookDaoService;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.HtmlFormatUtil;
import com.velrotro.oetteacher.util.ScoreUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionDetialDialog extends BaseDialog {
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_BOOKID = "BOOKID";
    private static final String KEY_BOOK_TYPE = "BOOK_TYPE";
    private static final String KEY_QUESTIONIDS = "QUESTIONIDS";
    private String mTitle;
    private TextView mTitleView;
    /**
     * Read from the arguments in onCreate; it is -1 until then.
     */
    private int mType = -1;
    private RecyclerView mRecylerView;
    /**
     * Display order built in onCreate; it stays null when there are no question ids, which
     * MyAdapter counts as zero rows.
     */
    private ArrayList<ItemBean> mDatas;
    private static final int TYPE_KENEI = 0;
    private static final int TYPE_ZHUANX = 1;
    private static final int TYPE_MOCK = 2;
    /**
     * Book name that MyAdapter uses for the score totals; it stays null when the book lookup in
     * onCreate fails.
     */
    private String name;
    private int mBookId;
    /**
     * Starts as an empty list, so a missing or wrongly typed argument leaves an empty list rather
     * than null.
     */
    private ArrayList<Integer> questionIDs = new ArrayList<>();

    /**
     * @param comboName    套题名称
     * @param bookid       书本ID
     * @param type         试题类型 课内修炼 专项训练 模拟套题
     * @param questionidds 该套试题的所有试题的ID
     */
    public static QuestionDetialDialog getInstance(@Nullable String comboName,
                                                   int bookid,
                                                   @IntRange(from = TYPE_KENEI, to = TYPE_MOCK) int type,
                                                   @NonNull ArrayList<Integer> questionidds) {
        QuestionDetialDialog dialog = new QuestionDetialDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, comboName);
        bundle.putInt(KEY_BOOKID, bookid);
        bundle.putInt(KEY_BOOK_TYPE, type);
        bundle.putSerializable(KEY_QUESTIONIDS, questionidds);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mTitle = bundle.getString(KEY_TITLE);
        mBookId = bundle.getInt(KEY_BOOKID);
        mType = bundle.getInt(KEY_BOOK_TYPE);
        Serializable obj = bundle.getSerializable(KEY_QUESTIONIDS);
        // The cast is guarded, so only an ArrayList replaces the default; its elements are taken
        // to be Integer ids.
        if (obj instanceof ArrayList<?>) {
            questionIDs = (ArrayList<Integer>) obj;
        }
        BookDaoService bookDaoService = DBUtil.getBookDaoService();
        // A missing book is reported with a toast, but loading still goes on and name is left
        // null.
        try {
            name = bookDaoService.getBookById(mBookId).getsBookName();
        } catch (Exception e) {
            e.printStackTrace();
            VToast.showShort("书本未下载或异常，请重新下载后再试");
        }
        QuestionBankDao dao = new QuestionBankDao(getContext(), mBookId);
        // Records the kind of each item in the order processed; it is only used to learn whether a
        // 朗读 item has already been placed.
        List<String> paList = new ArrayList<>();
        // First 说话 item added, matched by identity, so that later 独白 items can be inserted just
        // before it.
        ItemBean talkItem = null;
        if (questionIDs == null || questionIDs.size() == 0) {
            return;
        } else {
            // Items are not kept in id order. 朗读 always goes to the front; 情景 and 对话 go to index 1
            // after a placed 朗读, or to index 0 otherwise; 独白 goes before the first 说话; 说话 and
            // anything else are appended. For ids named 说话A, 对话B, 朗读C, 独白D the list grows [A], [B,
            // A], [C, B, A], then [C, B, D, A].
            for (int index = 0; index < questionIDs.size(); index++) {
                if (mDatas == null) {
                    mDatas = new ArrayList<>();
                }
                String questionName = dao.getNameById(questionIDs.get(index));
                // Each question is wrapped on its own, so a failing lookup or a missing son skips
                // that one question and the loop goes on.
                try {
                    ParentQuestion parent = dao.getParent2(questionIDs.get(index));
                    // The checks use contains and run in this order, so a name holding both 朗读 and
                    // 对话 is treated as reading; the reading text comes from the first son only.
                    if (questionName.contains("朗读")) {
                        mDatas.add(0,new ItemBean(questionName, getQuestionTip(questionName), parent.getSons().get(0).getContent()));
                        paList.add("朗读");
                    } else if (questionName.contains("情景") || questionName.contains("对话") || questionName.contains("独白")) {
                        int readIndex = paList.indexOf("朗读");// 已加入的朗读题位置，-1 表示没有
                        int index1;

                        if (questionName.contains("独白")) {
                            int talkIndex = mDatas.indexOf(talkItem);
                            paList.add("独白");
                            // With a 说话 already present, this goes before that 说话 item;
                            // otherwise it is appended.
                            index1 = -1 == talkIndex ? mDatas.size() : talkIndex;
                        } else if (questionName.contains("情景")) {
                            paList.add("情景");
                            index1 = -1 == readIndex ? 0 : 1;
                        } else {
                            paList.add("对话");
                            index1 = -1 == readIndex ? 0 : 1;
                        }
                        String content = splitAndFilterString(parent.getContent());
                        if (parent.getSons() != null) {
                            List<Question> list = parent.getSons();
                            // The parent text is followed by each son, numbered from 1, with its
                            // answer-free question and its result, where $$ becomes a line break;
                            // every son after the first gets an extra blank line. Two sons give
                            // P\n1.Q1\n参考答案：\nR1\n\n2.Q2\n参考答案：\nR2.
                            int index2 = 1;
                            for (Question question : list) {
                                if (1 != index2) {
                                    content = content + "\n";
                                }
                                content = content + "\n" + index2 + "." + splitAndFilterString(dropAnswer(question.getContent())) + "\n参考答案：\n" + splitAndFilterString(question.getResult()).replace("$$", "\n");
                                index2++;
                            }
                        }
                        mDatas.add(index1, new ItemBean(questionName, getQuestionTip(questionName), content));
                    } else if (questionName.contains("说话")) {
                        // The 说话 answer is its first son's content with answers dropped, while the
                        // parent text is shown unfiltered.
                        ItemBean talkBean = new ItemBean(questionName, getQuestionTip(questionName), parent.getContent() + "\n\n参考答案：\n" + splitAndFilterString(dropAnswer(parent.getSons().get(0).getContent())));
                        mDatas.add(talkBean);
                        paList.add("说话");
                        if (null == talkItem) talkItem = talkBean;
                    } else {
                        // Any other kind keeps the raw parent text and is appended in id order.
                        mDatas.add(new ItemBean(questionName, getQuestionTip(questionName), parent.getContent()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                XHLog.d("xqf", "questionName:" + questionName);
            }
        }
    }

    /**
     * Null or blank input yields an empty string before HtmlFormatUtil.dropAnswer is reached.
     */
    private String dropAnswer(String content) {
        if (null == content || "".equals(content.trim())) return "";
        return HtmlFormatUtil.dropAnswer(content);
    }

    /**
     * Null or blank input gives an empty string. Three named entities become characters first, so
     * the general entity strip after them does not erase them. Then tags, any leftover / > <, and
     * the literal sequences 2b, 2d and 3a followed by a space are removed, before
     * HtmlFormatUtil.getEngLish and trimming. For example <p>It&rsquo;s&nbsp;ok&lt;</p> becomes
     * It's ok before that last step; slashes in ordinary text are removed too.
     */
    private String splitAndFilterString(String code) {
        if (null == code || "".equals(code.trim())) return "";
        code = code.replaceAll("&rsquo;", "'");
        code = code.replaceAll("&hellip;", "...");
        code = code.replaceAll("&nbsp;", " ");
        code = code.replaceAll("\\&[a-zA-Z]{1,10};", "");// 去除以&开头、以;结尾的实体字符串（例如：&lt;）
        code = code.replaceAll("<[^>]*>", "");// 去除单个尖括号以及内容
        code = code.replaceAll("[/><]", ""); // 过滤/、<、>
        code = code.replace("2b ", "");
        code = code.replace("2d ", "");
        code = code.replace("3a ", "");
        return HtmlFormatUtil.getEngLish(code).trim();
    }

    /**
     * 根据试题的名称获取试题的描述说明
     *
     * @param questionName 试题名称
     */

    private String getQuestionTip(String questionName) {
        // The first match wins, so a name containing both 说 and 独白 gets the 说话 tip, and a name
        // with none of the keys gets the generic tip.
        if (questionName.contains("朗")) {
            return CommonUtil.getString(R.string.tip_for_langdu);
        } else if (questionName.contains("按") || questionName.contains("情景")) {
            return CommonUtil.getString(R.string.tip_for_qingjing);
        } else if (questionName.contains("说")) {
            return CommonUtil.getString(R.string.tip_for_shuohua);
        } else if (questionName.contains("对话")) {
            return CommonUtil.getString(R.string.tip_for_duihua);
        } else if (questionName.contains("独白")) {
            return CommonUtil.getString(R.string.tip_for_dubai);
        }
        return CommonUtil.getString(R.string.tip_for_none);
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // DoubleClick ignores fast repeated taps on the close button before it dismisses the
        // dialog.
        holder.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                dismiss();
            }
        });
        mTitleView = (TextView) holder.getView(R.id.tv_title);
        // An empty title hides the heading view.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleView.setVisibility(View.GONE);
            mTitleView.setText(mTitle);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitle);
        }
        mRecylerView = (RecyclerView) holder.getView(R.id.recycleView);
        mRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter takes the list built in onCreate as it is; no items are reloaded here.
        MyAdapter myAdapter = new MyAdapter(mDatas);
        mRecylerView.setAdapter(myAdapter);
    }

    @Override
    public int intLayoutId() {
        // This layout must contain iv_close, tv_title and recycleView, which convertView looks up.
        return R.layout.dialog_article_ex;
    }

    /**
     * Holds one row: the heading, the tip text and a body that is already cleaned and joined with
     * its answers.
     */
    class ItemBean {
        String questionName;
        String questtionTip;
        String questionContent;

        public ItemBean(String questionName, String questtionTip, String questionContent) {
            this.questionName = questionName;
            this.questtionTip = questtionTip;
            this.questionContent = questionContent;
        }
    }

    /**
     * Adapter with a single view type; it reads the outer dialog's name field when binding and its
     * context when inflating.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {
        ArrayList<ItemBean> mDatas;

        public MyAdapter(ArrayList<ItemBean> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_article_detial, parent, false);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The heading suffix is chosen by how the name starts, unlike the contains checks in
            // onCreate. Totals for 朗读, 情景 and 说话 come from ScoreUtil for the book name, while 对话
            // and 独白 are fixed at 3. A name like 朗读短文 becomes 朗读短文(共N分), with N from
            // ScoreUtil.getRead.
            String title = mDatas.get(position).questionName;
            if (TextUtils.isEmpty(title)) {
                title = "未找到题目名称";
            } else {
                if (title.startsWith("朗读")) {
                    title = title + "(共" + ScoreUtil.getRead(name) + "分)";
                } else if (title.startsWith("情景")) {
                    title = title + "(共" + ScoreUtil.getScence(name) + "分)";
                } else if (title.startsWith("对话")) {
                    title = title + "(共3分)";
                } else if (title.startsWith("独白")) {
                    title = title + "(共3分)";
                } else if (title.startsWith("说话")) {
                    title = title + "(共" + ScoreUtil.getTalk(name) + "分)";
                }
            }
            holder.mTitle.setText(title);
            holder.mTips.setText(mDatas.get(position).questtionTip);
            // An empty body falls back to a placeholder text.
            holder.mContent.setText(TextUtils.isEmpty(mDatas.get(position).questionContent) ? "未找到题目内容" : mDatas.get(position).questionContent);
        }

        @Override
        public int getItemCount() {
            // Handles null because mDatas is never created when no ids were given.
            return null == mDatas ? 0 : mDatas.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView mTitle;
            TextView mTips;
            TextView mContent;

            public Holder(View itemView) {
                super(itemView);
                // These ids come from item_article_detial, inflated in onCreateViewHolder.
                mTitle = (TextView) itemView.findViewById(R.id.tv_question_title);
                mTips = (TextView) itemView.findViewById(R.id.tv_question_tips);
                mContent = (TextView) itemView.findViewById(R.id.tv_question_content);
            }
        }
    }
}
