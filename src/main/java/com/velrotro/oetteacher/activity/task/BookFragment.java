/*
 * Shows a book's catalogue as swipeable ListFragment pages in a ViewPager with a PagerIndicator
 * title strip. initViewData finds both views and passes the fragment's arguments to BookPresenter,
 * which calls back initTest or initTrain with the book id, a type and the catalogue list. Each of
 * these builds its pages into fs, attaches a TabAdapter and then asks the presenter for term
 * records. The records come back through refreshView and go to each page that implements
 * ITermRecords.
 */
package com.velrotro.oetteacher.activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.TabAdapter;
import com.velrotro.oetteacher.activity.base.BaseFragment;
import com.velrotro.oetteacher.inteface.IBookView;
import com.velrotro.oetteacher.inteface.IChangeSelect;
import com.velrotro.oetteacher.inteface.ITermRecords;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.presenter.BookPresenter;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.widget.PagerIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookFragment extends BaseFragment<IBookView,BookPresenter> implements IBookView,IChangeSelect {

    ViewPager pager;
    PagerIndicator tabs;

    /**
     * Pages in pager order. The same list backs the adapter and is walked by refreshView, so pages
     * are added before getTermRecord is requested.
     */
    private List<Fragment> fs = new ArrayList<Fragment>();

    private TabAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_book;
    }

    @Override
    protected void initViewData() {
        tabs = getView(R.id.tabs);
        pager = getView(R.id.pager);
        presenter.initView(getArguments());
    }

    @Override
    public BookPresenter initPresenter() {
        return new BookPresenter();
    }

    @Override
    public void initTest(int bId,int type, List<BookCatalogue.Catalogue> list) {
        // A null list means the catalogue could not be read. The user gets a toast, the host
        // activity is finished, and no pages are built; any exception from finish is only printed.
        if(list == null){
            VToast.showShort("书本未下载或异常，请重新下载后再试");
            try {
                activity.finish();
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        Fragment fragment;
        // Test mode has a single page holding the whole list, so the title strip is hidden.
        tabs.setVisibility(View.GONE);
        List<String> mTitleDatas = new ArrayList<String>();
        mTitleDatas.add("考试");
        fragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", "考试");
        bundle.putInt("type", type);
        bundle.putInt("bId",bId);
        // The cast succeeds only when the runtime list implements Serializable; otherwise a
        // ClassCastException is thrown here.
        bundle.putSerializable("list", (Serializable) list);
        fragment.setArguments(bundle);
        fs.add(fragment);
        tabs.notifyDataSetChanged(mTitleDatas);
        adapter = new TabAdapter(getChildFragmentManager(), fs);
        pager.addOnPageChangeListener(tabs);
        pager.setAdapter(adapter);
        // Requested after the adapter is set, so the records reach pages already in fs.
        presenter.getTermRecord(bId);
    }

    @Override
    public void initTrain(int bId,int type, List<BookCatalogue.Catalogue> list) {
        if(list == null){
            VToast.showShort("书本未下载或异常，请重新下载后再试");
            try {
                activity.finish();
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        Fragment fragment;
        List<String> mTitleDatas = new ArrayList<String>();
        // One page per top-level entry, titled by its name and given that entry's sub-list. For
        // example, three chapters yield three tabs and three pages in the same order.
        for (BookCatalogue.Catalogue catalogue : list) {
            mTitleDatas.add(catalogue.getName());
            fragment = new ListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", catalogue.getName());
            bundle.putInt("type", type);
            bundle.putInt("bId",bId);
            bundle.putSerializable("list", (Serializable) catalogue.getSubs());
            fragment.setArguments(bundle);
            fs.add(fragment);
        }
        tabs.notifyDataSetChanged(mTitleDatas);
        adapter = new TabAdapter(getChildFragmentManager(), fs);
        pager.addOnPageChangeListener(tabs);
        pager.setAdapter(adapter);
        // Gives the indicator this fragment as its IChangeSelect, so change(position) can switch
        // the pager. Only the train layout does this.
        tabs.setview(this);
        presenter.getTermRecord(bId);
    }

    @Override
    public void refreshView(List<TermRecord> records) {
        for (Fragment f : fs) {
            if (f instanceof ITermRecords)
                ((ITermRecords) f).refresh(records);
        }
    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public void change(int position) {
        pager.setCurrentItem(position);
    }
}
