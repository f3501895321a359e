/*
 * Extends Question with a book id and a list of child Question objects, so a parent question and
 * its sub-questions are carried together.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.util.List;

/**
 * sql解析父问题
 * @see Question
 */
public class ParentQuestion extends Question {
    private int bookId;
    /**
     * Null until setSons is called; the list passed in is stored as given.
     */
    private List<Question> sons;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public List<Question> getSons() {
        return sons;
    }

    public void setSons(List<Question> sons) {
        this.sons = sons;
    }
}
