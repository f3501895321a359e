/*
 * Shows one student's homework answers at a time in a dialog, lists each answered question with
 * its score, and plays each answer's audio through MediaManager, fetching missing audio files in a
 * batch through DLManager. The student list arrives either serialized through getInstance(datas,
 * position) or from GetWorkDetailReq.getWD with task and class ids, and mPosition indexes it; prev
 * and next call updateList, which sends a changed speaking score through ChangeScore and then
 * calls refreshView to rebuild everything for the new student. Playback state lives in
 * mQuestionPos and mPlayStatus, which item taps, the media listener and the adapter's icons all
 * read and write. The task id must be set, by setBookId or the deprecated factory, before
 * convertView runs, since refreshView dismisses when it is empty. Praise and redo go to the server
 * for the current student, and dismissing posts a "REFREASH_LIST" MessageEvent on the default
 * EventBus.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.velrotro.commons.MessageEvent;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.model.net.ChangeScore;
import com.velrotro.oetteacher.model.net.GetWorkDetailReq;
import com.velrotro.oetteacher.model.net.PraiseReq;
import com.velrotro.oetteacher.model.net.RedoStuTaskReq;
import com.velrotro.oetteacher.service.DLManager;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.MediaManager;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:播放音频文件Dialog弹窗
 */

public class PlayMediaDialog1 extends BaseDialog {
	private static final String TAG = "PlayMediaDialog";
	/**
	 * ONE, TWO and THREE carry the task, class and student-task ids of the deprecated factory;
	 * FORE carries the start index and ORIGIN_DATA the serialized student list.
	 */
	private static final String KEY_PARAMS_ONE = "PARAMS_ONE";
	private static final String KEY_PARAMS_TWO = "PARAMS_TWO";
	private static final String KEY_PARAMS_THREE = "PARAMS_THREE";
	private static final String KEY_PARAMS_FORE = "PARAMS_FORE";
	private static final String KEY_ORIGIN_DATA = "ORIGIN_DATA";

	private View ivClose;
	private View tvPre;
	private View tvNext;

	private TextView tvStudentName;
	private TextView tvScore;
	private TextView tvTotal;

	private View emptyView;
	private RecyclerView recycleView;
	private TextView tvExcentStatus;
	private View tvRedo;
	private View llAutoPlayContainer;
	private View ivAutoPlay;
	private View tvAutoPlay;
	private View llAutoDownloadContainer;
	private View ivAutoDownload;
	private View tvAutoDownload;

	private WorkDetailOutput.WorkDetail mStuWorkDetail;
	private String mTaskId;
	private String mClazzId;
	private String mStuTaskId;

	private MyAdapter mAdapter;
	/**
	 * 0 means idle, 1 playing, 2 paused; onBindViewHolder shows the pause icon only for 1 on the
	 * selected row, and mOnItemClick uses it to choose play, pause or resume.
	 */
	private int mPlayStatus = 0;
	/**
	 * Index of the selected question in the current student's list, -1 for none; auto-play adds
	 * one, so from -1 it starts at index 0.
	 */
	private int mQuestionPos = -1;
	private boolean mIsAutoPlay;
	private boolean mIsAutoDownload;
	private MediaManager mManager;
	private MyClickListener mClickListener;
	private int mBookId;
	private QuestionBankDao mBankDao;
	/**
	 * True from download() until the download callback reports success or failure; updateList
	 * checks it to leave auto-play to the success handler.
	 */
	private boolean isdown = false;

	/**
	 * Stores only ids, so onCreate loads the student list itself and starts at index 0, because
	 * the position key is absent and Bundle.getInt then returns 0.
	 */
	@Deprecated
	public static PlayMediaDialog1 getInstance(String taskId, String clazzId, String stuTaskId) {
		PlayMediaDialog1 playMediaDialog = new PlayMediaDialog1();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PARAMS_ONE, taskId);
		bundle.putString(KEY_PARAMS_TWO, clazzId);
		bundle.putString(KEY_PARAMS_THREE, stuTaskId);
		playMediaDialog.setArguments(bundle);
		return playMediaDialog;
	}

	/**
	 * datas must deserialize as an ArrayList of WorkDetail, since onCreate casts it. This path
	 * stores no task id, so setBookId has to supply it.
	 */
	public static PlayMediaDialog1 getInstance(Serializable datas, int position) {
		PlayMediaDialog1 playMediaDialog = new PlayMediaDialog1();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_ORIGIN_DATA, datas);
		bundle.putInt(KEY_PARAMS_FORE, position);
		playMediaDialog.setArguments(bundle);
		return playMediaDialog;
	}

	private ArrayList<WorkDetailOutput.WorkDetail> mDatas;
	private int mPosition;
	private WorkDetailOutput mDetailOutput;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			mDatas = (ArrayList<WorkDetailOutput.WorkDetail>) arguments.getSerializable(KEY_ORIGIN_DATA);
			mPosition = arguments.getInt(KEY_PARAMS_FORE);
			if (mDatas == null) {
				mTaskId = arguments.getString(KEY_PARAMS_ONE);
				mClazzId = arguments.getString(KEY_PARAMS_TWO);
				mStuTaskId = arguments.getString(KEY_PARAMS_THREE);
				mDetailOutput = GetWorkDetailReq.getWD(mTaskId, mClazzId);
				if (mDetailOutput != null) {
					mDatas = (ArrayList<WorkDetailOutput.WorkDetail>) mDetailOutput.getList();
				}
			}
		}
		if (mDatas == null || mDatas.size() == 0) {
			VToast.showShort("学生作业数据异常，请退出重试");
			dismiss();
		}
		mClickListener = new MyClickListener();
		mManager = new MediaManager();
		mManager.setPlayMediaState(mediaStateLinstener);
	}

	@Override
	public void onDestroyView() {
		// Nulling the manager lets onPause, onResume and refreshView skip it through their null
		// checks once the views are gone.
		if (mManager != null) {
			mManager.onDestroy();
			mManager = null;
		}
		super.onDestroyView();
	}

	/**
	 * Set by onPause when audio was playing, so onResume restarts it once and clears it.
	 */
	private boolean play;

	@Override
	public void onPause() {
		if (mManager != null) {//暂停时记下播放状态,恢复后重新播放
			if (mManager.isPlaying()) {
				play = true;
				mManager.pauseMedia();//暂停播放
			} else {
				play = false;
			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mManager != null && play) {
			play = false;
			mManager.restartMedia();
		}
		super.onResume();
	}

	@Override
	public int intLayoutId() {
		return R.layout.dialog_play_media1;
	}

	@Override
	public void convertView(ViewHolder holder, BaseDialog dialog) {
		// bindView must come first, because refreshView writes to the views and to mAdapter that
		// bindView creates.
		bindView(holder);
		refreshView();
	}

	/**
	 * Rebuilds the dialog for the student at mPosition: stops playback, clears the selection, sums
	 * each question's newScore, sets the praise label, gathers audio URLs and, with auto-download
	 * on and a file missing, starts a batch download before handing the questions to the adapter.
	 * Scores are in tenths: newScores 20 and 15 sum to 35 and show as 3.5.
	 */
	private void refreshView() {
		if (TextUtils.isEmpty(mTaskId)) {
			VToast.showShort("作业id不能为空");
			dismiss();
		}
		mPlayStatus = 0;
		mQuestionPos = -1;
		score = 0;
		if (mManager != null) {
			if (mManager.isPlaying()) {
				mManager.stopMedia();
			}
		}
		if (mDatas != null && mPosition >= 0 && mPosition < mDatas.size()) {
			mStuWorkDetail = mDatas.get(mPosition);
		} else {
			VToast.showShort("学生作业数据异常，请退出重试");
			dismiss();
		}
		if (mStuWorkDetail != null) {
			tvStudentName.setText(mStuWorkDetail.getSStuName());
			// With no questions, which is also the state after a successful redo, the empty view
			// replaces the list and praise and redo are disabled.
			if (mStuWorkDetail.getQuestions() == null || mStuWorkDetail.getQuestions().size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				recycleView.setVisibility(View.GONE);
				tvExcentStatus.setEnabled(false);
				tvRedo.setEnabled(false);
			} else {
				for (int i = 0; i < mStuWorkDetail.getQuestions().size(); i++) {
					score += mStuWorkDetail.getQuestions().get(i).getNewScore();
				}
				if (recycleView.getVisibility() != View.VISIBLE) {
					recycleView.setVisibility(View.VISIBLE);
				}
				emptyView.setVisibility(View.GONE);
				tvExcentStatus.setEnabled(true);
				tvRedo.setEnabled(true);
			}
			tvScore.setText(String.valueOf(CommonUtil.div(score, 10.0, 1)));
			tvExcentStatus.setText(CommonUtil.getString(mStuWorkDetail.isPraised() ? R.string.excellented : R.string.excellent));
			if (mStuWorkDetail.isPraised()) {
				tvExcentStatus.setSelected(true);
			} else {
				tvExcentStatus.setSelected(false);
			}
			// getStudentFileUrls also sets mIsDownloaded, which the next line reads, so it has to
			// run first.
			mUrls = getStudentFileUrls();
			if (mIsAutoDownload && !mIsDownloaded) {
				download();
			}
			// setNewData also rebuilds the maximum total and the speaking-score baseline for this
			// student.
			mAdapter.setNewData(mStuWorkDetail.getQuestions());
		}

	}

	private ArrayList<String> mUrls;

	/**
	 * Passes every collected URL of the current student into the task's media folder and shows the
	 * loading view until a callback clears it.
	 */
	private void download() {
		isdown = true;
		DLManager.getmInstance().downloadBatch(mUrls, FileUtil.getDownloadMediaPath(mTaskId), downloadCallBack);
		if (getActivity() != null) {
			CommonUtil.showLoadingView(getActivity());
		}
	}

	/**
	 * Only answers whose audio id starts with "http" are collected; other ids are skipped and
	 * leave mIsDownloaded untouched.
	 */
	private ArrayList<String> getStudentFileUrls() {
		ArrayList<String> urls = new ArrayList<>();
		ArrayList<HomeWork.WorkBean.QuestionsBean> questions = mStuWorkDetail.getQuestions();
		if (questions != null && questions.size() != 0) {
			mIsDownloaded = true;
			for (HomeWork.WorkBean.QuestionsBean question : questions) {
				if (!TextUtils.isEmpty(question.getsAudiofileId()) && question.getsAudiofileId().startsWith("http")) {
					urls.add(question.getsAudiofileId());
					// The flag stays true only if every http entry exists locally. A student with
					// no questions counts as downloaded.
					mIsDownloaded = mIsDownloaded && FileUtil.isMediaFileExist(mTaskId, question.getsAudiofileId());
				}
			}
		} else {
			mIsDownloaded = true;
		}
		return urls;
	}

	/**
	 * Sets the book used for question-name lookups and the task id that refreshView requires and
	 * that names the media folder; call it before the dialog's views are bound. Returns this for
	 * chaining.
	 */
	public BaseDialog setBookId(int mBookId, String taskId) {
		this.mBookId = mBookId;
		this.mTaskId = taskId;
		mBankDao = new QuestionBankDao(getActivity(), this.mBookId);
		return this;
	}

	private boolean mIsDownloaded = false;
	XHRequestCallBack.XHDownloadCallBack downloadCallBack = new XHRequestCallBack.XHDownloadCallBack() {

		// refreshView resets mQuestionPos to -1 and, when every file now exists, keeps
		// mIsDownloaded true so no new download starts; auto-play then begins with question 0.
		@Override
		public void success(String filePath) {
			XHLog.d(TAG, filePath);
			try{
				isdown = false;
				CommonUtil.dismissLoadingView();
				VToast.showShort("下载完成");
				refreshView();
				if (mIsAutoPlay) {
					if (mStuWorkDetail == null || mStuWorkDetail.getQuestions() == null) {
						return;
					}
					if (mQuestionPos < mStuWorkDetail.getQuestions().size() - 1) {
						mQuestionPos++;
						if (mManager.isPlaying()) {
							mManager.stopMedia();
						}
						mManager.play(getActivity(), FileUtil.getMediaFilePath(mTaskId, mStuWorkDetail.getQuestions().get(mQuestionPos).getsAudiofileId()));
						mPlayStatus = 1;
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@Override
		public void failed(int code, String errorMsg) {
			XHLog.d(TAG, "code:" + code + "     errorMsg:" + errorMsg);
			isdown = false;
			VToast.showShort("下载失败");
			try{
				CommonUtil.dismissLoadingView();
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@Override
		public void onProgress(double progress) {
			XHLog.d(TAG, "progress:" + progress);
		}
	};


	MediaManager.IPlayMediaState mediaStateLinstener = new MediaManager.IPlayMediaState() {

		@Override
		public void prepared() {
		}

		@Override
		public void complete() {
			if (mIsAutoPlay) {
				if (mQuestionPos < mStuWorkDetail.getQuestions().size() - 1) {
					mQuestionPos++;
					if (mManager.isPlaying()) {
						mManager.stopMedia();
					}
					try {
						mManager.play(getActivity(), FileUtil.getMediaFilePath(mTaskId, mStuWorkDetail.getQuestions().get(mQuestionPos).getsAudiofileId()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					mPlayStatus = 1;
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				} else {
					updateList(1);
				}
			} else {
				refreshView();
			}

		}

		@Override
		public void error(String message) {
			refreshView();
		}
	};


	/**
	 * Set through showAdd; when false, bindView hides the parent layout and rows hide the plus and
	 * minus buttons.
	 */
	private boolean show = true;

	/**
	 * Lists the current student's questions and tracks the speaking question (name containing
	 * "说话") whose score plus and minus edit, keeping its original score in local and the edited
	 * one in now so updateList and onDismiss can tell whether to send a change.
	 */
	class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {

		ArrayList<HomeWork.WorkBean.QuestionsBean> mDatas;
		OnItemClick mOnItemClick;
		boolean downloadStatus;
		private int local;
		private int now;

		public ArrayList<HomeWork.WorkBean.QuestionsBean> getDatas() {
			return mDatas;
		}

		public void setOnItemClick(OnItemClick mOnItemClick) {
			this.mOnItemClick = mOnItemClick;
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_play_media, parent, false);

			return new Holder(view);
		}

		private HomeWork.WorkBean.QuestionsBean speak;

		/**
		 * Rebuilds the maximum from question names: each "朗读" adds 2, each "情景" 5 and each "说话" 3,
		 * so two reading questions and one speaking question give "/7分". If no name matches,
		 * tvTotal keeps its old text. When several names contain "说话", the last one becomes speak
		 * and supplies mStuTaskId.
		 */
		public void setNewData(ArrayList<HomeWork.WorkBean.QuestionsBean> datas) {
			local = 0;
			now = 0;
			this.mDatas = datas;
			total = 0;
			if (mDatas != null) {
				for (HomeWork.WorkBean.QuestionsBean data : mDatas) {
					String name = mBankDao == null ? "" : mBankDao.getNameById(data.getiQuestId());
					if (name.contains("说话")) {
						local = data.getiScore();
						now = data.getNewScore();
						speak = data;
						mStuTaskId = data.getsTaskId();
					}
					if (name.contains("朗读")) {
						total += 2;
					} else if (name.contains("情景")) {
						total += 5;
					} else if (name.contains("说话")) {
						total += 3;
					}
				}
				if (total != 0) {
					tvTotal.setText("/" + total + "分");
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Returns null instead of throwing for a position such as RecyclerView.NO_POSITION (-1) or
		 * when the list is null.
		 */
		public HomeWork.WorkBean.QuestionsBean getItemByPosition(int position) {
			try {
				return mDatas.get(position);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * A row whose audio file is absent shows the download icon whatever the play state;
		 * otherwise only the selected row can show pause, and only while mPlayStatus is 1. A name
		 * not found shows "未下载书本".
		 */
		@Override
		public void onBindViewHolder(Holder holder, int position) {
			HomeWork.WorkBean.QuestionsBean questionsBean = mDatas.get(position);
			String nameById = mBankDao.getNameById(questionsBean.getiQuestId());
			holder.tvQuestionName.setText(TextUtils.isEmpty(nameById) ? "未下载书本" : nameById);
			holder.tvScore.setText(String.valueOf(CommonUtil.div(questionsBean.getNewScore(), 10.0, 1)));
			downloadStatus = FileUtil.isMediaFileExist(mTaskId, questionsBean.getsAudiofileId());
			if (downloadStatus) {
				if (mQuestionPos != position) {
					holder.ivPlay.setImageResource(R.drawable.play);
				} else {
					if (mPlayStatus == 0) {
						holder.ivPlay.setImageResource(R.drawable.play);
					} else if (mPlayStatus == 1) {
						holder.ivPlay.setImageResource(R.drawable.pause);
					} else if (mPlayStatus == 2) {
						holder.ivPlay.setImageResource(R.drawable.play);
					}
				}
			} else {
				holder.ivPlay.setImageResource(R.drawable.download);
			}
			// INVISIBLE keeps the row's layout width unchanged while hiding the buttons.
			if (show && nameById.contains("说话")) {
				holder.tvReduce.setVisibility(View.VISIBLE);
				holder.tvPlus.setVisibility(View.VISIBLE);
			} else {
				holder.tvReduce.setVisibility(View.INVISIBLE);
				holder.tvPlus.setVisibility(View.INVISIBLE);
			}
			if (nameById.contains("朗读")) {
				holder.tvTotal.setText("/2分");
			} else if (nameById.contains("情景")) {
				holder.tvTotal.setText("/5分");
			} else if (nameById.contains("说话")) {
				holder.tvTotal.setText("/3分");
			}
		}

		@Override
		public int getItemCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

		class Holder extends RecyclerView.ViewHolder {
			TextView tvQuestionName;
			TextView tvScore;
			TextView tvTotal;
			ImageView ivPlay;
			View tvReduce, tvPlus;
			View rootview;

			public Holder(View itemView) {
				super(itemView);
				rootview = itemView.findViewById(R.id.rootview);
				tvQuestionName = (TextView) itemView.findViewById(R.id.tv_question_name);
				tvScore = (TextView) itemView.findViewById(R.id.tv_score);
				tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
				ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
				tvReduce = itemView.findViewById(R.id.tv_reduce);
				tvPlus = itemView.findViewById(R.id.tv_plus);
				ivPlay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mOnItemClick != null) {
							HomeWork.WorkBean.QuestionsBean item = getItemByPosition(getAdapterPosition());
							// The file check is repeated at tap time, so a file fetched since the
							// last bind plays instead of triggering another download.
							mOnItemClick.onClick(v, getAdapterPosition(), item, item != null && FileUtil.isMediaFileExist(mTaskId, item.getsAudiofileId()), mPlayStatus);
						}
					}
				});
				// Each tap moves now and the dialog-wide score by one tenth, e.g. 25 to 24 shows
				// 2.5 then 2.4; the row's newScore follows, but the server only sees it when
				// updateList or onDismiss compares now with local. DoubleClick drops rapid
				// repeats.
				tvReduce.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!DoubleClick.isFastDoubleClick()) {
							VToast.showShort("减");
							if (now >= 1) {//设置下限为0分
								now = now - 1;
								tvScore.setText(String.valueOf(CommonUtil.div(now, 10.0, 1)));
								mDatas.get(getAdapterPosition()).setNewScore(now);
								score--;
								PlayMediaDialog1.this.tvScore.setText(String.valueOf(CommonUtil.div(score, 10.0, 1)));
							}
						}
					}
				});
				// The cap of 30 shows as 3.0, the same maximum the "/3分" label gives for speaking
				// rows.
				tvPlus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!DoubleClick.isFastDoubleClick()) {
							VToast.showShort("加");
							if (now < 30) {//设置上限为3分
								now = now + 1;
								tvScore.setText(String.valueOf(CommonUtil.div(now, 10.0, 1)));
								mDatas.get(getAdapterPosition()).setNewScore(now);
								score++;
								PlayMediaDialog1.this.tvScore.setText(String.valueOf(CommonUtil.div(score, 10.0, 1)));
							}
						}
					}
				});
			}
		}
	}

	/**
	 * On the selected row, status 0 plays from the start, 1 pauses and 2 resumes; another row
	 * becomes selected, stops current audio and plays from the start. A row without its file
	 * starts the batch download for the whole student instead.
	 */
	OnItemClick mOnItemClick = new OnItemClick() {

		@Override
		public void onClick(View view, int finalI, HomeWork.WorkBean.QuestionsBean questionsBean, boolean downloadStatus, int playStatus) {
			if (downloadStatus) {
				if (finalI == mQuestionPos) {
					if (playStatus == 0) {
						mPlayStatus = 1;
						try {
							mManager.play(getActivity(), FileUtil.getMediaFilePath(mTaskId, questionsBean.getsAudiofileId()));
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (playStatus == 1) {
						mPlayStatus = 2;
						mManager.pauseMedia();
					} else if (playStatus == 2) {
						mPlayStatus = 1;
						mManager.restartMedia();
					}
				} else {
					mQuestionPos = finalI;
					if (mManager.isPlaying()) {
						mManager.stopMedia();
					}
					mPlayStatus = 1;
					try {
						mManager.play(getActivity(), FileUtil.getMediaFilePath(mTaskId, questionsBean.getsAudiofileId()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Redraws every row so the old selection drops its pause icon.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			} else {
				download();
			}
		}
	};
	/**
	 * Sum of the current student's newScore values in tenths; refreshView rebuilds it and plus and
	 * minus shift it by one. total below is the maximum in whole points, rebuilt by setNewData.
	 */
	private int score = 0;
	private int total = 0;

	/**
	 * Moves by i students. The pending speaking score goes out before refreshView, because
	 * refreshView replaces mStuWorkDetail and setNewData resets speak, now, local and mStuTaskId.
	 * Past either end the move is undone: with three students at index 2, next gives 3, fails the
	 * range check and returns to 2.
	 */
	private void updateList(int i) {
		mPosition += i;
		if (mPosition >= 0 && mPosition <= mDatas.size() - 1) {
			if (mAdapter != null) {
				if (mAdapter.now != mAdapter.local) {
					mAdapter.speak.setiScore(mAdapter.now);
					ChangeScore.changeScore(activity, mStuTaskId, mAdapter.speak.getiQuestId(), mAdapter.now, mStuWorkDetail.getIStuId(), null);
				}
			}
			refreshView();
			// When refreshView has started a download, the download success handler starts
			// auto-play instead.
			if (isdown) {
				return;
			}
			mQuestionPos = -1;
			if (mIsAutoPlay) {
				if (mStuWorkDetail == null || mStuWorkDetail.getQuestions() == null) {
					return;
				}
				if (mQuestionPos < mStuWorkDetail.getQuestions().size() - 1) {
					mQuestionPos++;
					if (mManager.isPlaying()) {
						mManager.stopMedia();
					}
					mManager.play(getActivity(), FileUtil.getMediaFilePath(mTaskId, mStuWorkDetail.getQuestions().get(mQuestionPos).getsAudiofileId()));
					mPlayStatus = 1;
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			// refreshView here stops playback and resets the selection for the same student.
			mPosition -= i;
			VToast.showShort("没有了");
			refreshView();
		}
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// prev and next ignore taps that DoubleClick reports as too fast.
			switch (v.getId()) {
				case R.id.iv_close:
					dismiss();
					break;
				case R.id.tv_pre:
					if (DoubleClick.isFastDoubleClick()) {
						return;
					}
					updateList(-1);
					break;
				case R.id.tv_next:
					if (DoubleClick.isFastDoubleClick()) {
						return;
					}
					updateList(1);
					break;
				case R.id.ll_auto_play_container:
					mIsAutoPlay = !mIsAutoPlay;
					ivAutoPlay.setSelected(mIsAutoPlay);
					tvAutoPlay.setSelected(mIsAutoPlay);
					break;
				// Auto-play lasts only for this dialog; auto-download is stored under
				// AUTO_DOWNLOAD, the key bindView reads with CommonUtil.getBoolean and a default
				// of true.
				case R.id.ll_auto_download_container:
					mIsAutoDownload = !mIsAutoDownload;
					XHSPUtil.put("AUTO_DOWNLOAD", mIsAutoDownload);
					ivAutoDownload.setSelected(mIsAutoDownload);
					tvAutoDownload.setSelected(mIsAutoDownload);
					break;
				case R.id.tv_excellent_status:
					praiseOrCancle();
					break;
				case R.id.tv_redo:
					showRedoDialog();
					break;
			}

		}
	}

	/**
	 * Sends the student's current praise value; on success the new state is taken from the label
	 * text, so label and mStuWorkDetail flip together between excellented (praise 1) and excellent
	 * (praise 0).
	 */
	private void praiseOrCancle() {
		if (getActivity() != null) {
			CommonUtil.showLoadingView(getActivity());
		}
		PraiseReq.praise(activity, mStuWorkDetail.getStuTaskId(), mStuWorkDetail.getPraise(), new NetBack.Modle() {

			@Override
			public void onSucess(Object result) {
				try{
					CommonUtil.dismissLoadingView();
					if (CommonUtil.getString(R.string.excellented).equals(tvExcentStatus.getText().toString())) {
						tvExcentStatus.setSelected(false);
						tvExcentStatus.setText(CommonUtil.getString(R.string.excellent));
						mStuWorkDetail.setPraise(0);
					} else {
						tvExcentStatus.setSelected(true);
						tvExcentStatus.setText(CommonUtil.getString(R.string.excellented));
						mStuWorkDetail.setPraise(1);
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void onErro(int failCode, String errorMsg) {
				CommonUtil.dismissLoadingView();
				// A fail code of -1 is dropped silently; otherwise the toast with the code appears
				// only when TipDialogHelper.showTipDialog returns false.
				if (-1 == failCode) {
					return;
				}
				if (!TipDialogHelper.showTipDialog(activity, failCode, null, null, null)) {
					VToast.showShort(errorMsg + "，错误码：" + failCode);
				}
			}
		});
	}

	private void showRedoDialog() {
		TipDialogHelper.showNoTitleDialog(activity, "确定要" + mStuWorkDetail.getSStuName() + "重做作业?", null, null, new XHAlertDialog.DialogActionListener() {
			@Override
			public void onNegativeAction(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onPositiveAction(Dialog dialog) {
				dialog.dismiss();
				// The id is captured before the request so success clears questions only if the
				// dialog still shows that student; after moving on it just refreshes.
				final int iStuId = mStuWorkDetail.getIStuId();
				RedoStuTaskReq.redo(activity, mTaskId, iStuId, new RequestCallBack.CommonCallBack() {
					@Override
					public void success() {
						VToast.showShort("让" + mStuWorkDetail.getSStuName() + "同学生重做作业发送成功");
						if (mStuWorkDetail != null && iStuId == mStuWorkDetail.getIStuId()) {
							mStuWorkDetail.setQuestions(null);
						}
						refreshView();
					}

					@Override
					public void failed(int failCode, String errorMsg) {
						if (-1 == failCode) {
							return;
						}
						if (!TipDialogHelper.showTipDialog(activity, failCode, null, null, null)) {
							VToast.showShort(errorMsg + "，错误码：" + failCode);
						}
					}
				});
			}

			@Override
			public void onReportAction(Dialog dialog) {
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mAdapter != null) {
			if (mAdapter.now != mAdapter.local) {
				mAdapter.speak.setiScore(mAdapter.now);
				ChangeScore.changeScore(activity, mStuTaskId, mAdapter.speak.getiQuestId(), mAdapter.now, mStuWorkDetail.getIStuId(), null);
			}
		}
		EventBus.getDefault().post(new MessageEvent("REFREASH_LIST"));
		if (downloadCallBack != null) {
			downloadCallBack = null;
		}
		if (mediaStateLinstener != null) {
			mediaStateLinstener = null;
		}
		super.onDismiss(dialog);
	}

	/**
	 * Auto-play always starts off and auto-download starts from the stored AUTO_DOWNLOAD value.
	 * Each call creates a new adapter wired to mOnItemClick, and all buttons share mClickListener,
	 * which onCreate creates beforehand.
	 */
	private void bindView(ViewHolder holder) {
		llAutoPlayContainer = holder.getView(R.id.ll_auto_play_container);
		ivAutoPlay = holder.getView(R.id.iv_auto_play);
		tvAutoPlay = holder.getView(R.id.tv_auto_play);
		ivAutoPlay.setSelected(false);
		tvAutoPlay.setSelected(false);
		llAutoDownloadContainer = holder.getView(R.id.ll_auto_download_container);
		ivAutoDownload = holder.getView(R.id.iv_auto_download);
		tvAutoDownload = holder.getView(R.id.tv_auto_download);
		mIsAutoDownload = CommonUtil.getBoolean("AUTO_DOWNLOAD", true);
		ivAutoDownload.setSelected(mIsAutoDownload);
		tvAutoDownload.setSelected(mIsAutoDownload);
		ivClose = holder.getView(R.id.iv_close);
		tvPre = holder.getView(R.id.tv_pre);
		tvNext = holder.getView(R.id.tv_next);
		parent = (LinearLayout) holder.getView(R.id.parent);
		tvStudentName = (TextView) holder.getView(R.id.tv_student_name);
		tvScore = (TextView) holder.getView(R.id.tv_score);
		tvTotal = (TextView) holder.getView(R.id.tv_total);
		emptyView = holder.getView(R.id.tv_empty_tips);
		recycleView = (RecyclerView) holder.getView(R.id.recycleView);
		recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new MyAdapter();
		mAdapter.setOnItemClick(mOnItemClick);
		recycleView.setAdapter(mAdapter);
		tvExcentStatus = (TextView) holder.getView(R.id.tv_excellent_status);
		tvRedo = holder.getView(R.id.tv_redo);
		tvRedo.setSelected(false);

		llAutoPlayContainer.setOnClickListener(mClickListener);
		llAutoDownloadContainer.setOnClickListener(mClickListener);
		ivClose.setOnClickListener(mClickListener);
		tvPre.setOnClickListener(mClickListener);
		tvNext.setOnClickListener(mClickListener);
		tvExcentStatus.setOnClickListener(mClickListener);
		tvRedo.setOnClickListener(mClickListener);

		if (!show) {
			parent.setVisibility(View.GONE);
		} else {
			parent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The flag is read when views are bound and rows are drawn, so set it before the dialog is
	 * shown.
	 */
	public PlayMediaDialog1 showAdd(boolean showAdd) {
		show = showAdd;
		return this;
	}

	private LinearLayout parent;

	/**
	 * finalI is the adapter position, downloadStatus whether the audio file exists locally, and
	 * playStatus the mPlayStatus at tap time.
	 */
	interface OnItemClick {
		void onClick(View view, int finalI, HomeWork.WorkBean.QuestionsBean questionsBean, boolean downloadStatus, int playStatus);
	}
}
