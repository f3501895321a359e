/*
 * List adapter that shows several row layouts, choosing each row's layout and holder from the type
 * its item reports through getType. Subclasses give the number of types, a layout id for each
 * type, and a holder for each inflated row. A row is inflated and given a holder once, then
 * recycled through its view tag, so only init runs on reuse. The add and addAll methods always
 * refresh the list view.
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
 * 类说明：支持多模块的基础适配器
 */
public abstract class BaseMultiTypeFactoryAdapter<E extends MultiTypeViewTypeListener> extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<E> items;

    public BaseMultiTypeFactoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * The given list is kept by reference, not copied into a new list.
     */
    public BaseMultiTypeFactoryAdapter(Context context, List<E> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void add(E entity) {
        if (entity == null) return;
        items.add(entity);
        notifyDataSetChanged();
    }

    /**
     * Unlike the single-item add, a null collection is ignored here but an empty one still
     * triggers a refresh.
     */
    public void addAll(Collection<E> entities) {
        if (entities == null) return;
        items.addAll(entities);
        notifyDataSetChanged();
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

    /**
     * 获取listView中所有item(LinearLayout,TextView等)的type的总数
     *
     * @return type的总数
     */
    @Override
    public abstract int getViewTypeCount();

    /**
     * Android requires each type to fall in 0 to getViewTypeCount() minus 1. For example, with a
     * count of 2, only 0 and 1 are valid.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiTypeViewHolderFactory<E> viewHolder;
        // The type is read first so that a new row gets the layout and holder that match it. A
        // recycled convertView comes from the list view, which hands back views by type.
        final int viewType = getItemViewType(position);
        if (convertView == null) {
            convertView = inflater.inflate(getChildLayoutId(viewType), parent, false);
            viewHolder = createViewHolder(convertView, viewType);
            convertView.setTag(viewHolder);
        } else {
            // This cast depends on the holder having been stored as the tag when this row type was
            // first inflated.
            viewHolder = (MultiTypeViewHolderFactory<E>) convertView.getTag();
        }
        viewHolder.init(getItem(position), position, this);

        return convertView;
    }

    /**
     * 根据Item的ViewType来返回Item的layout id
     *
     * @param childType item的type
     * @return item的layout id
     */
    protected abstract int getChildLayoutId(final int childType);

    /**
     * 根据item布局构造出一个view holder
     *
     * @param childView item的布局
     * @param childType item的type
     * @return view holder
     */
    protected abstract MultiTypeViewHolderFactory<E> createViewHolder(View childView, final int childType);

    /**
     * Binds one entity to its row view; it gets the adapter without its item type.
     */
    public interface MultiTypeViewHolderFactory<E> {
        void init(E entity, int position, BaseMultiTypeFactoryAdapter<?> mAdapter);
    }

}
