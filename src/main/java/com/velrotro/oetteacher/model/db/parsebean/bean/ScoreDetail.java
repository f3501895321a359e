package com.velrotro.oetteacher.model.db.parsebean.bean;

/**
 * One scored answer as the result views show it: s the score (tenths of a point), correct the
 * question text, result the reference answer, local the question's audio, path the student's
 * recording and rPath the reference answer's audio.
 */
public class ScoreDetail {

    private int s;
    private String correct;
    private String result;
    private String local;
    private String path;
    private String rPath;

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getrPath() {
        return rPath;
    }

    public void setrPath(String rPath) {
        this.rPath = rPath;
    }
}
