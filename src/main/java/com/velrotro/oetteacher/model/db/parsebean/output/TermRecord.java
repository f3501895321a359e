/*
 * Serializable pair of a question id and a count iNum. Its serialVersionUID is fixed at 1L, so the
 * stream identifier does not change when the class is edited.
 */
package com.velrotro.oetteacher.model.db.parsebean.output;

import java.io.Serializable;

public class TermRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private int iQuestId;
    private int iNum;

    public int getiQuestId() {
        return iQuestId;
    }

    public void setiQuestId(int iQuestId) {
        this.iQuestId = iQuestId;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

}
