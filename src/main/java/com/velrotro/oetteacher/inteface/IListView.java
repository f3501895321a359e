/*
 * View contract refreshed with a catalogue id, a training-work int, a test paper id and catalogue
 * entries; activity() returns the host Activity.
 */
package com.velrotro.oetteacher.inteface;

import android.app.Activity;

import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;

import java.util.List;

public interface IListView {
    void refreshList(String catalogueId, int trainingWork, int testPaperId, List<BookCatalogue.Catalogue> tcLists);

    Activity activity();
}
