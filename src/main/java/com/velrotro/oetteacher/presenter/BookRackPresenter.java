/*
 * Drives the bookshelf screen: it lists stored books filtered by grade, marks each with its
 * download state, and reacts to a tap either by queuing a download or by making the book the one
 * in use. getBookListByGrade saves the chosen grade and shows the local list at once, and only on
 * its first call does it also ask the repository for books. When that request succeeds, the
 * callback reloads the local list using the saved grade. The shared bookList holds the list last
 * shown, and operateBook uses it to find a book's row.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.BookDao;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.IBookRackView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.db.parsebean.bean.ChangeBookEvent;
import com.velrotro.oetteacher.model.greeddao.DBCore;
import com.velrotro.oetteacher.repository.BookRackRepository;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.VToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookRackPresenter extends BasePresenter<IBookRackView> {

    private Activity activity;
    private BookRackRepository bookRackRepository;
    /**
     * Holds the list last shown, with states filled in. getPosition looks ids up here, so this
     * list must match what the view displays.
     */
    private List<Book> bookList;
    /**
     * Stays null until setDownloadService runs, and until then taps on books that need downloading
     * queue nothing.
     */
    private DownloadService downLoadService;
    private Book book;
    /**
     * True until the first getBookListByGrade call, which is the only call that sends the network
     * request for books.
     */
    private boolean first = true;

    public BookRackPresenter(Activity activity) {
        this.activity = activity;
        bookRackRepository = new BookRackRepository();
        bookList = new ArrayList<>();
    }

    public void setDownloadService(DownloadService downLoadService) {
        this.downLoadService = downLoadService;
    }

    private RequestCallBack.GetBookRackCallBack bookRackCallBack = new RequestCallBack.GetBookRackCallBack() {
        @Override
        public void success(List<Book> bookList) {
            // Reads the grade that getBookListByGrade saved, so a reply that arrives after a
            // filter change still lists that grade. With no saved grade, 0 falls to the default
            // and keeps "筛选", which lists every book.
            int grade = AppConfig.get("grade_filted", 0);
            String gradeName = "筛选";
            switch (grade) {
                case 1:
                    gradeName = "七年级";
                    break;
                case 2:
                    gradeName = "八年级";// 年级（1-3：中学；4-6：小学;7：高一；8：中考；9：三年级）
                    break;
                case 3:
                    gradeName = "九年级";
                    break;
                case 4:
                    gradeName = "四年级";
                    break;
                case 5:
                    gradeName = "五年级";
                    break;
                case 6:
                    gradeName = "六年级";
                    break;
                case 7:
                    gradeName = "高一";
                    break;
                case 8:
                    gradeName = "中考";
                    break;
                case 9:
                    gradeName = "三年级";
                    break;
                default:
                    break;
            }
            // The books passed in are not read here. The list is rebuilt from the local database
            // and filtered by the saved grade.
            BookRackPresenter.this.bookList = getLocalBooks(gradeName);

            if (mView != null) {
                mView.dismissLoadDialog();
                // States are filled in only while a view is attached, and the stateless list
                // stored just above is replaced here.
                BookRackPresenter.this.bookList = bookRackRepository.getBookWithState((Context) mView, BookRackPresenter.this.bookList);
                mView.refreshBookList(BookRackPresenter.this.bookList);
            }
        }

        @Override
        public void failed(int erroCode, String message) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            // A code of -1 only closes the loading dialog and shows no message. Any other code
            // tries the tip dialog and falls back to a toast with the message and code.
            if (-1 == erroCode) {
                return;
            }

            if (!TipDialogHelper.showTipDialog((Activity) mView, erroCode, null, null, null)) {
                VToast.showShort(message + "，错误码：" + erroCode);
            }
        }
    };


    /**
     * Acts on a tapped book by its state. States 0, 2 and 3 each delete the local book file and
     * queue the same unzip download, state 1 asks whether to make the book the one in use, and any
     * other state does nothing.
     */
    public void operateBook(final Book book) {

        if (book.getState() == 0) {
            // The old file at the book path plus "<id>/book" is removed first. File.delete reports
            // failure by returning false, which is ignored, so a missing file does not stop the
            // download.
            String path = FileUtil.getBookPath() + book.getiQBankId() + "/book";
            File file = new File(path);
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }


            BookDownload bookDownload = new BookDownload();
            bookDownload.setUrl(book.getsQBDownUrl());
            // The archive is saved under the books directory, named after the last segment of the
            // download URL, and is unzipped into that book's database directory.
            bookDownload.setLocalPath(FileUtil.getBooksDirPath() + getFileName(book.getsQBDownUrl()));
            bookDownload.setRefreshView(true);
            bookDownload.setBookId(book.getiQBankId());
            // The position lets the service refresh the right row, and a book that is not in
            // bookList gets 0.
            bookDownload.setPosition(getPosition(book.getiQBankId()));
            bookDownload.setNeedUnZip(true);
            bookDownload.setUpdate(false);
            bookDownload.setDirPath(FileUtil.getDownLoadDBDir(book.getiQBankId()));
            if (null != downLoadService) {
                downLoadService.addTaskInQueue(bookDownload);
            }
        } else if (book.getState() == 1) {
            this.book = book;

            String message = "";
            // A stored id of 0 means no book is in use yet, so the plain confirmation is asked.
            // Tapping the book already in use returns without any dialog, and tapping any other
            // book asks to switch from the current one by name.
            if (AppConfig.get("used_book_id", 0) == 0) {
                message = "是否确定要使用" + "\"" + book.getsBookName() + "\"" + "?";
            } else {
                if (AppConfig.get("used_book_id", 0) == book.getiQBankId()) {
                    return;

                } else {
                    message = "你正在使用" + "\"" + AppConfig.get("used_book_name", "") + "\"" + "\n" + "是否切换到" + "\"" + book.getsBookName() + "\"" + "?";

                }
            }
            TipDialogHelper.showNoTitleDialog(activity, message, null, null, new XHAlertDialog.DialogActionListener() {
                @Override
                public void onPositiveAction(Dialog dialog) {
                    dialog.dismiss();

                    // Confirming stores the book's name, cover, id, grade name and catalogue
                    // summary, flags the app for refresh, and posts ChangeBookEvent before closing
                    // this view.
                    AppConfig.put("used_book_name", book.getsBookName());
                    AppConfig.put("used_score_cover", book.getsCoverUrl());
                    AppConfig.put("used_book_id", book.getiQBankId());
                    AppConfig.put("user_grade_name", book.getsGradeName());
                    AppConfig.put("used_catalogue", getBookCatalogueText(book));
                    AppContext.appContext().setRefresh(true);
                    EventBus.getDefault().post(new ChangeBookEvent());

                    if (mView != null) {
                        mView.killMySelf();
                    }
                }

                @Override
                public void onNegativeAction(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onReportAction(Dialog dialog) {

                }
            });
        } else if (book.getState() == 2) {
            String path = FileUtil.getBookPath() + book.getiQBankId() + "/book";
            File file = new File(path);
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

            BookDownload bookDownload = new BookDownload();
            bookDownload.setUrl(book.getsQBDownUrl());
            bookDownload.setLocalPath(FileUtil.getBooksDirPath() + getFileName(book.getsQBDownUrl()));
            bookDownload.setRefreshView(true);
            bookDownload.setBookId(book.getiQBankId());
            bookDownload.setPosition(getPosition(book.getiQBankId()));
            bookDownload.setNeedUnZip(true);
            bookDownload.setUpdate(false);
            bookDownload.setDirPath(FileUtil.getDownLoadDBDir(book.getiQBankId()));
            if (null != downLoadService) {
                downLoadService.addTaskInQueue(bookDownload);
            }
        } else if (book.getState() == 3) {
            String path = FileUtil.getBookPath() + book.getiQBankId() + "/book";
            File file = new File(path);
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

            BookDownload bookDownload = new BookDownload();
            bookDownload.setUrl(book.getsQBDownUrl());
            bookDownload.setLocalPath(FileUtil.getBooksDirPath() + getFileName(book.getsQBDownUrl()));
            bookDownload.setRefreshView(true);
            bookDownload.setBookId(book.getiQBankId());
            bookDownload.setPosition(getPosition(book.getiQBankId()));
            bookDownload.setNeedUnZip(true);
            bookDownload.setUpdate(false);
            bookDownload.setDirPath(FileUtil.getDownLoadDBDir(book.getiQBankId()));
            if (null != downLoadService) {
                downLoadService.addTaskInQueue(bookDownload);
            }
        }
    }

    /**
     * Counts units as the catalogue's top-level subs and sections as the sum of each unit's subs.
     * For example, 3 units holding 4, none and 5 sections give "共3单元，9篇段", and a missing or empty
     * catalogue gives 0 and 0.
     */
    private String getBookCatalogueText(Book book) {

        BookCatalogue bookCatalogue = bookRackRepository.getBookCatalogue(book.getiQBankId());

        if (bookCatalogue == null) {
            return "共0单元，0篇段";
        }
        if (bookCatalogue.getSubs() != null && bookCatalogue.getSubs().size() != 0) {
            int size = 0;
            for (int i = 0; i < bookCatalogue.getSubs().size(); i++) {
                if (bookCatalogue.getSubs().get(i).getSubs() != null && bookCatalogue.getSubs().get(i).getSubs().size() != 0) {
                    size += bookCatalogue.getSubs().get(i).getSubs().size();
                }
            }
            return "共" + bookCatalogue.getSubs().size() + "单元，" + size + "篇段";
        }
        return "共0单元，0篇段";
    }

    /**
     * Recomputes the state of one book through the repository, which needs the view to be a
     * Context.
     */
    public Book getBookState(Book book) {
        return bookRackRepository.resetBookState((Context) mView, book);
    }

    /**
     * Keeps the text after the last '/', so "a/b/c.zip" gives "c.zip". Because split drops
     * trailing empty strings, "a/b/" gives "b".
     */
    private String getFileName(String filePath) {
        String[] parts = filePath.split("/");
        return parts[parts.length - 1];
    }

    /**
     * Searches linearly by iQBankId and returns the first match. It returns 0 when no book has
     * that id, which is also the first row's index.
     */
    private int getPosition(int bookId) {
        for (int i = 0; i < bookList.size(); i++) {
            if (bookList.get(i).getiQBankId() == bookId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The stored books of one grade, or all of them for "筛选", the name of no grade.
     */
    private List<Book> getLocalBooks(String gradeName) {
        // Any name other than "筛选" filters by equality on the stored grade name, while "筛选"
        // returns every stored book.
        if (!"筛选".equals(gradeName)) {
            return DBCore.getDaoSession()
                    .getBookDao().queryBuilder()
                    .where(BookDao.Properties.SGradeName.eq(gradeName)).list();
        } else {
            return DBCore.getDaoSession()
                    .getBookDao().queryBuilder().list();
        }
    }

    public void getBookListByGrade(int grade) {

        // Saved before the request so that the request's callback filters by this same grade.
        AppConfig.put("grade_filted", grade);
        String gradeName = "筛选";
        switch (grade) {
            // 年级（1-3：中学；4-6：小学；7：高一；8：中考；9：三年级）
            case 1:
                gradeName = "七年级";
                break;
            case 2:
                gradeName = "八年级";
                break;
            case 3:
                gradeName = "九年级";
                break;
            case 4:
                gradeName = "四年级";
                break;
            case 5:
                gradeName = "五年级";
                break;
            case 6:
                gradeName = "六年级";
                break;
            case 7:
                gradeName = "高一";
                break;
            case 8:
                gradeName = "中考";
                break;
            case 9:
                gradeName = "三年级";
                break;
            default:
                break;
        }
        // The filter label shows the grade name, or "筛选" for any grade outside 1 to 9.
        mView.setFilterName(gradeName);
        XHLog.d("getBookListByGrade", "年级：" + grade + "," + gradeName);
        // Only the first call shows the loading dialog and fetches from the network. Later calls
        // just query the local database again.
        if (first) {
            first = false;
            if (mView != null && bookList != null) {
                mView.showLoadDialog();
            }
            bookRackRepository.getBookRequest((Context) mView, bookRackCallBack);
        }
        // The local list is shown right away, before any network reply, and a later successful
        // reply replaces it.
        bookList = getLocalBooks(gradeName);

        bookList = bookRackRepository.getBookWithState((Context) mView, bookList);
        mView.refreshBookList(bookList);
    }
}
