/*
 * Shows a homework's per-student results as a horizontal class tab strip above a vertical list,
 * and sends every reload through presenter.getWorkDetail with the selected class and the sort
 * type. initViewData registers with AppContext, prepares the toolbar and list, then hands the
 * Intent to the presenter. The presenter calls back through the contract view with
 * refreshClassTabList, initRecycleView, setTitle and the rest. selectedClass and type are shared
 * state: the tabs, the class dialog, the sort buttons, EventBus events, notifyItem and
 * onActivityResult all re-request with that pair, and a null selectedClass becomes a null id with
 * an empty name. The tab strip's height is set only after the top image is laid out.
 */
package com.velrotro.oetteacher.activity.chart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.xhcore.common.util.XHDensityUtil;
import com.velrotro.commons.MessageEvent;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ClassTabAdapter;
import com.velrotro.oetteacher.activity.adapter.WorkDetailExAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.contract.WorkDetailExContract;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.presenter.WorkDetailExPresenter;
import com.velrotro.oetteacher.util.NoAlphaItemAnimator;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.ExChangeClassDialog;
import com.velrotro.widget.HeaderView;
import com.velrotro.widget.HorizontalDividerItemDecorationBase;
import com.velrotro.widget.MyRecycleView;
import com.velrotro.widget.PlayMediaDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 作业详情
 */
public class WorkDetailExActivity extends BaseAct<WorkDetailExContract.View, WorkDetailExPresenter>
		implements WorkDetailExContract.View, View.OnClickListener, ExChangeClassDialog.ICheckedClassListener {


	@Bind(R.id.recycleView)
	RecyclerView        recycleView;
	@Bind(R.id.recycleView_class)
	MyRecycleView       classRecycleView;
	@Bind(R.id.score)
	TextView            score;
	@Bind(R.id.time)
	TextView            time;
	@Bind(R.id.toolbar_title)
	TextView            toolbarTitle;
	@Bind(R.id.toolbar_action_1)
	TextView            action;
	/**
	 * Looked up by hand in measureTopLayoutHeight rather than bound by ButterKnife.
	 */
	ImageView topBgImageView;

	private HeaderView        headerView;
	/**
	 * Null selects the null-id, empty-name request, used with a single class or after the last tab
	 * is tapped.
	 */
	private TeacherClass      selectedClass;
	private WorkDetailExAdapter  mMainAdapter;
	private ClassTabAdapter classTabAdapter;
	/**
	 * Indexed by tab position in checkedItemClicker, so it must be the same list the tab adapter
	 * shows.
	 */
	private List<TeacherClass>  studentClassList;
	private int                 position;
	private int                 topLayoutHeight = 0;                //topLayout的高
	private boolean             play            = false;
	/**
	 * The time button sets 2 and the score button sets 1.
	 */
	private int                 type            = 1;                //默认是按分数排序

	/**
	 * Pairs with addActivity in initViewData, so the app-wide activity list drops this instance.
	 */
	@Override
	protected void onDestroy() {
		AppContext.appContext().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void initViewData() {
		AppContext.appContext().addActivity(this);
		headerView = new HeaderView(this);
		headerView.setBack();
		// This only registers a layout listener; the class strip's height and layout manager are
		// set later, once the first layout pass has run.
		measureTopLayoutHeight();
		initWorkRecycle();
		// The score button starts selected to match the initial type of 1.
		score.setSelected(true);
		time.setSelected(false);
		action.setVisibility(View.VISIBLE);
		action.setBackgroundResource(R.drawable.show_back);
		action.setText("优展");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margin and padding values are raw pixels, not dp.
		params.rightMargin = 20;
		action.setLayoutParams(params);
		action.setPadding(10, 6, 10, 6);
		action.setTextColor(Color.GRAY);
		// Called last because the presenter's callbacks write into the views prepared above.
		presenter.initView(getIntent());
	}

	/**
	 * 测量TopLayout高度
	 */
	private void measureTopLayoutHeight() {
		topBgImageView = (ImageView) findViewById(R.id.img_top_bg);
		ViewTreeObserver vto2 = topBgImageView.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() { //不先remove一样导致回调
				// A global layout listener fires on every layout pass, so removing it first keeps
				// the strip from being resized and given a new layout manager again and again.
				topBgImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				topLayoutHeight = topBgImageView.getHeight();
				initClassTabRecycle();
			}
		});
	}

	/**
	 * 初始化作业RecycleView
	 */
	private void initWorkRecycle() {
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recycleView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(this).build());
		recycleView.setItemAnimator(new NoAlphaItemAnimator());
		recycleView.setLayoutManager(manager);
	}


	/**
	 * 初始化班级tab RecycleView
	 */
	private void initClassTabRecycle() {
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// The cast requires the strip's parent to be a FrameLayout; any other parent throws
		// ClassCastException here.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) classRecycleView.getLayoutParams();
		layoutParams.height = topLayoutHeight;
		classRecycleView.setLayoutParams(layoutParams);
		classRecycleView.setLayoutManager(manager);
	}

	@Override
	public void refreshClassTabList(List<TeacherClass> classList) {
		this.studentClassList = classList;
		// Each call builds a new adapter, so the checked tab goes back to the adapter's default.
		classTabAdapter = new ClassTabAdapter(this, classList, checkedItemClicker);
		classRecycleView.setAdapter(classTabAdapter);
		// With one class, selectedClass stays null and all later reloads use the null-id and empty-name
		// request. Otherwise the first class is selected by default.
		if (classList.size() == 1) {
			selectedClass = null;
			presenter.getWorkDetail(null, "", type);
		} else {
			selectedClass = classList.get(0);
			presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
		}
	}

	/**
	 * Handles tab taps. The last position (itemCount - 1) means the null-class request, and any
	 * other position picks that entry from studentClassList. For example, with itemCount 3,
	 * tapping 2 sends null and "", while tapping 1 sends the id and name of
	 * studentClassList.get(1).
	 */
	private ClassTabAdapter.OnCheckedItemClicker checkedItemClicker = new ClassTabAdapter.OnCheckedItemClicker() {
		@Override
		public void onItemChecked(View view, int position, int itemCount, String itemName) {
			// The checked index is updated before notifyDataSetChanged so that the redraw shows
			// the new highlight.
			classTabAdapter.setNewCheckedIndex(position);
			classTabAdapter.notifyDataSetChanged();
			scrollRecycleView(position, itemCount);
			if (position == itemCount - 1) {
				selectedClass = null;
				presenter.getWorkDetail(null, "", type);
			} else {
				selectedClass = studentClassList.get(position);
				presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
			}
		}
	};

	@Override
	public void refreshRecycleView() {}


	/**
	 * 初始化作业数据
	 */
	@Override
	public void initRecycleView(List<WorkDetailOutput.WorkDetail> data, boolean showClickView, int size) {
		// The adapter is built only once. Later calls go through setNewData, which keeps the first
		// call's size, low score, task id and click listener.
		if (mMainAdapter == null) {
			mMainAdapter = new WorkDetailExAdapter(data, showClickView, size, presenter.getLowScore());
			mMainAdapter.setTaskId(presenter.getWorkBean().getsTaskId());
			mMainAdapter.setViewClick(new WorkDetailExAdapter.OnChildViewClick() {
				@Override
				public void onChildViewClick(View childView, WorkDetailExAdapter.Holder holder, int position) {
					// The row's button has already passed DoubleClick for this tap.
					if (null != mMainAdapter) {
						// The adapter's list is cast to ArrayList, and the dialog opens at the
						// tapped row's position.
						PlayMediaDialog.getInstance((ArrayList<WorkDetailOutput.WorkDetail>) mMainAdapter.getWorkDetailList(), position)
								.setBookId(presenter.getWorkBean().getiBookId(), presenter.getWorkBean().getsTaskId())
								.setDimAmount(0.5f).setOutCancel(false).setAnimStyle(R.style.DefaultAnimation)
								.setMargin((int) XHDensityUtil.px2dp(73.0f)).show(getSupportFragmentManager());
					}
				}
			});
			recycleView.setAdapter(mMainAdapter);
		} else {
			mMainAdapter.setNewData(data, showClickView);
		}
	}

	@Override
	public void checkClass(List<TeacherClass> teacherClassList, String str) {
		ExChangeClassDialog dialog = new ExChangeClassDialog(this, R.style.ExchangeClassDialog, teacherClassList, str, ExChangeClassDialog.CENTER);
		// Anchors the dialog window to the top of the screen, 48dp down once converted to pixels.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.TOP;
		lp.y = ScreenUtil.getInstance(this).dip2px(48);
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		// The chosen class comes back through checkedClass.
		dialog.setChooseClassCallBack(this);
		dialog.show();
	}

	@Subscribe
	public void onEvent(MessageEvent event) {
		// The key must match this exact spelling. A reload keeps the current class and sort, and a
		// null selectedClass becomes a null id with an empty name.
		if ("REFREASH_LIST".equals(event.getKey())) {
			if (null != presenter) {
				(presenter).getWorkDetail(selectedClass != null ? selectedClass.getsClassId() : null, selectedClass != null ? selectedClass.getsClassName() : "", type);
			}
			
		}
	}

	@Override
	protected boolean useEventbus() {
		return true;
	}





	@Override
	/**
	 * 播放结束时重置播放标记
	 */
	public void refreshMediaState(int position, int paragraphId, int playStatus) {
		if (3 == playStatus) {
			play = false;
		}
	}

	/**
	 * 通知作业列表更新
	 */
	@Override
	public void notifyItem() {
		// Returns without reloading if no presenter exists.
		if (null == presenter) return;
		if (selectedClass == null) {
			presenter.getWorkDetail(null, "", type);
			return;
		}
		presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
	}

	/**
	 * Called by ExChangeClassDialog. It does not change classTabAdapter's checked index, so the
	 * tab highlight can differ from the class shown.
	 */
	@Override
	public void checkedClass(TeacherClass selectedClass, int position) {
		this.selectedClass = selectedClass;
		presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
	}

	@Override
	public void startDownLoadService(DownloadMedia media) {
	}

	@Override
	public void startDownLoadService(List<DownloadMedia> media) {
	}

	@Override
	public void setTitle(String title) {
		// The trailing spaces leave a gap before the icon. setCompoundDrawables draws using the
		// drawable's bounds, which is why they are set first.
		headerView.setTitle(title + "    ");
		Drawable drawable = getResources().getDrawable(R.mipmap.ic_character);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		toolbarTitle.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	@OnClick({R.id.toolbar_back, R.id.toolbar_title_width_img, R.id.toolbar_title, R.id.toolbar_action_1, R.id.time, R.id.score})
	public void onClick(View v) {
		// The fast-double-click check covers all six ids, including back.
		if (DoubleClick.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.toolbar_back:
				finish();
				break;
			case R.id.toolbar_title_width_img:
				presenter.showClassList();
				break;
			case R.id.toolbar_action_1:/*优展*/
				presenter.show();
				break;
			case R.id.toolbar_title:
				// The current title text is passed to the presenter's dialog.
				TextView tv = (TextView) v;
				String content = tv.getText().toString();
				presenter.dialog(content, getSupportFragmentManager());
				break;
			case R.id.time:
				// Tapping the already active sort returns without a reload. Otherwise the button
				// states and type change before the request, so later reloads keep the time sort.
				if (2 == type) return;
				score.setSelected(false);
				time.setSelected(true);
				type = 2;
				if (selectedClass ==null){
					presenter.getWorkDetail(null, "", type);
				}else{
					presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
				}
				break;
			case R.id.score:
				// This mirrors the time branch, switching back to sort by score (type 1).
				if (1 == type) return;
				score.setSelected(true);
				time.setSelected(false);
				type = 1;
				if (selectedClass ==null){
					presenter.getWorkDetail(null, "", type);
				}else{
					presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 返回presenter
	 */
	@Override
	public WorkDetailExPresenter initPresenter() {
		return new WorkDetailExPresenter();
	}

	/**
	 * 跳转作业详情播放界面
	 */
	@Override
	public void gotoPlayerActivity() {
		// Request code 0. When this activity comes back, onActivityResult reloads unless the
		// result is canceled.
		Intent intent = new Intent(this, PlayMediaActivity.class);
		intent.putExtra("WorkDetailList", (Serializable) presenter.getWorkDetailList());
		intent.putExtra("WorkBean", presenter.getWorkBean());
		startActivityForResult(intent, 0);
	}

	/**
	 * Scrolls the class strip so the tapped tab keeps about two neighbours visible. With tabs 3 to
	 * 7 visible, tapping 4 gives 4 - 3 = 1 < 2, so it scrolls to 2. With itemCount 8, tapping 6
	 * gives 7 - 6 = 1 < 2, and since 6 + 2 = 8 > 7 it scrolls to 7.
	 */
	private void scrollRecycleView(int position, int itemCount) {
		int visibleItemFirst = classRecycleView.getFirstVisiblePosition();
		int visibleItemEnd = classRecycleView.getLastVisiblePosition();
		// Tabs near the left edge scroll left, and a position below 2 is clamped to 0.
		if (position - visibleItemFirst < 2) {
			if (position < 2)
				classRecycleView.scrollToPosition(0);
			else
				classRecycleView.scrollToPosition(position - 2);
		} else if (visibleItemEnd - position < 2) {
			if (position + 2 > itemCount - 1) {
				classRecycleView.scrollToPosition(itemCount - 1);
			} else {
				classRecycleView.scrollToPosition(position + 2);
			}
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_work_detail_ex;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 is Activity.RESULT_CANCELED, which skips the reload; any other result
		// re-requests with the current class and sort.
		if (resultCode == 0){
		    return;
		}
		if (selectedClass == null) {
			presenter.getWorkDetail(null, "", type);
		} else {
			presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
		}
	}
}
