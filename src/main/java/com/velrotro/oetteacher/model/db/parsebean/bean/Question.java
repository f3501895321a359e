package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.util.List;

/**
 * One question row of a book's tblProblems: content, answer (result), id, type, media path and
 * obj, the option index (1 to 6, shown as A to F).
 * @see ParentQuestion
 */
public class Question {

    private int questionId;
    private String content;
    private String result;
    private int type;
    private String path;
    private int obj;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getObj() {
        return obj;
    }

    public void setObj(int obj) {
        this.obj = obj;
    }

    /**
     * A plain question has no child questions: null. ParentQuestion returns its own.
     */
    public List<Question> getSons() {
        return null;
    }
}
