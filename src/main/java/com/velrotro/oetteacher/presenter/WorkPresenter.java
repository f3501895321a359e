/*
 * Loads the teacher's homework list page by page and keeps the merged result in homeWork.
 * getWorkList restarts at page 1 and bumps refreshCount. loadMoreWorkList asks for the next page
 * through pageBack, which drops responses that arrive after a newer refresh. Both paths end in the
 * shared back callback: loadFlag decides whether it appends to or replaces the list, and it fills
 * in remaining-time text and turns load-more on or off. A successful delete reloads from page 1.
 */
package com.velrotro.oetteacher.presenter;

import android.os.Handler;
import android.util.Log;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.inteface.IWorkView;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.repository.WorkRepository;
import com.velrotro.oetteacher.util.VToast;

import java.util.ArrayList;
import java.util.List;

public class WorkPresenter extends BasePresenter<IWorkView> {
    private WorkRepository repository;
    private HomeWork homeWork;
    /**
     * True while a next-page request is the latest request; back reads it to choose between
     * appending and replacing.
     */
    private boolean loadFlag;
    /**
     * 1-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int currentPage;
    private List<Book> bookList;
    private int pageSize = 12;
    private Handler mThreadHandler;
    /**
     * Generation counter. Each full refresh raises it, so page responses started earlier no longer
     * match.
     */
    private int refreshCount;

    public HomeWork getHomeWork() {
        return homeWork;
    }

    public WorkPresenter() {
        repository = new WorkRepository();
        bookList = new ArrayList<>();
    }

    public List<Book> getBookList() {
        // Fetched from the repository only while the local list is empty, so an empty result is
        // fetched again on the next call.
        if (bookList.size() == 0) {
            bookList = repository.getBookList();
        }
        return bookList;
    }

    public void initView() {
        getWorkList();
    }

    public void getWorkList() {
        Log.v("aaaa", "getWorkList");
        loadFlag = false;
        currentPage = 1;
        // Raising the generation here makes pending page callbacks drop their results. This
        // request uses back directly, without a generation check.
        refreshCount++;
        repository.getWorkList(mView.activity(), currentPage, back);
    }

    public void loadMoreWorkList(int loadedNum) {
        // Nothing is requested before the first load, or when every item is already loaded. For
        // example, with 24 of 24 loaded the view gets loadMoreComplete(null), while with 24 of 30
        // loaded the next page is fetched.
        if (homeWork == null || homeWork.getTotalElements() <= loadedNum) {
            if (mView != null) {
                mView.loadMoreComplete(null);
            }
        } else {//去服务器请求
            loadFlag = true;
            repository.getWorkList(mView.activity(), ++currentPage, pageBack(refreshCount));
        }
    }

    private NetBack.Modle<HomeWork> pageBack(final int generation) {
        return new NetBack.Modle<HomeWork>() {
            @Override
            public void onSucess(HomeWork homeWork) {
                // A stale generation drops both success and error. Dropping the error also skips
                // the page rollback, which is fine because the refresh already reset currentPage
                // to 1.
                if (generation == refreshCount) {
                    back.onSucess(homeWork);
                }
            }

            @Override
            public void onErro(int error, String msg) {
                if (generation == refreshCount) {
                    back.onErro(error, msg);
                }
            }
        };
    }


    private NetBack.Modle<HomeWork> back = new NetBack.Modle<HomeWork>() {
        @Override
        public void onSucess(HomeWork homeWork) {
            Log.v("aaaa", "onSucess");
            if (mView == null) {
                return;
            }
            if (loadFlag) {
                // Append mode adds the new page to the existing content, updates the total and
                // recomputes remaining times over the whole list.
                WorkPresenter.this.homeWork.getContent().addAll(homeWork.getContent());
                WorkPresenter.this.homeWork.setTotalElements(homeWork.getTotalElements());
                refreshRemainTime(WorkPresenter.this.homeWork.getContent());
                mView.loadMoreComplete(WorkPresenter.this.homeWork);
            } else {
                // Replace mode copies the items into a new list, so later appends do not change
                // the response's own list.
                WorkPresenter.this.homeWork = new HomeWork();
                WorkPresenter.this.homeWork.setTotalElements(homeWork.getTotalElements());
                WorkPresenter.this.homeWork.setContent(new ArrayList<>());
                WorkPresenter.this.homeWork.getContent().addAll(homeWork.getContent());
                refreshRemainTime(homeWork.getContent());
                mView.refreshWorkList(WorkPresenter.this.homeWork);
            }

            // For example, 12 items of 30 turns load-more on, and 30 of 30 turns it off.
            if (WorkPresenter.this.homeWork.getContent().size() < WorkPresenter.this.homeWork.getTotalElements()) {//有更多可以加载
                mView.startLoadMore();
            } else {//没更多了
                mView.stopLoadMore();
            }
        }

        @Override
        public void onErro(int error, String msg) {
            if (loadFlag) {
                // The page rollback happens before the view check, so it applies even after the
                // view is gone.
                currentPage--;
            }
            if (mView == null) {
                return;
            }
            if (-1 == error) {
                return;
            }
            if (!TipDialogHelper.showTipDialog(mView.activity(), error, null, null, null)) {
                VToast.showShort(msg + "，错误码：" + error);
            }
            // Any error other than -1 replaces the shown list with an empty HomeWork, in both load
            // modes.
            homeWork = new HomeWork();
            mView.refreshWorkList(homeWork);
        }
    };

    public void deleteWork(int position) {
        // Does nothing when no list is loaded or the position is past its end.
        if (homeWork == null || homeWork.getContent() == null || position >= homeWork.getContent().size()) {
            return;
        }
        if (mView != null) {
            mView.showLoadDialog();
        }
        // Rows with a non-zero type are deleted by task id; type 0 rows are deleted by record id.
        if(homeWork.getContent().get(position).getiType()!=0){
            repository.deleteWork(mView.activity(), homeWork.getContent().get(position).getsTaskId(), deleteWorkCallBack);
        }else{
            repository.deleteWork(mView.activity(), homeWork.getContent().get(position).getId(), deleteWorkCallBack);
        }
    }

    private RequestCallBack.DeleteWorkCallBack deleteWorkCallBack = new RequestCallBack.DeleteWorkCallBack() {
        @Override
        public void success() {
            if (mView != null) {
                mView.dismissLoadDialog();
                getWorkList();
            }
        }

        @Override
        public void failed(int code, String message) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            if (-1 == code) {
                return;
            }
            if (!TipDialogHelper.showTipDialog(mView.activity(), code, null, null, null)) {
                VToast.showShort(message + "，错误码：" + code);
            }
        }
    };

    private List<HomeWork.WorkBean> refreshRemainTime(List<HomeWork.WorkBean> workBeanList) {
        long currentTime = System.currentTimeMillis();

        for (HomeWork.WorkBean workBean : workBeanList) {
            // Only homework whose end time is still in the future gets a new string; past-due rows
            // keep whatever remainTime they already had.
            if (workBean.getiEndTime() * 1000L > currentTime) {
                workBean.setRemainTime(getRemainTime(workBean.getiEndTime() * 1000L - currentTime));
            }
        }
        return workBeanList;
    }

    /**
     * Formats milliseconds as HH:MM:SS, zero-padded, with hours not wrapped at 24. For example,
     * 90061000 gives hours 25, then 61000 ms left, so 1 minute and 1 second, which is "25:01:01".
     */
    private String getRemainTime(long mill) {
        StringBuffer buffer = new StringBuffer();
        // mill is a long, so the division already truncates and floor leaves the value unchanged.
        int hours = (int) Math.floor(mill / 60 / 60 / 1000);
        if (hours > 9) {
            buffer.append(hours + "");
        } else {
            buffer.append("0" + hours);
        }

        double remainHour = mill % (60 * 60 * 1000);
        double remainder = remainHour % (60 * 1000);

        int min = (int) Math.floor(remainHour / 60 / 1000);
        if (min > 9) {
            buffer.append(":" + min);
        } else {
            buffer.append(":0" + min);
        }
        int second = (int) remainder / 1000;
        if (second > 9) {
            buffer.append(":" + second);
        } else {
            buffer.append(":0" + second);
        }
        return buffer.toString();
    }

}
