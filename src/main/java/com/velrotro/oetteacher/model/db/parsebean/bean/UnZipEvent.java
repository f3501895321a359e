/*
 * Pairs an int result code with the BookDownload it concerns. The constructor sets both at once,
 * and the setters keep both mutable; there is no other logic.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

public class UnZipEvent {

    private int result;
    private BookDownload bookDownload;

    public UnZipEvent(int result, BookDownload bookDownload) {
        this.result = result;
        this.bookDownload = bookDownload;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public BookDownload getBookDownload() {
        return bookDownload;
    }

    public void setBookDownload(BookDownload bookDownload) {
        this.bookDownload = bookDownload;
    }
}
