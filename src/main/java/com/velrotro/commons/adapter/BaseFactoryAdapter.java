/*
 * Generic single-layout list adapter that keeps rows of type E in a list and builds them with view
 * holders made by subclasses. Each row view is inflated once from getLayoutResourceId, given a
 * holder from createFactory, and recycled through the view tag, so only init runs again for each
 * position. The add methods skip null input and refresh the list view after changing it. The
 * select hooks do nothing by default.
 */
package com.velrotro.commons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 类说明：无需实现接口的适配器
 * 本适配器胜在灵活,可满足特殊界面需求, 且可又可与接口同用以增强代码的适用
 * 需要实现接口的请考虑 {@link BaseMultiTypeFactoryAdapter}
 */
public abstract class BaseFactoryAdapter<E> extends BaseAdapter {

    protected List<E> items;
    protected final LayoutInflater inflater;

    public BaseFactoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * The caller's list is kept as a reference, so later changes made through either side show up
     * in both.
     */
    public BaseFactoryAdapter(Context context, List<E> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }
    public void add(E entity) {
        if (entity == null) return;
        items.add(entity);
        notifyDataSetChanged();
    }

    /**
     * A null or empty array is ignored, and the list view is refreshed once after every element
     * has been added.
     */
    public void add(E[] urOfficeInfos) {
        if (urOfficeInfos == null || urOfficeInfos.length <= 0) return;
        for (E urOfficeInfo : urOfficeInfos) {
            items.add(urOfficeInfo);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends E> entities) {
        addAll(entities, true);
    }

    /**
     * Passing false lets a caller make several additions and refresh the list view only once at
     * the end.
     */
    public void addAll(Collection<? extends E> entities, boolean isNotify) {
        if (entities == null) return;
        items.addAll(entities);
        if (isNotify) notifyDataSetChanged();
    }

    /**
     * Empties the list only when it has entries and leaves change notification to the caller.
     */
    public void clean() {
        if (getCount() > 0) items.clear();
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderFactory<E> viewHolder;
        // A new row is inflated and its holder created only when no recycled view is offered; the
        // holder is stored as the view tag so later reuses skip both steps.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResourceId(), parent,
                    attachToRoot());
            viewHolder = createFactory(convertView);
            convertView.setTag(viewHolder);
        } else {
            // This cast depends on every row view having been tagged with its holder when it was
            // first inflated.
            viewHolder = (ViewHolderFactory<E>) convertView.getTag();
        }
        viewHolder.init(getItem(position), position, this);
        return convertView;
    }

    /**
     * 指定inflate的layout是否在inflate时就加入父布局
     *
     * @return true为直接加入
     */
    public boolean attachToRoot() {
        return false;
    }


    protected abstract ViewHolderFactory<E> createFactory(View convertView);

    /**
     * 获取inflate的layout文件的id
     *
     * @return layout文件的id
     */
    protected abstract int getLayoutResourceId();

    /**
     * Lets an item provide a string key.
     */
    public interface AdapterSingleKeyListener {
        String getKey();
    }

    /**
     * Binds one entity to its row view each time getView runs, and also receives the adapter.
     */
    public interface ViewHolderFactory<E> {
        void init(E entity, int position, BaseFactoryAdapter<E> mAdapter);
    }

    /**
     * 简化生命方法的初始填充
     *
     * @param <E>
     */
    public interface ViewHolderFactory2<E> extends ViewHolderFactory<E> {
        void init(E entity, int position);
    }

    /**
     * 基础的视图工厂
     *
     * @param <E>
     */
    public static class ViewHolderFactoryAdapter<E> implements ViewHolderFactory<E> {
        /**
         * Forwards to the single-argument init and drops the position and adapter, so a subclass
         * only needs to override init(E).
         */
        @Override
        public void init(E entity, int position, BaseFactoryAdapter<E> mAdapter) {
            init(entity);
        }

        public void init(E entity) {

        }
    }

    /**
     * Selection hooks that do nothing, report false and report zero until a subclass overrides
     * them.
     */
    public void select(int position, boolean select) {
    }

    public boolean isSelect(int position) {
        return false;
    }

    public int selectCount() {
        return 0;
    }
}
