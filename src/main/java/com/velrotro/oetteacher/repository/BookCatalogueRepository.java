/*
 * Looks up the stored path for a media id in one book's local question bank, opening a new dao on
 * each call.
 */
package com.velrotro.oetteacher.repository;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;

public class BookCatalogueRepository {


    public String getMediaPathFromLocal(int bookId,int mediaId) {
        QuestionBankDao dao = new QuestionBankDao(AppContext.appContext(), bookId);
        return dao.getMediaPath(mediaId);
    }
}
