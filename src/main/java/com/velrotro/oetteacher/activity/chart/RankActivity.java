/*
 * Shows a ranking for the chosen book, either for one class or for the whole grade, and switches
 * between them through a horizontal strip of class tabs. initViewData asks the presenter for the
 * books, then waits for the top background image to be laid out before it sizes the tab strip and
 * requests the tabs. refreshClassTabList, the tab click handler and wheelOnclick share bookId,
 * newPosition, itemCount, selectedClass and className to decide which ranking to request. A null
 * selectedClass means the grade view. The presenter callbacks refreshClassRankList and
 * refreshGradeRankList use that state to drop results for a view that is no longer shown, then
 * install a fresh adapter.
 */
package com.velrotro.oetteacher.activity.chart;

import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ClassTabAdapter;
import com.velrotro.oetteacher.activity.adapter.GradeRankListAdapter;
import com.velrotro.oetteacher.activity.adapter.MyClassRankListAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IRankListView;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.Rank;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.presenter.RankPresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.ChooseBookDialog;
import com.velrotro.widget.HeaderView;
import com.velrotro.widget.HorizontalDividerItemDecorationBase;
import com.velrotro.widget.MyRecycleView;

import java.util.List;

/**
 * 排行榜界面
 */
public class RankActivity extends BaseAct<IRankListView, RankPresenter>
		implements IRankListView, View.OnClickListener, ChooseBookDialog.IWheelViewDataInterface {

    /**
     * recycleView lists class ranks, gradeRecycleView lists grade ranks and classRecycleView is
     * the tab strip. Each ranking list has a header layout that changeRecycleViewTitle shows or
     * hides along with it.
     */
    @Bind(R.id.recycleView)
    XRecyclerView recycleView;
    @Bind(R.id.recycleView_grade)
    XRecyclerView gradeRecycleView;
	@Bind(R.id.include_grade_rank_top)
	LinearLayout gradeRankLayout;
	@Bind(R.id.recycleView_class)
	MyRecycleView classRecycleView;
	@Bind(R.id.layout_my_class_rank_top)
	LinearLayout myClassRankLayout;

	@Bind(R.id.score)
	TextView score;
	@Bind(R.id.num)
	TextView num;
	@Bind(R.id.score1)
	TextView score1;
	@Bind(R.id.num1)
	TextView num1;
	private GradeRankListAdapter rankListAdapter;
	private MyClassRankListAdapter adapter;
	private ClassTabAdapter classTabAdapter;
	private HeaderView headerView;
	/**
	 * grade, mBookName and bookId describe the current book. They stay empty or 0 until
	 * getCheesedBookIndex or wheelOnclick sets them.
	 */
	private String grade = "";
	private String mBookName="";
	private int bookId;
	/**
	 * Index into the presenter's book list, passed to ChooseBookDialog so the wheel opens on the
	 * current book.
	 */
	private int cheesedBookIndex;
	private List<TeacherClass> studentClassList;
	private TeacherClass selectedClass;
	/**
	 * newPosition is the last checked tab, starting at 0, and itemCount is the tab count. Index
	 * itemCount - 1 is the grade tab.
	 */
	private int newPosition;
	private int itemCount;

	@Override
	protected void onDestroy() {
		// Undoes the addActivity in initViewData, and runs before super.onDestroy.
		AppContext.appContext().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void initViewData() {
		AppContext.appContext().addActivity(this);

		headerView = new HeaderView(this);
		headerView.setTitle("排行榜");
        presenter.getBookList(true);
		// The tab list is requested only from the layout callback, once the image height is known.
		measureTopLayoutHeight();

		initMyClassRecycle();
		initGradeRecycle();
	}

	ImageView topBgImageView;
	private int topLayoutHeight = 0;
	private void measureTopLayoutHeight(){
		topBgImageView = (ImageView) findViewById(R.id.img_top_bg);
		topBgImageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes it run once. Left attached, every
						// later layout pass would resize the strip and request the tabs again.
						topBgImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						topLayoutHeight = topBgImageView.getHeight();
						initClassTabRecycle();
					}
				});
	}

	private void initClassTabRecycle(){
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)classRecycleView.getLayoutParams();
		// The cast requires classRecycleView to sit in a FrameLayout. The strip takes exactly the
		// measured image height.
		layoutParams.height = topLayoutHeight;
		classRecycleView.setLayoutParams(layoutParams);

		classRecycleView.setLayoutManager(layoutManager);
		presenter.getClassTabList();
	}

	@Override
	public void refreshClassTabList(List<TeacherClass> teacherClassList) {
		// A null or empty reply keeps the old tabs and requests no ranking.
		if (teacherClassList == null || teacherClassList.size() == 0) {
			return;
		}
		studentClassList = teacherClassList;
		if (studentClassList != null ){
			// The first tab's name becomes className. "全体" is mapped to "" so that
			// refreshGradeRankList accepts grade results.
			this.className = studentClassList.get(0).getsClassName();
			if ("全体".equals(className)){
				className = "";
			}
		}
		classTabAdapter = new ClassTabAdapter(this, teacherClassList, checkedItemClicker);
		classRecycleView.setAdapter(classTabAdapter);
		this.itemCount = studentClassList.size();
		// With only one tab, that tab is the grade tab, consistent with the itemCount - 1 rule.
		// Its ranking is requested with class id "-1". Otherwise the first tab is a class.
		if (teacherClassList.size() == 1){
			changeRecycleViewTitle(false);
			selectedClass = null;
			presenter.getGradeRankList("-1", bookId,
					false, 0);
		}else {
			changeRecycleViewTitle(true);
			selectedClass = teacherClassList.get(0);
			presenter.getMyClassRankList(selectedClass.getsClassId(), bookId,
					selectedClass.isClazz(), selectedClass.getiTchId());
		}
	}


	private void initMyClassRecycle(){
		// Pull-to-refresh is off. Each response replaces the whole list with a new adapter
		// instead.
		recycleView.setPullRefreshEnabled(false);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycleView.addItemDecoration(new HorizontalDividerItemDecorationBase
				.Builder(this)
				.color(android.R.color.transparent)
				.size(1).build());
		recycleView.setLayoutManager(layoutManager);
	}

	private void initGradeRecycle(){
		gradeRecycleView.setPullRefreshEnabled(false);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		gradeRecycleView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(this)
				.color(android.R.color.transparent)
				.size(1).build());
		gradeRecycleView.setLayoutManager(layoutManager);
		gradeRecycleView.setHasFixedSize(false);
	}


	@Override
	public int getLayoutResId() {
		return R.layout.activity_rank;
	}

	@Override
	public RankPresenter initPresenter() {
		return new RankPresenter();
	}

	@OnClick({R.id.toolbar_action_1_with_arrow, R.id.toolbar_back})
    @Override
    public void onClick(View v) {
        // Repeated fast taps are ignored, so one tap opens at most one book dialog or finish call.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_action_1_with_arrow:
                presenter.getBookList(false);
                break;
			case R.id.toolbar_back:
				finish();
				break;
            default:
                break;
        }
    }

	@Override
	public void showLoadDialog() {
		CommonUtil.showLoadingView(this);
	}

	@Override
	public void dismissLoadDialog() {
		CommonUtil.dismissLoadingView(this);
	}

	@Override
	public void showToast(String msg) {
		VToast.showLong(msg);
	}


	private void scrollRecycleView(int newPosition, int lastPosition){
		// Keeps two tabs of margin beside the checked one. For example, if the first visible tab
		// is 3 and newPosition is 4, then 4-3 is less than 2 and the strip scrolls to 2. Near the
		// end, lastPosition is the item count. With 8 tabs, last visible 6 and newPosition 6, the
		// value 8 exceeds 7, so the strip scrolls to index 7, the last tab.
		if (newPosition - classRecycleView.getFirstVisiblePosition() < 2){
			if (newPosition < 2){
				classRecycleView.scrollToPosition(0);
			}else {
				classRecycleView.scrollToPosition(newPosition-2);
			}
		}else if (classRecycleView.getLastVisiblePosition() - newPosition < 2){
			if (newPosition+2 > lastPosition - 1){
				classRecycleView.scrollToPosition(lastPosition - 1);
			}else {
				classRecycleView.scrollToPosition(newPosition+2);
			}
		}
	}

	@Override
	public void refreshClassRankList(List<Rank> rankList) {
		// Class results apply only while a class tab is checked. A response that arrives after
		// the whole-grade tab is checked is dropped.
		if (selectedClass == null) {
			return;
		}
		// An empty ranking hides the list instead of showing an empty adapter.
		if (rankList == null || rankList.size() == 0) {
			recycleView.setVisibility(View.GONE);
			return;
		}
		recycleView.setVisibility(View.VISIBLE);
		// The adapter captures bookId and grade as they are when the response arrives.
		adapter = new MyClassRankListAdapter(this, rankList, bookId,grade);
		adapter.setBookName(mBookName);
		recycleView.setAdapter(adapter);
	}


	@Override
	public void refreshGradeRankList(List<Rank> rankList) {
		// A null list leaves the current view untouched. A non-empty className means a class tab
		// is checked, so grade results are dropped.
		if (rankList == null){
			return;
		}
		if(!"".equals(this.className)){
			return;
		}
		if (rankList == null || rankList.size() == 0) {
			// The grade list is hidden when the ranking is empty.
			gradeRecycleView.setVisibility(View.GONE);
			return;
		}
		gradeRecycleView.setVisibility(View.VISIBLE);
		rankListAdapter = new GradeRankListAdapter(this, rankList, bookId);
		rankListAdapter.setBookName(mBookName);
		gradeRecycleView.setAdapter(rankListAdapter);
	}

	private void changeRecycleViewTitle(boolean isMyClassRank){
		// Each branch shows one ranking list with its header and hides the other pair. Both lists
		// are never visible together.
		if (isMyClassRank){
			gradeRecycleView.setVisibility(View.GONE);
			recycleView.setVisibility(View.VISIBLE);

			myClassRankLayout.setVisibility(View.VISIBLE);
			gradeRankLayout.setVisibility(View.GONE);
		}else {
			recycleView.setVisibility(View.GONE);
			gradeRecycleView.setVisibility(View.VISIBLE);

			myClassRankLayout.setVisibility(View.GONE);
			gradeRankLayout.setVisibility(View.VISIBLE);
		}
	}


    @Override
    public void getCheesedBookIndex(List<Book> bookList) {
        bookId = 0;
        try {
            // A failed read or a missing key leaves bookId at 0.
            bookId = AppConfig.get("used_book_id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cheesedBookIndex = 0;
        // A stored id of 0, or one that no book matches, falls back to index 0. The list must be
        // non-empty, because get(cheesedBookIndex) is always reached.
        if (bookId != 0) {
            for (int i = 0; i < bookList.size(); i++) {
                if (bookList.get(i).getiQBankId() == bookId) {
                    cheesedBookIndex = i;
                    break;
                }
            }
        }
        // bookId is read back from the list, so a stored id that no longer exists is replaced by
        // the first book's id.
        bookId = bookList.get(cheesedBookIndex).getiQBankId();
        grade = bookList.get(cheesedBookIndex).getsGradeName();
		mBookName = bookList.get(cheesedBookIndex).getsBookName();
		setBookName(mBookName);
    }

    @Override
    public void showBookList(List<Book> bookList) {
        final ChooseBookDialog dialog = new ChooseBookDialog(this, R.style.WheelDialog, bookList, cheesedBookIndex);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        // The dialog is pinned to the top of the window. Its x offset is a quarter of the screen
        // width minus 25dp, and it sits 48dp down.
        params.x = ScreenUtil.getInstance(this).getWidth() / 4 - ScreenUtil.getInstance(this).dip2px(25);
        params.y = ScreenUtil.getInstance(this).dip2px(48);
        dialog.getWindow().setAttributes(params);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setWheelViewClickListener(this);
        dialog.show();
    }

    @Override
    public void wheelOnclick(Book book, int position) {
		cheesedBookIndex = position;
		bookId = book.getiQBankId();
		grade = book.getsGradeName();
		// Re-requests the current tab's ranking for the new book. If the tabs have not loaded yet,
		// newPosition is 0 and itemCount is 0, so 0 is not -1 and the else branch runs. Its
		// null-list check then sends no request.
		if (newPosition == itemCount - 1){
			selectedClass = null;
			presenter.getGradeRankList("-1", bookId,
					false, 0);
		}else {
			if (studentClassList != null && studentClassList.size() > newPosition){
				selectedClass = studentClassList.get(newPosition);
				presenter.getMyClassRankList(selectedClass.getsClassId(), bookId,
						selectedClass.isClazz(), selectedClass.getiTchId());
			}
		}
		// mBookName is set only after the requests are sent. An adapter built before this line
		// keeps the old name.
		setBookName(book.getsBookName());
    }

	/**
	 * An empty value means the grade tab is checked. Otherwise it holds the checked class's name
	 * and blocks grade results.
	 */
	private String className = "";

	private ClassTabAdapter.OnCheckedItemClicker checkedItemClicker
			= new ClassTabAdapter.OnCheckedItemClicker(){
		@Override
		public void onItemChecked(View view, int position, int itemCount, String className) {
			XHLog.d("AppContext", "newPosition = " + position + "  itemCount==" + itemCount);
			// The same "全体" to "" mapping as in refreshClassTabList keeps the grade filter
			// consistent.
			if("全体".equals(className)){
				className="";
			}
			RankActivity.this.className = className;
			// Clearing both adapters removes the old rows while the new request is pending.
			if (rankListAdapter != null){
				rankListAdapter.clear();
			}
			if(adapter != null){
				adapter.clear();
			}

			newPosition = position;
			RankActivity.this.itemCount = itemCount;

			// The adapter marks the new tab and redraws before the strip scrolls to it.
			classTabAdapter.setNewCheckedIndex(position);
			classTabAdapter.notifyDataSetChanged();
			scrollRecycleView(position, itemCount);
			// the last tab shows the whole grade
			if (position == itemCount - 1){
				changeRecycleViewTitle(false);
				selectedClass = null;
				presenter.getGradeRankList("-1", bookId,
						false, 0);
			}else {
				changeRecycleViewTitle(true);
				// The tab position indexes studentClassList directly, so the tabs must keep that
				// list's order.
				selectedClass = studentClassList.get(position);
				presenter.getMyClassRankList(selectedClass.getsClassId(), bookId,
						selectedClass.isClazz(), selectedClass.getiTchId());
			}
		}
	};

	private void change(int position){
	}
	

	@Override
	public void setBookName(String bookName) {
		// The name is stored for adapters built later, and it also becomes the toolbar action's
		// label with an arrow.
		mBookName=bookName;
		headerView.setAction1WithArrow(bookName, true,16);
	}
}
