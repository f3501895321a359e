/*
 * Card view that shows one book's cover together with a progress ring and an update prompt.
 * setBook binds a book, loads its cover, decides from the AppContext book list and the book's
 * state whether the ring and prompt are visible, and wires taps to the IUseBook callback.
 * setpercent is then called with progress values and, when given 0, rechecks the same list to
 * settle the idle display. Both methods read the shared book field, so setBook must run before
 * setpercent.
 */
package com.velrotro.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalnerex.service.box.BoxServer;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.inteface.IUseBook;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.utils.DoubleClick;

import java.util.List;

public class TaskView extends LinearLayout{

    private TextView tvUpdateTips;
    /**
     * Receiver of detail and update requests; only the two-argument constructor sets it, so views
     * built by the other constructors ignore cover taps.
     */
    private IUseBook ib;
    private CircleLoadingView loading;
    /**
     * Book from the last setBook call; setpercent(0) reads its id, so it must be non-null by then.
     */
    private Book book;
    private View itemView;
    private ImageView imgBookCover;
    private Context context;

    public TaskView(Context context, IUseBook ib) {
        super(context);
        this.ib = ib;
        init(context);
    }



    public TaskView(Context context) {
        super(context);
        init(context);

    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the cached child views exist before any public method runs;
     * the ring's id comes from a different resource package than the other two.
     */
    private void init(Context context){
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_task,this);
        imgBookCover =  itemView.findViewById(R.id.img_book_cover);
        loading = itemView.findViewById(com.xh.view.R.id.loading);
        tvUpdateTips = itemView.findViewById(R.id.tv_update_tips);
    }

    /**
     * A non-zero percent shows the ring at that value and hides the prompt, e.g. 40 shows the ring
     * at 40. Zero means idle: if the bound book's id is in the app list, the ring shows at 0 with
     * the prompt; otherwise both are hidden. A null list leaves the display unchanged.
     */
    public void setpercent(int percent){
        if(percent != 0){
            loading.setVisibility(View.VISIBLE);
            loading.setPercent(percent);
            tvUpdateTips.setVisibility(View.GONE);
        }else{
            List<Book> books = AppContext.appContext().getBooks();
            if(books != null){
                for (Book book : books) {
                    if(book.getiQBankId() == this.book.getiQBankId()){
                        loading.setVisibility(View.VISIBLE);
                        loading.setPercent(0);
                        tvUpdateTips.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Both outcomes of this check hide the ring and reset it to 0; only the order of
                // the two calls differs.
                int uesedBook = AppConfig.get("used_book_id",0);
                if(uesedBook == this.book.getiQBankId()){
                    loading.setPercent(0);
                    loading.setVisibility(View.GONE);
                }else{
                    loading.setVisibility(View.GONE);
                    loading.setPercent(0);
                }
                tvUpdateTips.setVisibility(View.GONE);
            }
        }
    }

    public void setBook(final Book book){
        this.book = book;
        if(book == null){
            return ;
        }

        // Set when the book's non-zero id matches an entry in the app book list; id 0 never
        // matches.
        boolean isExites = false;
        List<Book> books = AppContext.appContext().getBooks();
        if(books != null){
            for (Book book1 : books) {
                if(book.getiQBankId() != 0 && book1.getiQBankId() == book.getiQBankId()){
                    isExites = true;
                    break;
                }
            }
        }

        // Id 0 shows a fixed artboard image and skips the ring and prompt logic below, so their
        // visibility stays as it was.
        if(book.getiQBankId() == 0){
            imgBookCover.setImageResource(R.mipmap.artboard);
        }else{
            // An empty URL shows the default cover with no network call; a non-empty one is first
            // passed to BoxServer to get a download URL.
            if("".equals(book.getsCoverUrl())){
                imgBookCover.setImageResource(R.mipmap.ic_default_book_cover);
            }else{
                if(book.getsCoverUrl()!=null&&!"".equals(book.getsCoverUrl())){
                    BoxServer.DownReq req = new BoxServer.DownReq();
                    req.setUrl(book.getsCoverUrl());
                    req.setType(BoxServer.FileType.OTHER);
                    // Both callbacks give the returned string to Glide with the default cover as
                    // placeholder; exceptions thrown while loading are printed and not rethrown.
                    BoxServer.getV1().requestDownloadUrl(req, new BoxServer.Callback<String>() {
                        @Override
                        public void onError(int status, String strMsg, @Nullable String strDate) {
                            try {
                                Glide.with(context).load(strDate).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.ic_default_book_cover).into(imgBookCover);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(String strData) {
                            try {
                                Glide.with(context).load(strData).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.ic_default_book_cover).into(imgBookCover);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }else{
                    // Reached only when the cover URL is null.
                    Glide.with(context).load(book.getsCoverUrl()).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.ic_default_book_cover).into(imgBookCover);
                }

            }

            // In every branch below, the ring and prompt show when the book is in the app list or
            // its state is 2, and are hidden otherwise; e.g. state 2 with no list entry still
            // shows both.
            int uesedBook = AppConfig.get("used_book_id",0);
            if(uesedBook == 0){//没有使用过教材
                if(isExites || 2 == book.getState()){
                    loading.setVisibility(View.VISIBLE);
                    tvUpdateTips.setVisibility(View.VISIBLE);
                }else{
                    loading.setVisibility(View.GONE);
                    tvUpdateTips.setVisibility(View.GONE);
                }
            }else{//使用过教材
                if(book.getiQBankId() == uesedBook){//更新的教材是已使用过的那本教材
                    if(isExites || 2 == book.getState()){
                        loading.setVisibility(View.VISIBLE);
                        tvUpdateTips.setVisibility(View.VISIBLE);
                    }else{
                        loading.setVisibility(View.GONE);
                        tvUpdateTips.setVisibility(View.GONE);
                    }
                }else{//不是已使用过的教材
                    if(isExites || 2 == book.getState()){
                        loading.setVisibility(View.VISIBLE);
                        tvUpdateTips.setVisibility(View.VISIBLE);
                    }else{
                        loading.setVisibility(View.GONE);
                        tvUpdateTips.setVisibility(View.GONE);
                    }
                }
            }

        }

        // Each setBook call replaces the listeners, which capture the book passed here;
        // DoubleClick drops rapid repeat taps.
        imgBookCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }

                if(ib != null) {
                    ib.detail(book);
                }
            }
        });



        // The ring is shown at 0 before the callback is asked to update, so this feedback appears
        // even when ib is null.
        tvUpdateTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                loading.setVisibility(View.VISIBLE);
                loading.setPercent(0);
                if(ib !=null){
                    ib.update(book);
                }
            }
        });
    }

}
