/*
 * Handles a tap on a book in the book detail screen according to the book's state. States 0, 2 and
 * 3 delete the "book" file under the book's directory and queue a download that will be unzipped
 * into the book's database directory. State 1 asks the user to start using the book, or to switch
 * to it from the book in use. On confirmation it writes the book's name, cover, grade, catalogue
 * summary and id into AppConfig and re-initialises the view. setDownloadService must be called
 * before operateBook, because without a service the download branches do nothing.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.inteface.IBookDetailView;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.repository.BookRackRepository;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.FileUtil;

import java.io.File;

/**
 * @ClassName: BookDetailPresenter
 */
public class BookDetailPresenter extends BasePresenter<IBookDetailView> {

    /**
     * Supplies the book catalogue for the summary text and the reset book state.
     */
    private BookRackRepository bookRackRepository;
    private Activity activity;
    /**
     * Row position given at construction and copied into every download task.
     */
    private int position;
    /**
     * Stays null until setDownloadService is called.
     */
    private DownloadService downLoadService;
    private Book book ;

    public BookDetailPresenter(Activity activity,int position) {
        bookRackRepository = new BookRackRepository();
        this.activity = activity;
        this.position = position;
    }

    public void setDownloadService(DownloadService downLoadService) {
        this.downLoadService = downLoadService;
    }

    public void operateBook(Book book) {
        this.book = book;
        if (book.getState() == 0) {
            // File.delete reports a missing file by returning false, not by throwing, so a book
            // that was never stored passes through.
            String path = FileUtil.getBookPath() + book.getiQBankId() + "/book";
            File file = new File(path);
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task downloads to the books directory under the URL's last path segment. It asks
            // for a view refresh and an unzip into the book's database directory, and is marked as
            // not an update.
            BookDownload bookDownload = new BookDownload();
            bookDownload.setUrl(book.getsQBDownUrl());
            bookDownload.setLocalPath(FileUtil.getBooksDirPath() + getFileName(book.getsQBDownUrl()));
            bookDownload.setRefreshView(true);
            bookDownload.setBookId(book.getiQBankId());
            bookDownload.setPosition(position);
            bookDownload.setNeedUnZip(true);
            bookDownload.setUpdate(false);
            bookDownload.setDirPath(FileUtil.getDownLoadDBDir(book.getiQBankId()));
            // Without a service the task is dropped and the user sees no message.
            if (downLoadService != null) {
                downLoadService.addTaskInQueue(bookDownload);
            }
        } else if (book.getState() == 1) {
            String tips;
            // An id of 0 means no book is in use, and the dialog asks to use this one. The same id
            // returns without a dialog. Any other id asks to switch and names the current book.
            if (AppConfig.get("used_book_id", 0) == 0)
                tips = "是否确定要使用\"" + book.getsBookName() + "\"?";
            else if (AppConfig.get("used_book_id", 0) == book.getiQBankId())
                return;
            else
                tips = "你正在使用\"" + AppConfig.get("used_book_name", "") + "\"\n是否切换到\"" +
                        book.getsBookName() + "\"?";
            // The listener below reads the method parameter book, not this field, when it checks
            // the state.
            this.book = getBookState(book);
            TipDialogHelper.showNoTitleDialog(activity, tips, null, null, new XHAlertDialog.DialogActionListener() {
                @Override
                public void onNegativeAction(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveAction(Dialog dialog) {
                    dialog.dismiss();
                    // AppConfig is written only for a state other than 0. The view's init runs
                    // either way, provided the view is still attached.
                    if (book.getState() != 0) {
                        BookCatalogue bookCatalogue = bookRackRepository.getBookCatalogue(book.getiQBankId());
                        AppConfig.put("used_catalogue", getBookCatalogueText(bookCatalogue));
                        AppConfig.put("used_book_name", book.getsBookName());
                        AppConfig.put("used_score_cover", book.getsCoverUrl());
                        AppConfig.put("user_grade_name", book.getsGradeName());
                        // The id is written last, after the name, cover, grade and catalogue
                        // summary.
                        AppConfig.put("used_book_id", book.getiQBankId());
                    }
                    if(mView != null)
                        mView.init(book);
                }

                @Override
                public void onReportAction(Dialog dialog) {
                }
            });
        } else if (book.getState() == 2) {
            //下载
            String void_path = FileUtil.getBookPath() + book.getiQBankId() + "/book";
            File file = new File(void_path);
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
            bookDownload.setPosition(position);
            bookDownload.setNeedUnZip(true);
            bookDownload.setUpdate(false);
            bookDownload.setDirPath(FileUtil.getDownLoadDBDir(book.getiQBankId()));
            if (downLoadService != null) {
                downLoadService.addTaskInQueue(bookDownload);
            }
        } else if (book.getState() == 3) {
            String void_path = FileUtil.getBookPath() + book.getiQBankId() + "/book";
            File file = new File(void_path);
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
            bookDownload.setPosition(position);
            bookDownload.setNeedUnZip(true);
            bookDownload.setUpdate(false);
            bookDownload.setDirPath(FileUtil.getDownLoadDBDir(book.getiQBankId()));
            if (downLoadService != null) {
                downLoadService.addTaskInQueue(bookDownload);
            }
        }
    }

    /**
     * Returns the text after the last "/", e.g. "a/b/c.zip" gives "c.zip". A URL with no "/" is
     * returned whole.
     */
    private String getFileName(String url) {
        String[] strs = url.split("/");
        String name = strs[strs.length - 1];
        return name;
    }

    private String getBookCatalogueText(BookCatalogue bookCatalogue) {
        if (bookCatalogue == null) {
            // Same counting as the catalogue screen: every unit counts, and sections are summed
            // from non-empty lists.
            return "共0单元，0篇段";
        } else {
            if (bookCatalogue.getSubs() == null || bookCatalogue.getSubs().size() == 0) {
                return "共0单元，0篇段";
            } else {
                int pieces = 0;
                for (int index = 0; index < bookCatalogue.getSubs().size(); index++) {
                    if (bookCatalogue.getSubs().get(index).getSubs() != null &&
                            bookCatalogue.getSubs().get(index).getSubs().size() != 0) {
                        pieces += bookCatalogue.getSubs().get(index).getSubs().size();
                    }
                }
                return "共" + bookCatalogue.getSubs().size() + "单元，" + pieces + "篇段";
            }
        }
    }

    public Book getBookState(Book book) {
        // The cast requires the attached view to be a Context.
        return bookRackRepository.resetBookState((Context)mView, book);
    }

}
