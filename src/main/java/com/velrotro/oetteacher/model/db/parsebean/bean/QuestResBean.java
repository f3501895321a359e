package com.velrotro.oetteacher.model.db.parsebean.bean;

/**
 * One question's result in a submitted homework; s is its score.
 */
public class QuestResBean {

    private int s;

    public int getS() {
        return s;
    }
}
