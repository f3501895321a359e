/*
 * Feeds an expandable list for picking a section to assign: groups are the BookCatalogue's
 * catalogue entries, children their sub-entries. Each child row shows its name, a count from the
 * TermRecord list, a collapsible preview of question text read through QuestionBankDao, a check
 * state and a play or pause icon. Checked and media positions are only read from the
 * BookCatalogue, and taps are reported through ICheckItem and IPlayMedia. The adapter itself
 * tracks which single preview is open.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.Question;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.utils.DoubleClick;

import java.util.List;

/**
 * 查看课程 布置作业
 */
public class AssignWorkAdapter extends BaseExpandableListAdapter {

    private BookCatalogue bookCatalogue;
    /**
     * Taken once from bookCatalogue in the constructor. All group and child counts and names read
     * this list.
     */
    private List<BookCatalogue.Catalogue> catalogueList;
    private Context context;
    private IPlayMedia playMedia;
    private QuestionBankDao dao;

    private int id;
    /**
     * Practice counts per question. Stays null until refresh, and while it is null every row shows
     * 0次.
     */
    private List<TermRecord> ts;

    /**
     * textView and view hold the toggle and preview of the one row whose preview is open, and
     * pposition and cposition hold that row's group and child position. A value of -1 means no
     * preview is open.
     */
    private TextView textView;

    private int pposition = -1;
    private int cposition = -1;
    private View view;

    private ICheckItem checkItem;

    public AssignWorkAdapter(Context context, BookCatalogue bookCatalogue) {
        this.bookCatalogue = bookCatalogue;
        this.catalogueList = bookCatalogue.getSubs();
        this.context = context;
        // Opens the DAO for the book id stored under used_book_id, or 0 if that key is unset.
        int bookId = AppConfig.get("used_book_id", 0);
        dao = new QuestionBankDao(context,bookId);
    }

    /**
     * Only stores the list. Counts change on screen the next time rows are bound.
     */
    public void refresh(List<TermRecord> ts) {
        this.ts = ts;
    }

    @Override
    public int getGroupCount() {
        return catalogueList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose sub list is null, or any other failure here, counts as having no children
        // instead of throwing.
        try {
            return catalogueList.get(groupPosition).getSubs().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder groupHolder;
        // Inflated without a parent. The holder is kept in the tag so recycled group views skip
        // the lookups.
        if (convertView == null) {
            groupHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_catalogue, null);
            groupHolder.indicatorImageView = (ImageView) convertView.findViewById(R.id.img_triangle);
            groupHolder.catalogueNameTextView = (TextView) convertView.findViewById(R.id.tv_catalogue_name);
            groupHolder.sectionCountTextView = (TextView) convertView.findViewById(R.id.tv_section_count);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }
        // The triangle uses INVISIBLE rather than GONE, so it keeps its space in the row when
        // collapsed.
        if (isExpanded) {
            groupHolder.indicatorImageView.setVisibility(View.VISIBLE);
        } else {
            groupHolder.indicatorImageView.setVisibility(View.INVISIBLE);
        }

        // For example, a group with 3 subs shows 共3个篇段.
        groupHolder.sectionCountTextView.setText("共" + catalogueList.get(groupPosition).getSubs().size() + "个篇段");

        groupHolder.catalogueNameTextView.setText(catalogueList.get(groupPosition).getName());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_section_assign_work, null);
            holder.className = (TextView) convertView.findViewById(R.id.tv_section_name);
            holder.playMediaImageView = (ImageView) convertView.findViewById(R.id.img_play_media);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout_root);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.tvPreview = (TextView)convertView.findViewById(R.id.tv_content_preview);
            holder.ivArrow = (TextView)convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset first because a recycled row may still show another question's count. It stays 0次
        // when no record matches.
        holder.number.setText("0次");

        final  int id = catalogueList.get(groupPosition).getSubs().get(childPosition).getId();

        // Linear search in which the first record whose question id equals this row's id wins. For
        // example, records (7, 2 times) and (9, 5 times) on the row with id 9 show 5次.
        if (ts != null && ts.size() != 0){
            for (TermRecord t : ts){
                if (t.getiQuestId() == id){
                    holder.number.setText(t.getiNum()+"次");
                    break;
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        // Built on every bind from the question's child questions, with one filtered content per
        // line. A row without child questions hides its toggle.
        List<Question> questions = dao.getParent(id).getSons();
        if (questions!=null&&questions.size() != 0){
            for (Question q : questions){
                builder.append(CommonUtil.splitAndFilterString(q.getContent())+"\n");
            }
            holder.tvPreview.setText(builder.toString());

            holder.ivArrow.setVisibility(View.VISIBLE);
        }else{
            holder.ivArrow.setVisibility(View.GONE);
        }
        // Starts collapsed and is reopened below only if this row is the remembered open one.
        holder.tvPreview.setVisibility(View.GONE);
        holder.ivArrow.setText("内容");
        holder.ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Opening first collapses the previously open row and resets its label, then
                // records this row as the open one. Closing clears the record. For example,
                // opening (0,2) while (1,0) is open hides the preview of (1,0), so at most one
                // stays open.
                if (holder.tvPreview.getVisibility() == View.GONE){
                    if (view!=null){
                        view.setVisibility(View.GONE);
                    }
                    if (textView!=null){
                        textView.setText("内容");
                    }
                    holder.tvPreview.setVisibility(View.VISIBLE);
                    holder.ivArrow.setText("收起");

                    pposition = groupPosition;
                    cposition = childPosition;
                    view = holder.tvPreview;
                    textView = holder.ivArrow;
                }
                else{
                    holder.tvPreview.setVisibility(View.GONE);
                    holder.ivArrow.setText("内容");

                    pposition = -1;
                    cposition = -1;
                    view = null;
                    textView = null;
                }
            }
        });
        // Convert views are recycled, so the expanded state is restored from the remembered
        // positions. view and textView are repointed at this row's preview and toggle so the next
        // open can collapse them.
        if (groupPosition == pposition && childPosition == cposition){
            holder.tvPreview.setVisibility(View.VISIBLE);
            holder.ivArrow.setText("收起");
            view = holder.tvPreview;
            textView = holder.ivArrow;
        }else{
            holder.tvPreview.setVisibility(View.GONE);
            holder.ivArrow.setText("内容");
        }

        // The checked row is taken from bookCatalogue's checked group and child pair and gets
        // purple text and a gradient background. Every other row gets secondary text and a plain
        // background.
        if (bookCatalogue.getCheckedGroupPosition() == groupPosition && bookCatalogue.getCheckedChildPosition() == childPosition) {
            holder.checkBox.setChecked(true);
            holder.className.setTextColor(context.getResources().getColor(R.color.purple));
            holder.rootLayout.setBackgroundResource(R.drawable.shape_gradient_grey_to_purple);
        } else {
            holder.checkBox.setChecked(false);
            holder.className.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.triangle_color));
        }

        holder.className.setText(catalogueList.get(groupPosition).getSubs().get(childPosition).getName());

        // A tap only reports the position, and the checked pair on bookCatalogue is not changed
        // here.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkItem != null) {
                    checkItem.itemChecked(groupPosition,childPosition);
                }
            }
        });
        // The media row shows pause while playing. When it is paused, and on every other row, the
        // checked row gets the purple play icon and the rest the plain one. For example, with
        // media and checked both at (0,1), the row shows pause while playing and purple play once
        // paused.
        if (bookCatalogue.getMediaGroupPosition() == groupPosition && bookCatalogue.getMediaChildPosition() == childPosition) {
            if (bookCatalogue.isPause()) {
                if (bookCatalogue.getCheckedGroupPosition() == groupPosition && bookCatalogue.getCheckedChildPosition() == childPosition) {
                    holder.playMediaImageView.setImageResource(R.mipmap.ic_play_purple);
                } else {
                    holder.playMediaImageView.setImageResource(R.mipmap.ic_play);
                }
            } else {
                holder.playMediaImageView.setImageResource(R.mipmap.ic_pause);
            }
        }else{
            if (bookCatalogue.getCheckedGroupPosition() == groupPosition && bookCatalogue.getCheckedChildPosition() == childPosition) {
                holder.playMediaImageView.setImageResource(R.mipmap.ic_play_purple);
            } else {
                holder.playMediaImageView.setImageResource(R.mipmap.ic_play);
            }
        }
        holder.playMediaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Fast double taps are dropped first, and as with checkItem nothing happens when
                // no listener is set.
                if (playMedia != null) {
                    playMedia.playMediaClick(groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setPlayMedia(IPlayMedia playMedia) {
        this.playMedia = playMedia;
    }

    /**
     * One holder type serves both row kinds: group rows fill the first three fields and child rows
     * the rest.
     */
    static class ViewHolder {
        ImageView indicatorImageView;
        TextView catalogueNameTextView;
        TextView sectionCountTextView;
        TextView className;
        ImageView playMediaImageView;
        CheckBox checkBox;
        RelativeLayout rootLayout;
        TextView number;
        TextView tvPreview;
        TextView ivArrow;
    }

    /**
     * Receives the group and child position of a tapped play icon.
     */
    public interface IPlayMedia {
        void playMediaClick(int groupPosition, int childPosition);
    }

    /**
     * Receives the group and child position of a tapped child row.
     */
    public interface ICheckItem {
        void itemChecked(int parentPosition,int childPosition);
    }

    public void setCheckItem(ICheckItem checkItem) {
        this.checkItem = checkItem;
    }

}
