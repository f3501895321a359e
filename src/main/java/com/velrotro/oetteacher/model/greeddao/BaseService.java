package com.velrotro.oetteacher.model.greeddao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 *
 * 通用的数据库写入读取服务（添加 更新 删除 查询）
 *
 */
public class BaseService<T, K> {


    protected AbstractDao<T, K> mDao;

    /**
     * Takes a raw AbstractDao and assigns it unchecked. The dao's entity and key types must be T
     * and K, or casts fail later at the call site.
     */
    public BaseService(AbstractDao dao) {
        this.mDao = dao;
    }

    /**
     * 插入一条记录
     *
     * @param entity
     */
    public void insert(T entity) {
        // A single argument picks this overload rather than the varargs one.
        this.mDao.insert(entity);
    }

    /**
     * 插入多条记录
     *
     * @param entities
     */
    public void insert(T... entities) {
        // The varargs and List overloads run in one transaction through greenDAO's InTx methods.
        this.mDao.insertInTx(entities);
    }

    /**
     * 插入多条记录
     *
     * @param list
     */
    public void insert(List<T> list) {
        this.mDao.insertInTx(list);
    }

    /**
     * 插入或更新一条记录
     *
     * @param entity
     */
    public void insertOrUpdate(T entity) {
        // Replaces the existing row when the key already exists, and inserts otherwise.
        this.mDao.insertOrReplace(entity);
    }

    /**
     * 插入或更新多条记录
     *
     * @param entities
     */
    public void insertOrUpdate(T... entities) {
        this.mDao.insertOrReplaceInTx(entities);
    }

    /**
     * 插入或更新多条记录
     *
     * @param list
     */
    public void insertOrUpdate(List<T> list) {
        this.mDao.insertOrReplaceInTx(list);
    }

    /**
     * 删除一条记录
     *
     * @param key
     */
    public void deleteByKey(K key) {
        this.mDao.deleteByKey(key);
    }

    /**
     * 删除一条记录
     *
     * @param entity
     */
    public void delete(T entity) {
        this.mDao.delete(entity);
    }

    /**
     * 删除多条记录
     *
     * @param entities
     */
    public void delete(T... entities) {
        this.mDao.deleteInTx(entities);
    }

    /**
     * 删除多条记录
     *
     * @param list
     */
    public void delete(List<T> list) {
        this.mDao.deleteInTx(list);
    }

    /**
     * 删除所有记录
     */
    public void deleteAll() {
        this.mDao.deleteAll();
    }

    /**
     * 更新一条记录
     *
     * @param entity
     */
    public void update(T entity) {
        this.mDao.update(entity);
    }

    /**
     * 更新多条记录
     *
     * @param entities
     */
    public void update(T... entities) {
        this.mDao.updateInTx(entities);
    }

    /**
     * 更新多条记录
     *
     * @param list
     */
    public void update(List<T> list) {
        this.mDao.updateInTx(list);
    }

    /**
     * 根据主键id查询记录
     *
     * @param key
     * @return
     */
    public T query(K key) {
        // Returns null when no row has this key.
        return this.mDao.load(key);
    }

    /**
     * 查询所有记录
     *
     * @return
     */
    public List<T> queryAll() {
        return this.mDao.loadAll();
    }

    /**
     * 根据一个实体类的属性查询多个记录
     *
     * @param where
     * @param params
     * @return
     */
    public List<T> query(String where, String... params) {
        // where is raw SQL appended to the dao's select statement. Pass values through params with
        // ? placeholders rather than in the string.
        return this.mDao.queryRaw(where, params);
    }

    /**
     * 获得一个QueryBuilder,可以根据多个属性查询多个记录
     *
     * @return
     */
    public QueryBuilder<T> queryBuilder() {
        return this.mDao.queryBuilder();
    }

    /**
     * 查询记录的条目
     *
     * @return
     */
    public long count() {
        return this.mDao.count();
    }

    /**
     * 刷新
     */
    public void refresh(T entity) {
        this.mDao.refresh(entity);
    }

    /**
     * 分离实体类和数据库的绑定
     *
     * @param entity
     */
    public void detach(T entity) {
        // Removes the entity from the session's identity scope, so a later load builds a new
        // instance.
        this.mDao.detach(entity);
    }
}
