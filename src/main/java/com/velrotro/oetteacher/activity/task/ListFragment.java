/*
 * Shows a book catalogue as a vertical list inside a fragment, with term records applied on top of
 * it. initViewData finds the list, sets its layout, divider and animator, then hands the fragment
 * arguments to the presenter. refreshList builds a new ListAdapter for each catalogue, and refresh
 * stores term records. Whichever arrives second, the records reach the adapter: refreshList
 * reapplies the stored records, and refresh applies them to an existing adapter.
 */
package com.velrotro.oetteacher.activity.task;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ListAdapter;
import com.velrotro.oetteacher.activity.base.BaseFragment;
import com.velrotro.oetteacher.inteface.IListView;
import com.velrotro.oetteacher.inteface.ITermRecords;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.presenter.ListPresenter;
import com.velrotro.oetteacher.util.NoAlphaItemAnimator;
import com.velrotro.widget.HorizontalDividerItemDecorationBase;

import java.util.List;

public class ListFragment extends BaseFragment<IListView, ListPresenter> implements IListView, ITermRecords {

    RecyclerView recycleView;

    private List<TermRecord> trs;

    private ListAdapter adapter;

    @Override
    protected void initViewData() {
        // The list must be found before it is configured and before the presenter can answer with
        // data.
        recycleView = (RecyclerView) getView(R.id.recycleView);
        initWorkRecycle();
        presenter.initView(getArguments());
    }

    private void initWorkRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(activity).build());
        recycleView.setItemAnimator(new NoAlphaItemAnimator());
        recycleView.setLayoutManager(layoutManager);
    }

    @Override
    public ListPresenter initPresenter() {
        return new ListPresenter();
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public void refreshList(String bookId,int type, int mId, List<BookCatalogue.Catalogue> list) {
        // A null catalogue leaves any previous adapter and its rows in place.
        if (list == null) {
            return;
        }
        adapter = new ListAdapter(activity, list,type, bookId, mId, getFragmentManager());
        recycleView.setAdapter(adapter);
        if(trs != null) {
            adapter.refresh(trs);
        }
    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public void refresh(List<TermRecord> trs) {
        this.trs = trs;
        if(adapter != null){
            adapter.refresh(trs);
        }
    }

}
