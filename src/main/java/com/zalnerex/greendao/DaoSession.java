/*
 * Holds one DAO per entity for a single session. Its constructor clones each registered config,
 * sets its identity scope, builds the DAOs and registers them by entity class.
 */
package com.zalnerex.greendao;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.ForceUpdataBook;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig forceUpdataBookDaoConfig;
    private final DaoConfig bookDaoConfig;

    private final ForceUpdataBookDao forceUpdataBookDao;
    private final BookDao bookDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, apart from the master's map and from
        // other sessions.
        forceUpdataBookDaoConfig = daoConfigMap.get(ForceUpdataBookDao.class).clone();
        forceUpdataBookDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        forceUpdataBookDao = new ForceUpdataBookDao(forceUpdataBookDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);

        // Registering by entity class lets the base session find the right DAO for a Book or
        // ForceUpdataBook object.
        registerDao(ForceUpdataBook.class, forceUpdataBookDao);
        registerDao(Book.class, bookDao);
    }
    
    public void clear() {
        // Empties both identity caches so later reads build fresh objects rather than reusing ones
        // already held.
        forceUpdataBookDaoConfig.clearIdentityScope();
        bookDaoConfig.clearIdentityScope();
    }

    public ForceUpdataBookDao getForceUpdataBookDao() {
        return forceUpdataBookDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

}
