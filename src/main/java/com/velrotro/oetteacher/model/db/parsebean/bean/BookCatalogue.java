package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A book's outline, parsed from the "outline" JSON of its database: {"name":..,"subs":[{"id":..,
 * "name":..,"subs":[..]}]}, chapters holding sections. The screens also keep their state on it:
 * the checked section and the section whose audio plays (group = chapter index, child = section
 * index, -1 when none), whether that audio is paused, and tingli, set when the book's sections
 * are listening items rather than question groups.
 */
public class BookCatalogue implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private List<Catalogue> subs;
    private int checkedGroupPosition = -1;
    private int checkedChildPosition = -1;
    private int mediaGroupPosition = -1;
    private int mediaChildPosition = -1;
    private boolean pause;
    private boolean tingli;

    public String getName() {
        return name;
    }

    public List<Catalogue> getSubs() {
        return subs;
    }

    public int getCheckedGroupPosition() {
        return checkedGroupPosition;
    }

    public void setCheckedGroupPosition(int checkedGroupPosition) {
        this.checkedGroupPosition = checkedGroupPosition;
    }

    public int getCheckedChildPosition() {
        return checkedChildPosition;
    }

    public void setCheckedChildPosition(int checkedChildPosition) {
        this.checkedChildPosition = checkedChildPosition;
    }

    public int getMediaGroupPosition() {
        return mediaGroupPosition;
    }

    public void setMediaGroupPosition(int mediaGroupPosition) {
        this.mediaGroupPosition = mediaGroupPosition;
    }

    public int getMediaChildPosition() {
        return mediaChildPosition;
    }

    public void setMediaChildPosition(int mediaChildPosition) {
        this.mediaChildPosition = mediaChildPosition;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean isTingli() {
        return tingli;
    }

    public void setTingli(boolean tingli) {
        this.tingli = tingli;
    }

    /**
     * One outline node (chapter, section or question), as QuestionBankDao.Desc, plus the media
     * path of a question node.
     */
    public static class Catalogue implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String name;
        private String path;
        private List<Catalogue> subs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public List<Catalogue> getSubs() {
            return subs;
        }

        public void setSubs(List<Catalogue> subs) {
            this.subs = subs;
        }
    }
}
