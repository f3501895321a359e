/*
 * Shows a RecyclerView list of students' submitted work, one swipeable row per entry, with name,
 * class, rank, score, upload time and a media control, and hands row actions to an IMediaPlayer
 * set by the owner. onBindViewHolder reads the WorkDetail at the row's position and combines it
 * with state the owner sets through setPlayMediaPosition and setDownLoadMedia to choose the play
 * or pause icon and the download percent. openSwipe and openPosition are shared by all rows'
 * listeners and track the row whose swipe menu is open, so a tap on any other control closes it
 * first. Swiping a scored row reveals the delete and show actions.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.date.DateTimeUtil;
import com.velrotro.widget.CircleLoadingView;

import java.util.List;

public class WorkDetailListAdapter extends RecyclerView.Adapter<WorkDetailListAdapter.ViewHolder> {
	/**
	 * Supplied by the caller and edited in place by remove; getItemCount reads its size.
	 */
	private List<WorkDetailOutput.WorkDetail> workDetailList;
	private IMediaPlayer iMediaPlayer;
	/**
	 * When true, each row shows the student's class; otherwise the class text is GONE.
	 */
	private boolean isAllClass;
	/**
	 * Uses the same seconds unit as getIUploadTime; rows uploaded at or after it show the red
	 * circle.
	 */
	private int endTime;//评阅截止时间
	/**
	 * Score threshold: a nonzero score at or above low is drawn in the primary text colour and one
	 * below it in red, so with low 60 a score of 59 is red.
	 */
	private int low;
	private Context context;
	/**
	 * Row whose media is playing, or -1 for none; compared with position on every bind.
	 */
	private int playMediaPosition = -1;
	/**
	 * A value of 1 makes the row at playMediaPosition show the pause icon and open its swipe menu;
	 * any other value shows the play icon.
	 */
	private int playMediaPositionState = 1;
	/**
	 * Download progress, applied only to the row whose getPosition matches the bound position.
	 */
	private DownloadMedia downLoadMedia;
	/**
	 * Swipe layout of the row whose menu was last opened, or null. Every click and touch listener
	 * closes it before acting.
	 */
	private SwipeLayout openSwipe;
	private float downX;//down时坐标
	/**
	 * Position recorded when a swipe starts opening. It starts at 0.
	 */
	private int openPosition;

	public static class ViewHolder extends RecyclerView.ViewHolder {
	
		@Bind(R.id.tv_student_name)
		TextView studentNameTextView;
		@Bind(R.id.img_loading)
		public CircleLoadingView loadingView;
		@Bind(R.id.tv_rank)
		TextView rankTextView;
		@Bind(R.id.tv_student_class)
		TextView studentClassTextView;
		@Bind(R.id.tv_score)
		TextView scoreTextView;
		@Bind(R.id.img_play_media)
		ImageView playMediaImageView;
		@Bind(R.id.img_red_circle)
		ImageView circleImageView;
		@Bind(R.id.tv_push_time)
		TextView pushTimeTextView;
		@Bind(R.id.swipe)
		SwipeLayout swipe;
		@Bind(R.id.delete)
		TextView delete;
		@Bind(R.id.show)
		TextView show;
		@Bind(R.id.iv_show)
		ImageView ivShow;
		
		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

	public void setiMediaPlayer(IMediaPlayer iMediaPlayer) {
		this.iMediaPlayer = iMediaPlayer;
	}

	public WorkDetailListAdapter(Context context, List<WorkDetailOutput.WorkDetail> workDetailList, boolean isAllClass, int endTime,int low) {
		this.workDetailList = workDetailList;
		this.context = context;
		this.isAllClass = isAllClass;
		this.endTime = endTime;
		this.low= low;
	}

	/**
	 * Only stores the values; rows show the new icon once they are rebound.
	 */
	public void setPlayMediaPosition(int position, int state) {
		playMediaPosition = position;
		playMediaPositionState = state;
	}

	public void setDownLoadMedia(DownloadMedia downLoadMediaID) {
		this.downLoadMedia = downLoadMediaID;
	}
	/**
	 * 删除角标为position的item
	 * @param position
	 */
	public void remove(int position){
		// The list is changed first, so the notify calls below see the new size.
		workDetailList.remove(position);
		notifyItemRemoved(position);
		// Rows below move up one place; rebinding them renews the positions their listeners hold.
		notifyItemRangeChanged(position, workDetailList.size() - position);
	}
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Every listener set below captures this position as final and keeps the bind-time index
		// until the row is rebound. That is why remove rebinds the rows after it.
		final WorkDetailOutput.WorkDetail workDetail = workDetailList.get(position);
		holder.studentNameTextView.setText(workDetail.getSStuName());//设置学生文本
		holder.studentClassTextView.setText(workDetail.getSClassName());//设置班级文本
		// Alternating stripes: even positions get the darker grey, odd positions the lighter one.
		if (position%2 == 0)
		{
			holder.itemView.setBackgroundColor(Color.parseColor("#f5f4f4"));
		}else{
			holder.itemView.setBackgroundColor(Color.parseColor("#fafafa"));
		}
		// A praise value of 1 shows the badge and sets the show button to the cancel label; any
		// other value hides the badge and uses the plain label.
		if (1 == workDetail.getPraise()) {
			holder.ivShow.setVisibility(View.VISIBLE);
			holder.show.setText("取消优展");
		} else {
			holder.ivShow.setVisibility(View.INVISIBLE);
			holder.show.setText("优展");
		}
		holder.swipe.setClickToClose(true);
		// On down, it records downX and closes another row's open menu. On up, movement under 10
		// px counts as a tap that closes the open menu. It always returns false, so SwipeLayout
		// still handles the gesture.
		holder.swipe.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					if (openPosition != position && openSwipe != null) {
						openSwipe.close(true, false);
						openSwipe = null;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (Math.abs(event.getX() - downX) < 10) {//偏差小于10，括号里面的值根据情况自行设定
						if (openSwipe != null && openSwipe.getOpenStatus()== SwipeLayout.Status.Open) {
							openSwipe.close(true, false);
							openSwipe = null;
							return false;
						}
					}
				}
				return false;
			}
		});
		// A recycled holder bound to a different position closes any menu it carried over.
		if (position != openPosition)
		{
			holder.swipe.close(true, false);
		}

		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is closed before the fast-click check, so even a suppressed click
				// closes it.
				if (openSwipe != null && openSwipe.getOpenStatus()== SwipeLayout.Status.Open) {
					openSwipe.close(true, false);
					openSwipe = null;
				}
				if (DoubleClick.isFastDoubleClick()) {
					return;
				}
				// Casts context to Activity, so the adapter must be built with an Activity context
				// or this click throws ClassCastException.
				TipDialogHelper.showNoTitleDialog((Activity) context, "确定要" + workDetail.getSStuName() + "重做作业?", null, null, new XHAlertDialog.DialogActionListener() {
					@Override
					public void onNegativeAction(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onPositiveAction(Dialog dialog) {
						dialog.dismiss();
						if (iMediaPlayer != null) {
							// Reached only after the positive button, and only if a listener is
							// set.
							iMediaPlayer.delete(workDetail.getIStuId(),workDetail.getSStuName());
						}
					}

					@Override
					public void onReportAction(Dialog dialog) {

					}
				});
			}
		});
        holder.show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (openSwipe != null && openSwipe.getOpenStatus()== SwipeLayout.Status.Open) {
					openSwipe.close(true, false);
					openSwipe = null;
				}
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                if (iMediaPlayer != null) {
                    // Sends 1 minus praise as the new value: praise 1 sends 0 and praise 0 sends
                    // 1.
                    iMediaPlayer.show(workDetail.getStuTaskId(),1-workDetail.getPraise());
                }
            }
        });
		// Opening a row's menu makes it the shared openSwipe and openPosition that the other
		// listeners close.
		holder.swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {
				openSwipe = layout;
				openPosition=position;
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				openSwipe = layout;
				openPosition=position;
			}

			@Override
			public void onStartClose(SwipeLayout layout) {

			}

			@Override
			public void onClose(SwipeLayout layout) {

			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

			}
		});
		if (isAllClass) {
			holder.studentClassTextView.setVisibility(View.VISIBLE);
		} else {
			holder.studentClassTextView.setVisibility(View.GONE);
		}
		// The red circle appears when the upload time is not before endTime; for example, endTime
		// 1000 with upload 1000 shows it.
		if (endTime > workDetail.getIUploadTime()) {
			holder.circleImageView.setVisibility(View.INVISIBLE);
		} else {
			holder.circleImageView.setVisibility(View.VISIBLE);
		}
		// A score of 0 hides the score, media, loading view and time, and disables swiping, so the
		// delete and show actions cannot be reached.
		if (workDetail.getIScore() == 0) {
			holder.loadingView.setVisibility(View.INVISIBLE);
			holder.scoreTextView.setVisibility(View.INVISIBLE);
			holder.playMediaImageView.setVisibility(View.INVISIBLE);
			holder.swipe.setSwipeEnabled(false);
			holder.pushTimeTextView.setVisibility(View.INVISIBLE);
			holder.scoreTextView.setTextColor(context.getResources().getColor(R.color.text_color_primary));
		} else {
			holder.loadingView.setVisibility(View.VISIBLE);
			holder.scoreTextView.setVisibility(View.VISIBLE);
			holder.playMediaImageView.setVisibility(View.VISIBLE);
			holder.swipe.setSwipeEnabled(true);
			holder.pushTimeTextView.setVisibility(View.VISIBLE);
			// This overrides the VISIBLE set above: the loading view stays only when the entry
			// needs a download.
			if (workDetail.isNeedDownload()) {
				holder.loadingView.setVisibility(View.VISIBLE);
			} else {
				holder.loadingView.setVisibility(View.GONE);
			}
			if (workDetail.getIScore()>=low)
			{
				holder.scoreTextView.setTextColor(context.getResources().getColor(R.color.text_color_primary));
			}else{
				holder.scoreTextView.setTextColor(context.getResources().getColor(R.color.red));
			}

			// For the playing row, a task posted 10 ms later opens its swipe menu and makes it
			// openSwipe. The Handler uses the bind thread's looper.
			if (playMediaPosition == position) {
				if (playMediaPositionState == 1) {
					holder.playMediaImageView.setImageResource(R.mipmap.ic_pause);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							openSwipe = holder.swipe;
							openSwipe.open(true, false);
						}
					}, 10);
				} else {
					holder.playMediaImageView.setImageResource(R.mipmap.ic_play);

				}
			} else {
				holder.playMediaImageView.setImageResource(R.mipmap.ic_play);
			}
		}
		// Appending "" turns the int into text; passing a bare int to setText would be read as a
		// string resource id.
		holder.rankTextView.setText(workDetail.getINo() + "");
		holder.scoreTextView.setText(workDetail.getIScore() + "");
		// Upload time is in seconds; multiplying by 1000L gives milliseconds as a long, avoiding
		// int overflow. The text reads month-day, weekday, hour:minute.
		holder.pushTimeTextView.setText(DateTimeUtil.timeMillisToString(workDetail.getIUploadTime() * 1000L, "MM-dd") + " " + DateTimeUtil.getWeek(workDetail.getIUploadTime() * 1000L).getCnS() + " " + DateTimeUtil.timeMillisToString(workDetail.getIUploadTime() * 1000L, "HH:mm"));
		// Other rows are reset to 0 so a recycled holder does not keep another row's progress.
		if (downLoadMedia != null && downLoadMedia.getPosition()==position) {
			holder.loadingView.setPercent((int) (downLoadMedia.getNow() / downLoadMedia.getTotal() * 100.0));
		} else {
			holder.loadingView.setPercent(0);
		}
		// Passes the clicked view and the bind-time position to the owner, which starts the
		// download.
		holder.loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (openSwipe != null && openSwipe.getOpenStatus()== SwipeLayout.Status.Open) {
					openSwipe.close(true, false);
					openSwipe = null;
				}
				if (DoubleClick.isFastDoubleClick()) {
					return;
				}
				if (iMediaPlayer != null) {
					iMediaPlayer.downloadMedia(v, position);
				}
			}
		});
		// Passes the clicked view and the bind-time position to the owner, which plays or pauses.
		holder.playMediaImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (openSwipe != null && openSwipe.getOpenStatus()== SwipeLayout.Status.Open) {
					openSwipe.close(true, false);
					openSwipe = null;
				}
				if (DoubleClick.isFastDoubleClick()) {
					return;
				}
				if (iMediaPlayer != null) {
					iMediaPlayer.mediaClick(v, position);
				}
			}
		});
		// Closes the open menu on any touch event but returns false, so the click listener above
		// still fires.
		holder.playMediaImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (openSwipe != null && openSwipe.getOpenStatus()== SwipeLayout.Status.Open) {
					openSwipe.close(true, false);
					openSwipe = null;
					return false;
				}
				return false;
			}
		});
		// Same rule as for the media icon: close the open menu and let the click through.
		holder.loadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (openSwipe != null && openSwipe.getOpenStatus()== SwipeLayout.Status.Open) {
					openSwipe.close(true, false);
					openSwipe = null;
				}
				return false;
			}
		});
	}

	//关闭已打开的侧滑项
	public void init(){
		// If the status is not Open, openSwipe is left set.
		if (openSwipe != null && openSwipe.getOpenStatus()== SwipeLayout.Status.Open) {
			openSwipe.close(true, false);
			openSwipe = null;
		}
	}
	@Override
	public WorkDetailListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false lets the row's layout params apply while
		// RecyclerView attaches the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_test_work, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return workDetailList.size();
	}
	/**
	 * Callbacks the owner implements; each is called only while a listener is set.
	 */
	public interface IMediaPlayer {
		/**
		 * 媒体文件点击
		 * @param v
		 * @param position
		 */
		void mediaClick(View v, int position);

		/**
		 * 开始下载文件
		 * @param v
		 * @param position
		 */
		void downloadMedia(View v, int position);
		/**
		 * Called after the redo dialog is confirmed, with the row's student id and name.
		 */
		void delete(int stuId, String stuName);
		/**
		 * topNo receives the toggled praise value computed in the show button's click.
		 */
		void show( String stuTaskId,int topNo);
	}
}
