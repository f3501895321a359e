/*
 * Shows the book rack as a RecyclerView list with one row per Book: a cover, a name, a size and an
 * action label whose text and colours follow the book's download state. onBindViewHolder chooses
 * the label from two sources: the shared download progress in AppContext and the in-use book id in
 * AppConfig. When the label is clicked, the ViewHolder reads that same text to decide whether to
 * ignore the click, check the network, or pass it to the OnItemClicker. If operate returns true
 * for a download or an update, the row switches to the downloading look at once, before any
 * refresh reaches the adapter.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.CircleLoadingView;

import java.util.List;

public class BookRackAdapter extends RecyclerView.Adapter<BookRackAdapter.ViewHolder>{

    /**
     * Held by reference, not copied. refresh and itemchange swap it, and every bind and
     * getItemCount read from it, so it must not be null.
     */
    private List<Book> bookList;
    private Context context;
    private OnItemClicker onItemClicker;
    /**
     * Application-wide state that carries the id of the book in transfer, whether it is being
     * unpacked, and the current percent.
     */
    private AppContext app;
    public int newCheckedIndex = 0;

    public BookRackAdapter(Context context, List<Book> bookList, OnItemClicker onItemClicker) {
        super();
        this.bookList = bookList;
        this.context = context;
        this.onItemClicker = onItemClicker;
        this.app = AppContext.appContext();
    }

    public void setNewCheckedIndex(int newCheckedIndex) {
        this.newCheckedIndex = newCheckedIndex;
    }

    public void refresh(List<Book> bookList) {
        this.bookList = bookList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list but redraws only row pos, so it suits a change confined to one book, such
     * as download progress. Other rows keep their old binding until they are drawn again.
     */
    public void itemchange(List<Book> bookList, int pos) {
        this.bookList = bookList;
        notifyItemChanged(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout parameters but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lv_bookrack, viewGroup, false);
        ImageView img_book_cover = (ImageView) view.findViewById(R.id.img_book_cover);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_book_info);

        return new ViewHolder(view,onItemClicker);
    }

    @Override
    public void onBindViewHolder(final BookRackAdapter.ViewHolder viewHolder, final int i) {

                // A failure to start the cover load is printed and swallowed, so the rest of the
                // row still binds. The placeholder shows until the image arrives.
                try {
                    Glide.with(context).load(bookList.get(i).getsCoverUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .fitCenter()
                            .placeholder(R.mipmap.ic_default_book_cover)
                            .into(viewHolder.bookCoverImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            //下载图书
            if (bookList.get(i).getiQBankId() == app.getDownBkId()) {
                // This row is the book currently in transfer. While it unpacks, the circle is full
                // and the speed is hidden. While it downloads, the speed shows and the circle
                // takes the percent from AppContext, so 42 gives a circle at 42.
                viewHolder.loading.setVisibility(View.VISIBLE);
                if (app.isZip()) {
                    viewHolder.speed.setVisibility(View.GONE);
                    viewHolder.operateTextView.setText("解压中");
                    viewHolder.loading.setPercent(100);
                } else {
                    viewHolder.speed.setVisibility(View.VISIBLE);
                    viewHolder.operateTextView.setText("下载中");
                    viewHolder.loading.setPercent(app.getDownNow());
                }
                viewHolder.operateTextView.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
            } else {
                // Every other row hides its progress, and the label then follows the state code: 0
                // offers a download, 1 offers use or shows that the book is already in use, and 2
                // and 3 offer an update. A state outside these leaves the label text and colours
                // as the reused holder last had them.
                viewHolder.speed.setVisibility(View.GONE);
                viewHolder.loading.setVisibility(View.GONE);

                if (bookList.get(i).getState() == 0) {
                    viewHolder.operateTextView.setText("下  载");
                    viewHolder.operateTextView.setBackgroundResource(R.drawable.shape_blue_solid_10dp_corner);//设置下载按钮背景
                    viewHolder.operateTextView.setTextColor(context.getResources().getColor(R.color.white));
                } else if (bookList.get(i).getState() == 1) {
                    //判断在存在书籍里是否有正在使用
                    if (bookList.get(i).getiQBankId() == AppConfig.get("used_book_id", 0)) {
                        viewHolder.usedBookImageView.setVisibility(View.VISIBLE);
                        viewHolder.operateTextView.setText("已  用");
                        viewHolder.operateTextView.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
                    } else {
                        viewHolder.usedBookImageView.setVisibility(View.GONE);
                        viewHolder.operateTextView.setText("使  用");
                        viewHolder.operateTextView.setBackgroundResource(R.drawable.shape_yellow_solid_10dp_corner);
                        viewHolder.operateTextView.setTextColor(context.getResources().getColor(R.color.color_use));
                    }
                } else if (bookList.get(i).getState() == 2 || bookList.get(i).getState() == 3) {
                    viewHolder.operateTextView.setText("更  新");
                    viewHolder.operateTextView.setTextColor(context.getResources().getColor(R.color.text_color_primary));
                    viewHolder.operateTextView.setBackgroundResource(R.drawable.shape_blue_stroke_grey_solid_10dp_corner);
                    //判断在存在书籍里是否有正在使用
                    if (bookList.get(i).getiQBankId() == AppConfig.get("used_book_id", 0)) {
                        viewHolder.usedBookImageView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.usedBookImageView.setVisibility(View.GONE);
                    }
                }
            }
        // Runs after all branches and decides the in-use marker on its own, so the marker is right
        // even for the downloading row, which the branches above leave untouched. 0 is passed as
        // the default when no used_book_id is stored.
        if (bookList.get(i).getiQBankId() == AppConfig.get("used_book_id", 0)) {
            viewHolder.usedBookImageView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.usedBookImageView.setVisibility(View.GONE);
        }
        viewHolder.bookNameTextView.setText(bookList.get(i).getsBookName());
        viewHolder.bookSizeTextView.setText(CommonUtil.getBookSize(bookList.get(i).getiQBookSize()));
        // Stores this row's progress circle on the action label, so onClick, which receives only
        // the clicked view, can show it.
        viewHolder.operateTextView.setTag(viewHolder.loading);
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    /**
     * An inner class, so onClick can use the adapter's context for colours and for the network
     * check.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.loading)
        public CircleLoadingView loading;

        @Bind(R.id.img_book_cover)
        ImageView bookCoverImageView;
        @Bind(R.id.img_book_used)
        public ImageView usedBookImageView;
        @Bind(R.id.tv_operate)
        public TextView operateTextView;
        @Bind(R.id.tv_book_name)
        TextView bookNameTextView;
        @Bind(R.id.tv_book_size)
        TextView bookSizeTextView;
        @Bind(R.id.speed)
        public TextView speed;

        private OnItemClicker onCheckedItemClicker;

        public ViewHolder(View view, OnItemClicker onCheckedItemClicker) {
            super(view);
            // The fields must be bound before the listeners are set, since they are null until
            // then.
            ButterKnife.bind(this, view);
            bookCoverImageView.setOnClickListener(this);
            operateTextView.setOnClickListener(this);
            this.onCheckedItemClicker = onCheckedItemClicker;
        }

        @Override
        public void onClick(View view) {
            // Rapid repeated taps are dropped before any branch runs.
            if (!DoubleClick.isFastDoubleClick()) {
                if (view == bookCoverImageView) {
                    // getAdapterPosition gives the row's current place in the adapter, which can
                    // differ from the position it was bound at.
                    onCheckedItemClicker.gotoDetail(view, getAdapterPosition());
                } else {
                    TextView textView = (TextView) view;
                    // The label text is the only record of the row's state here, so these
                    // literals, spaces included, must match the ones onBindViewHolder sets. The
                    // labels for already in use, downloading and unpacking end the click.
                    String txt = textView.getText().toString();
                    if (("已  用").equals(txt) || ("下载中").equals(txt) || ("解压中").equals(txt)) {
                        return;
                    }
                    // Every action except using a local book needs the network. If neterro returns
                    // true, the click ends without calling the callback.
                    if (!("使  用").equals(txt)) {
                        if (VToast.neterro(context)) {
                            return;
                        }
                    }
                    // The callback decides whether the action goes ahead; true means it was
                    // accepted.
                    boolean re = onCheckedItemClicker.operate(view, getAdapterPosition());
                    //选择操作
                    if (re) {
                        // Only download and update start a transfer, so only they flip the row to
                        // the downloading label and an empty circle. A use action leaves the label
                        // for the next bind to change.
                        if (("下  载").equals(txt) || ("更  新").equals(txt)) {
                            textView.setText("下载中");
                            //加载动画
                            CircleLoadingView viewLoading = (CircleLoadingView) view.getTag();
                            // The tag is set on every bind, and the null check keeps a label
                            // without one from failing.
                            if (viewLoading != null) {
                                viewLoading.setVisibility(View.VISIBLE);
                                viewLoading.setPercent(0);
                            }
                            textView.setTextColor(context.getResources().getColor(R.color.white));
                            textView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the width in pixels of the window manager's default display.
     */
    private int getScreenWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * 回调接口
     */
    public interface OnItemClicker {
        /**
         * The return value tells the holder whether to show the downloading look straight away.
         * gotoDetail is called for taps on the cover, and operate for taps on the action label.
         */
        boolean operate(View view, int pos);
        void gotoDetail(View view, int pos);
    }
}
