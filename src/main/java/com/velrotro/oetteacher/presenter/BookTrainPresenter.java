/*
 * Reads a book and its catalogue from the launching intent, then shows on the view the catalogue's
 * name, a summary of units and sections, and the book's list. getBookCatalogue later hands back
 * that same catalogue.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Intent;

import com.velrotro.oetteacher.contract.BookTrainConstract;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.repository.BookCatalogueRepository;
import com.velrotro.oetteacher.util.VToast;

public class BookTrainPresenter extends BasePresenter<BookTrainConstract.View> implements
        BookTrainConstract.Presenter {
    private BookCatalogue bookCatalogue;
    private BookCatalogueRepository repository = new BookCatalogueRepository();
    private Book book;

    public void initView(Intent intent) {
        bookCatalogue = (BookCatalogue) intent.getSerializableExtra("BookCatalogue");
        book = (Book) intent.getSerializableExtra("Book");

        // Without a catalogue or its name, the user is told to download the book again and the
        // view is finished as an Activity. The try catches failures such as the view not being an
        // Activity, and the method returns either way.
        if (null == bookCatalogue || bookCatalogue.getName() == null) {
            try {
                VToast.showShort("书本未下载或异常，请重新下载后再试");
                ((Activity) mView).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (mView != null) {
            mView.refreshBook(bookCatalogue.getName(), getBookCatalogueText());
            mView.initListView(book.getiQBankId());
        }
    }

    /**
     * Units are the catalogue's subs, and sections are the sum of their subs, skipping units that
     * have none. For example, 2 units holding 3 and 6 sections give "共2单元，9篇段".
     */
    private String getBookCatalogueText() {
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


    public BookCatalogue getBookCatalogue() {
        return bookCatalogue;
    }
}
