/*
 * Binds a two-level catalogue tree into an expandable list: groups come from
 * bookCatalogue.getSubs() and children from each group's own getSubs(). Each child row has a
 * collapsible text preview, built from the questions the dao returns for that child's id, and a
 * play/pause button with a circular progress bar. At most one preview is open at a time. The open
 * row's positions and its preview and toggle views are kept in fields, so opening another row can
 * close it and rebinding can reopen it. Playback is driven from outside: a button click goes to
 * IPlayMedia, and the host updates bookCatalogue's media position, its pause flag and setProgress.
 * Those values are read only when rows are bound.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.Question;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.CircularProgressBar;

import java.util.List;

public class ExpandListViewAdapter extends BaseExpandableListAdapter {

	/**
	 * Taken from bookCatalogue at construction and kept by reference; every count and lookup reads
	 * it, so changes appear on the next refresh.
	 */
	private List<BookCatalogue.Catalogue> catalogueList;

	private Context context;
	/**
	 * Preview view of the row that is currently open, kept so that opening another row can hide
	 * it; null when nothing is open.
	 */
	private View view;
	/**
	 * Toggle label of the open row, reset to the closed text when another row opens.
	 */
	private TextView textView;
	// 当前展开内容的组位置和子位置。
	private int pposition = -1, cposition = -1;
	/**
	 * Supplies the questions that fill each child's preview.
	 */
	private QuestionBankDao dao;
	/**
	 * Besides the tree, holds the media group/child position and pause flag that decide which row
	 * shows playback state.
	 */
	private BookCatalogue bookCatalogue;
	// 选择某个item时进行回调。
	private ICheckItem checkItem;
	/**
	 * Receives play-button clicks; while null, the button does nothing.
	 */
	private IPlayMedia playMedia;
	/**
	 * Progress drawn only on the playing row; the host sets it and it is read at the next bind.
	 */
	private float progress = 0;

	public interface ICheckItem {
		void itemChecked(int position, int itemId);
	}

	public void setCheckItem(ICheckItem checkItem) {
		this.checkItem = checkItem;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public ExpandListViewAdapter(Context context, BookCatalogue bookCatalogue, Book book) {
		this.bookCatalogue = bookCatalogue;
		this.catalogueList = bookCatalogue.getSubs();
		this.context = context;
		// The question bank id comes from the book when one is given, otherwise from the
		// "used_book_id" setting, which defaults to 0.
		if (book != null){
			dao = new QuestionBankDao(context, book.getiQBankId());
		} else {
			dao = new QuestionBankDao(context, AppConfig.get("used_book_id", 0));
		}
	}

	@Override
	public int getGroupCount() {
		return catalogueList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return catalogueList.get(groupPosition).getSubs().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return catalogueList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return catalogueList.get(groupPosition).getSubs().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// hasStableIds is false, so ids are plain positions; a child id is only unique within its
		// group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled: a new view gets its ViewHolder stored as the tag, and a reused view
		// gets it back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_catalogue, null);
			holder.indicatorImageView = (ImageView) convertView.findViewById(R.id.img_triangle);
			holder.catalogueNameTextView = ((TextView) convertView.findViewById(R.id.tv_catalogue_name));
			holder.sectionCountTextView = (TextView) convertView.findViewById(R.id.tv_section_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (isExpanded) {
			// INVISIBLE rather than GONE keeps the indicator's space, so collapsed and expanded
			// groups stay aligned.
			holder.indicatorImageView.setVisibility(View.VISIBLE);
		} else {
			holder.indicatorImageView.setVisibility(View.INVISIBLE);
		}
		holder.catalogueNameTextView.setText(catalogueList.get(groupPosition).getName());
		// Shows the group's child count, e.g. a group with 3 children gets 3 in the text.
		holder.sectionCountTextView.setText("共" + catalogueList.get(groupPosition).getSubs().size() + "个篇段");

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows never take list selection; all interaction goes through the toggle and
		// play-button listeners set in getChildView.
		return false;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_section, null);
			holder.className = (TextView) convertView .findViewById(R.id.tv_section_name);
			holder.tvArrow = (TextView) convertView.findViewById(R.id.tv_arrow);
			holder.tvPreview = (TextView) convertView .findViewById(R.id.tv_content_preview);
			holder.playMediaImageView = (ImageView) convertView.findViewById(R.id.img_play_media);
			holder.circularProgressBar = (CircularProgressBar) convertView.findViewById(R.id.circularProgressbar);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout_root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.triangle_color));
		holder.className.setText(catalogueList.get(groupPosition).getSubs().get(childPosition).getName());
		//内容
		int id = catalogueList.get(groupPosition).getSubs().get(childPosition).getId();
		StringBuilder builder = new StringBuilder();

		// The preview joins the filtered content of each son question, one per line.
		Question q = dao.getParent(id);
		List<Question> questionList = q.getSons();

		// With no questions, the toggle is hidden; with questions whose filtered text is all
		// blank, a placeholder is shown instead.
		if (questionList != null && questionList.size() != 0) {
			holder.tvArrow.setVisibility(View.VISIBLE);
			for (Question question : questionList) {
				builder.append(CommonUtil.splitAndFilterString(question.getContent()) + "\n");
			}

			if(builder.toString().trim().length() == 0){
				holder.tvPreview.setText("暂无课文内容");
			} else {
				holder.tvPreview.setText(builder.toString());
			}
		} else {
			holder.tvArrow.setVisibility(View.GONE);
		}

		// Every bind starts collapsed because convertView may be recycled from the open row; the
		// restore step below reopens only the recorded row.
		holder.tvPreview.setVisibility(View.GONE);
		holder.tvArrow.setText("内容");

		//问答查看
		holder.tvArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that DoubleClick reports as a fast double click are ignored.
				if (DoubleClick.isFastDoubleClick()) return;
				if (holder.tvPreview.getVisibility() == View.GONE) {
					// Opening closes the previously open row through the stored views, then
					// records this row as the open one.
					if (view != null) {
						view.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setText("内容");
					}
					holder.tvPreview.setVisibility(View.VISIBLE);
					holder.tvArrow.setText("收起");
					pposition = groupPosition;
					cposition = childPosition;
					view = holder.tvPreview;
					textView = holder.tvArrow;
				} else {
					// Closing clears the record to -1/-1 and drops the stored views, so no row is
					// restored on rebind.
					holder.tvPreview.setVisibility(View.GONE);
					holder.tvArrow.setText("内容");
					pposition = -1;
					cposition = -1;
					view = null;
					textView = null;
				}
			}
		});

		//恢复当前展开的内容。
		if (groupPosition == pposition && childPosition == cposition) {
			holder.tvPreview.setVisibility(View.VISIBLE);
			holder.tvArrow.setText("收起");
			view = holder.tvPreview;
			textView = holder.tvArrow;
		}

		//当前条目是否是正在播放的音频，如果是则显示对应的进度和播放按钮。
		if (bookCatalogue.getMediaGroupPosition() == groupPosition && bookCatalogue.getMediaChildPosition() == childPosition) {
			holder.circularProgressBar.setVisibility(View.VISIBLE);
			holder.circularProgressBar.setProgress(progress);
			if (bookCatalogue.isPause()) {
				holder.playMediaImageView.setImageResource(R.mipmap.ic_play);
			} else {
				holder.playMediaImageView.setImageResource(R.mipmap.ic_pause);
			}
		} else {
			// All other rows reset their bar and icon, since a recycled view may come from the
			// playing row.
			holder.circularProgressBar.setVisibility(View.INVISIBLE);
			holder.circularProgressBar.setProgress(0);
			holder.playMediaImageView.setImageResource(R.mipmap.ic_play);
		}

		//进行音频的播放和暂停。
		holder.playMediaImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DoubleClick.isFastDoubleClick()) return;
				if (playMedia != null) {
					// Tapping a different row than the playing one zeroes progress, so the new row
					// does not show the old row's value before the host updates it.
					if (bookCatalogue.getMediaGroupPosition() != groupPosition || bookCatalogue.getMediaChildPosition() != childPosition) {
						progress = 0;
					}
					playMedia.playMediaClick(groupPosition, childPosition);
				}
			}
		});
		return convertView;
	}

	public interface IPlayMedia {
		void playMediaClick(int groupPosition, int childPosition);
	}

	public void setPlayMedia(IPlayMedia playMedia) {
		this.playMedia = playMedia;
	}

	/**
	 * One holder type serves both layouts; only the fields for the inflated layout are filled, and
	 * the others stay null.
	 */
	static class ViewHolder {
		TextView catalogueNameTextView;
		TextView sectionCountTextView;
		TextView className;
		TextView tvArrow;
		TextView tvPreview;
		ImageView indicatorImageView;
		ImageView playMediaImageView;
		CircularProgressBar circularProgressBar;
		RelativeLayout rootLayout;
	}

}
