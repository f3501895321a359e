/*
 * Shows the teacher's current book, checked class and assign-homework button, and runs a book
 * update through a bound DownloadService. initViewData binds the service. onServiceConnected
 * registers this fragment as a download listener and gives the service to the presenter. A cover
 * tap either starts an update, while needUpdata is set, or opens the book details. Progress comes
 * back through down(), which moves the loading ring and, when the update ends, reloads the view
 * and unbinds. isUnbind records whether the binding is released, so down() and onDestroyView never
 * unbind twice and onCreateView knows to bind again.
 */
package com.velrotro.oetteacher.activity.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.base.BaseFragment;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.inteface.ITaskView;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.db.parsebean.bean.ChangeBookEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.presenter.TaskPresenter;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.ChooseClassesDialog;
import com.velrotro.widget.CircleLoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskFragment1 extends BaseFragment<ITaskView, TaskPresenter>
    implements ITaskView, IDownLoad<BookDownload>, ChooseClassesDialog.IChooseClassCallBack, View.OnClickListener {
    private static final String TAG = "TaskFragment";

    /**
     * Points at the live instance: set in initViewData and cleared in onDestroyView, so it is null
     * whenever no view exists and callers must check it.
     */
    public static TaskFragment1 install;

    /**
     * 布置作业请求码
     */
    public static final int REQUEST_CODE_ASSIGN_WORK = 9;

    //toolbar组件
    private ImageButton toolbarBack;
    private TextView toolbarAction1;

    private ImageView pushWorkImageView;

    private TextView classesTextView;
    private LinearLayout classesLayout;

    private RelativeLayout chooseBookLayout;

    private RelativeLayout noBookSelectedLayout;
    private ImageView bookCoverImageView;
    private TextView bookNameTextView;

    private LinearLayout bookSelectedLayout;
    private TextView catalogueTextView;

    private CircleLoadingView loadingView;
    private TextView tvUpdateTips;

    private DownloadService downLoadService;
    /**
     * While true, a cover tap starts an update instead of opening details, the assign button stays
     * disabled and refreshWithBook shows the ring; down() clears it when the update finishes.
     */
    private Boolean needUpdata = false;
    /**
     * Stops repeated cover taps from starting a second update; operateBook resets it on failure
     * and down() resets it on completion.
     */
    private Boolean isDownloading = false; //是否正在更新

    /**
     * Service连接
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            XHLog.v(TAG, "onServiceConnected");
            DownloadService.ServiceBinder serviceBinder = (DownloadService.ServiceBinder) service;
            TaskFragment1.this.downLoadService = serviceBinder.getService();
            // Without this registration no down() callbacks arrive, so progress and completion
            // would never reach the view.
            TaskFragment1.this.downLoadService.addListener(TaskFragment1.this);
            // The presenter needs the service before operateBook can start a download.
            presenter.setDownloadService(downLoadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            XHLog.v(TAG, "onServiceDisconnected");
            // Only the reference is dropped; the listener is not removed here because the service
            // side is already gone.
            downLoadService = null;
        }
    };

    @Override protected int getLayoutResId() {
        return R.layout.fragment_task1;
    }

    @Override protected void initViewData() {
        install = this;
        pushWorkImageView = getView(R.id.img_push_work);

        classesTextView = getView(R.id.tv_classes);
        classesLayout = getView(R.id.layout_classes);

        chooseBookLayout = getView(R.id.layout_choose_book);

        noBookSelectedLayout = getView(R.id.layout_no_book_selected);

        bookCoverImageView = getView(R.id.img_book_cover);
        bookNameTextView = getView(R.id.tv_book_name);

        bookSelectedLayout = getView(R.id.layout_book_selected);
        catalogueTextView = getView(R.id.tv_catalogue);

        loadingView = getView(R.id.loading);
        tvUpdateTips = getView(R.id.tv_update_tips);

        //toolbar
        toolbarAction1 = getView(R.id.toolbar_action_1);
        toolbarBack = getView(R.id.toolbar_back);
        toolbarBack.setVisibility(View.GONE);
        toolbarAction1.setVisibility(View.VISIBLE);
        toolbarAction1.setOnClickListener(this);

        pushWorkImageView.setOnClickListener(this);
        classesLayout.setOnClickListener(this);
        chooseBookLayout.setOnClickListener(this);
        bookCoverImageView.setOnClickListener(this);

        toolbarAction1.setText("书架");
        // BIND_AUTO_CREATE starts the service if it is not running; presenter.initView runs right
        // after, usually before the connection completes.
        Intent service = new Intent(activity, DownloadService.class);
        activity.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        presenter.initView();
    }

    @Override public void refreshNoBook() {
        noBookSelectedLayout.setVisibility(View.VISIBLE);
        bookSelectedLayout.setVisibility(View.GONE);
    }

    @Override public void refreshWithBook() {
        noBookSelectedLayout.setVisibility(View.GONE);
        bookSelectedLayout.setVisibility(View.VISIBLE);
        // The book name, catalogue and cover URL are read from AppConfig keys that other screens
        // write when a book is chosen.
        bookNameTextView.setText(AppConfig.get("used_book_name", ""));
        catalogueTextView.setText(AppConfig.get("used_catalogue", ""));
        // DiskCacheStrategy.RESULT caches the center-cropped image, and the placeholder shows
        // until the cover loads.
        Glide.with(getActivity()).load((String) AppConfig.get("used_score_cover", "")).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.ic_default_book_cover).into(bookCoverImageView);
        if (needUpdata) {
            loadingView.setVisibility(View.VISIBLE);
            // A fixed 10% is shown before any real progress arrives from down().
            loadingView.setPercent(10);
            tvUpdateTips.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            tvUpdateTips.setVisibility(View.GONE);
        }
    }

    @Override public void refreshAssignButton(boolean canAssign) {
        // The button is enabled only when the presenter allows assigning and no update is pending;
        // setClickable(false) also stops onClick from firing for it.
        if (canAssign && !needUpdata) {
            pushWorkImageView.setClickable(true);
            pushWorkImageView.setFocusable(true);
            pushWorkImageView.setImageResource(R.drawable.selector_push_work);
        } else {
            pushWorkImageView.setClickable(false);
            pushWorkImageView.setFocusable(false);
            pushWorkImageView.setImageResource(R.mipmap.ic_push_work_close);
        }
    }

    @Override public void refreshCheckedClass(String checkedClassName) {
        classesTextView.setText(checkedClassName);
    }

    @Override public void refreshCheckedClassColor(int color) {
        // color is a color resource id, resolved through the activity's resources, not an ARGB
        // value.
        classesTextView.setTextColor(getActivity().getResources().getColor(color));
    }

    @Override public void showClassesDialog(List<TeacherClass> teacherClassList) {
        ChooseClassesDialog dialog = new ChooseClassesDialog(getActivity(), R.style.DialogStyle, teacherClassList);
        // The dialog cannot be dismissed by tapping outside; the chosen classes come back through
        // checkedClass.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setChooseClassCallBack(this);
        dialog.show();
    }

    @Override public void checkedClass(List<TeacherClass> selectClassList) {
        presenter.changeCheckedClass(selectClassList);
    }

    @Override public TaskPresenter initPresenter() {
        return new TaskPresenter(getActivity());
    }

    @Override public void onResume() {
        super.onResume();
        // Re-reads the checked classes on every resume, so changes made on other screens show when
        // the user returns.
        presenter.changeCheckedClass(presenter.renovateCheckedClass());
    }

    /**
     * Delivered only while the view exists, since registration happens in onCreateView and
     * unregistration in onDestroyView.
     */
    @Subscribe public void onEvent(ChangeBookEvent changeBookEvent) {
        refreshWithBook();
        presenter.refreshAssignButton();
    }

    @Override public void onClick(View view) {
        // After the fragment is detached, activity may be null and no Intent can be built, so
        // every click is ignored.
        if (activity == null) {
            return;
        }
        // Throttles fast repeated taps so one screen is not launched twice.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_book_cover:
                if (this.needUpdata) {
                    // An update is already running for this tap sequence; starting another would
                    // duplicate the download.
                    if (isDownloading) {
                        return;
                    }
                    this.tvUpdateTips.setVisibility(View.GONE);
                    // Set before operateBook so a second tap during the call is blocked;
                    // operateBook clears it again if the call throws.
                    this.isDownloading = true;
                    this.operateBook();
                    return;
                }
                Intent intent = new Intent(activity, BookDetailActivity.class);
                try {
                    // If the presenter cannot supply the book, the details screen is not opened.
                    Book book = presenter.getBook();
                    intent.putExtra("Book", book);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                startActivity(intent);
                break;
            case R.id.img_push_work:
                // Compares the book in use with the id being downloaded app-wide; assigning is
                // refused while that same book is still updating.
                if (AppConfig.get("used_book_id", 0) == AppContext.appContext().getDownBkId()) {
                    VToast.showShort("书本正在更新，待更新完后再试");
                    return;
                }
                // When presenter.isTingli() is true, a toast is shown and the assign screen does
                // not open.
                if (presenter.isTingli()) {
                    VToast.showShort("音频听力材料不支持布置作业");
                } else {
                    activity.startActivityForResult(new Intent(activity, AssignWorkActivity.class), REQUEST_CODE_ASSIGN_WORK);
                }
                break;
            // The shelf row and the toolbar's 书架 action both open the book rack.
            case R.id.layout_choose_book: //书架
            case R.id.toolbar_action_1:
                startActivity(new Intent(activity, BookRackActivity.class));
                break;
            case R.id.layout_classes:
                presenter.getClassList();
                break;
            default:
                break;
        }
    }

    /**
     * 下载书本
     */
    private void operateBook() {
        try {
            // Any exception, including one from getBook, resets isDownloading so the cover can be
            // tapped to retry.
            presenter.operateBook(this.presenter.getBook());
        } catch (Exception e) {
            e.printStackTrace();
            isDownloading = false;
        }
    }


    /**
     * True once unbindService has been called; it stops a second unbind and tells onCreateView to
     * bind again.
     */
    private boolean isUnbind = false;

    @Override public void down(BookDownload bookDownload) {
        try {
            // Events for other books are ignored; only downloads of the presenter's current book
            // update this view.
            if (bookDownload.getBookId() == presenter.getBook().getiQBankId()) {
                // State 0 shows the service's error message and hides the ring.
                if (bookDownload.getState() == 0) {
                    VToast.showShort(bookDownload.getErrorMsg());
                    loadingView.setVisibility(View.GONE);
                    loadingView.setPercent(0);
                } else if (bookDownload.getState() == 1) {
                    loadingView.setVisibility(View.VISIBLE);
                    // Computed in double so now*100 does not truncate early; for example now
                    // 3,000,000 and total 12,000,000 gives 25.
                    loadingView.setPercent((int) (bookDownload.getNow() * 100.0 / bookDownload.getTotal()));
                } else if (1 == bookDownload.getUnZipResult()) {
                    VToast.showShort("书本努力解压中，请稍后");
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setPercent((int) (bookDownload.getNow() * 100.0 / bookDownload.getTotal()));
                } else {
                    // Any other state ends the update: needUpdata is cleared and initView reloads
                    // the book state, which re-enables assigning.
                    loadingView.setVisibility(View.GONE);
                    this.needUpdata = false;
                    presenter.initView();
                    if (!isUnbind) {
                        if (downLoadService != null) {
                            // The listener is removed before unbinding so no more callbacks reach
                            // this fragment.
                            downLoadService.remove(this);
                            try {
                                // unbindService throws IllegalArgumentException if the connection
                                // is not bound, so failure is caught and the flags are still
                                // updated.
                                activity.unbindService(serviceConnection);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            downLoadService = null;
                        }
                        isDownloading = false;
                        isUnbind = true;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from getBook or the view updates are swallowed, so one bad event does not
            // end the listener.
            e.printStackTrace();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so this pairing must hold.
        EventBus.getDefault().register(this);
        // A view made again after onDestroyView unbound the service binds it again.
        if (isUnbind) {
            isUnbind = false;
            activity.bindService(new Intent(activity, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onDestroyView() {
        // Clears the static handle first so no caller reaches a fragment whose views are being
        // destroyed.
        install = null;
        EventBus.getDefault().unregister(this);
        // Skips unbinding if down() already released the service, avoiding a second unbind.
        if (!isUnbind) {
            if (downLoadService != null) {
                downLoadService.remove(this);
                downLoadService = null;
            }
            try {
                activity.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isUnbind = true;
        }
        super.onDestroyView();
    }

}
