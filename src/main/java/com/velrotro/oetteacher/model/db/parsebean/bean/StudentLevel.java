/*
 * A serializable pair of two ints, a level and a count, set by the constructor and changeable
 * through setters.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

public class StudentLevel implements Serializable {
    private int iLevel;
    private int num;

    /**
     * The only constructor; the pair cannot be created without both values.
     */
    public StudentLevel(int iLevel, int num) {
        this.iLevel = iLevel;
        this.num = num;
    }

    public int getiLevel() {
        return iLevel;
    }

    public void setiLevel(int iLevel) {
        this.iLevel = iLevel;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
