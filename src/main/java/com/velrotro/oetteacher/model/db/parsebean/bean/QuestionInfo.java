package com.velrotro.oetteacher.model.db.parsebean.bean;

/**
 * A homework's sQuestInfo: {"parentId":..,"parentName":..,"childName":..}, the chapter and section
 * it was assigned from.
 */
public class QuestionInfo {

    private String parentName;
    private String childName;

    public String getParentName() {
        return parentName;
    }

    public String getChildName() {
        return childName;
    }
}
