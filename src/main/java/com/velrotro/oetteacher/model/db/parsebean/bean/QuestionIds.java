package com.velrotro.oetteacher.model.db.parsebean.bean;

/**
 * Reply of the worst-questions request: the question ids as one string in "list".
 */
public class QuestionIds {

    private String list;

    public String getList() {
        return list;
    }
}
