/*
 * Shows a book's catalogue screen. initViewData registers the activity with AppContext and passes
 * the launch intent to BookTrainPresenter. The presenter calls back refreshBook to fill the two
 * header texts, and initListView to place a BookFragment in the content container. The fragment's
 * arguments carry the presenter's catalogue, the book id and type 0. check collects catalogues by
 * key in map.
 */
package com.velrotro.oetteacher.activity.task;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.contract.BookTrainConstract;
import com.velrotro.oetteacher.inteface.ICheck;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.presenter.BookTrainPresenter;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;

import java.util.HashMap;
import java.util.Map;

public class BookTrainActivity extends BaseAct<BookTrainConstract.View, BookTrainPresenter> implements BookTrainConstract.View, View.OnClickListener, ICheck {

    @Bind(R.id.tv_book_name)
    TextView bookNameTextView;
    @Bind(R.id.tv_book_catalogue)
    TextView bookCatalogueTextView;

    private BookCatalogue bookCatalogue;
    private BookFragment fragment;

    /**
     * Filled by check; a repeated key replaces the earlier catalogue.
     */
    private Map<String, BookCatalogue.Catalogue> map = new HashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_book_train;
    }

    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void initViewData() {

        AppContext.appContext().addActivity(this);

        presenter.initView(getIntent());

        HeaderView view = new HeaderView(this);

        view.setTitle("目录");

        findViewById(R.id.toolbar_back).setOnClickListener(this);
    }

    @Override
    public BookTrainPresenter initPresenter() {
        return new BookTrainPresenter();
    }

    @Override
    public void refreshBook(String bookName, String catalogueName) {

        // The fields are null before the view binder runs and after unbind, and in those cases the
        // text is skipped.
        if (null != bookNameTextView) {
            bookNameTextView.setText(bookName);
        }

        if (null != bookCatalogueTextView) {
            bookCatalogueTextView.setText(catalogueName);
        }
    }

    @Override
    public void initListView(int bId) {
        bookCatalogue = presenter.getBookCatalogue();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookcatalogue", bookCatalogue);
        bundle.putInt("bId", bId);
        bundle.putInt("type", 0);
        fragment = new BookFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in R.id.content, so a repeated call swaps the page
        // instead of stacking another. commit schedules the transaction rather than running it at
        // once.
        ft.replace(R.id.content, fragment);
        ft.commit();

    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and so are fast repeated taps.
        if (v == null) {
            return;
        }
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            this.finish();
        }
    }

    @Override
    public void check(String key, BookCatalogue.Catalogue catalogue) {
        map.put(key, catalogue);
    }
}
