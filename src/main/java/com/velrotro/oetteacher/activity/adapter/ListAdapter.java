/*
 * Lists catalogue entries in a RecyclerView. Each row shows a name, a checkbox that is hidden when
 * type is 0, and an "已布置" count taken from term records supplied later through refresh. Selection
 * is kept in the adapter as one catalogue id plus the checkbox that currently shows it. Each
 * checkbox tap updates that pair, informs the hosting Context if it implements ICheck, and posts
 * an EVENT_SELECTED_QUESTIONS EventBus message. Tapping a row's image opens a QuestionDetialDialog
 * for that row's question ids.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.xhcore.common.util.XHDensityUtil;
import com.velrotro.commons.MessageEvent;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.inteface.ICheck;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.QuestionDetialDialog;
import com.velrotro.widget.box.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    /**
     * Id of the selected catalogue entry. 0 means nothing is selected, so an entry whose own id is
     * 0 would always bind as checked.
     */
    private int id = 0;

    private List<BookCatalogue.Catalogue> ts = new ArrayList<>();

    /**
     * Term records used for the count text. The field is null until refresh is called, and while
     * it is null every row's count stays blank.
     */
    private List<TermRecord> trs;

    private int type = 0;

    private Context context;

    private String name;

    private int bId;

    private FragmentManager manager;


    /**
     * A null list becomes an empty list, so getItemCount and ts.get work without null checks.
     */
    public ListAdapter(Context context, List<BookCatalogue.Catalogue> ts, int type, String name, int bId, FragmentManager manager) {

        this.ts = ts == null ? new ArrayList<BookCatalogue.Catalogue>() : ts;
        this.context = context;
        this.type = type;
        this.name = name;
        this.bId = bId;
        this.manager = manager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lt_train, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Checkbox of the holder currently bound to the selected id. A new selection uses it to
     * uncheck the old row directly, without a rebind. It is null when that row has been recycled
     * for another item.
     */
    private SmoothCheckBox scb;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        final BookCatalogue.Catalogue t = ts.get(i);

        if (type == 0) {

            holder.cb.setVisibility(View.GONE);

        } else {

            holder.cb.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so the check state is restored from id on every bind. If this
        // holder was the remembered checkbox but now shows another entry, scb is cleared so a
        // later selection cannot uncheck the wrong row.
        if (t.getId() == id) {

            holder.cb.setChecked(true, false);
            scb = holder.cb;

        } else {

            holder.cb.setChecked(false, false);
            if (scb == holder.cb)
                scb = null;
        }

        holder.name.setText(t.getName());

        // Cleared first so a recycled holder does not keep the count of the entry it showed
        // before.
        holder.time.setText("");

        if (trs != null) {

            // An entry named with "考试" takes its count from its sub-entries. "break entrance"
            // leaves the whole if-block when there are none, so the text stays blank.
            entrance:
            if (t.getName().contains("考试")) {

                List<BookCatalogue.Catalogue> cts = t.getSubs();

                if (cts == null || cts.size() == 0) {

                    break entrance;
                }

                // The inner break stops only the record loop, so every sub-entry is checked and
                // the last one with a record wins. Example: subs 5 and 6, with records 5→2 and
                // 6→3, end as "已布置：3次".
                for (BookCatalogue.Catalogue ct : cts) {

                    for (TermRecord tr : trs) {

                        if (tr.getiQuestId() == ct.getId()) {

                            holder.time.setText("已布置：" + tr.getiNum() + "次");

                            break;
                        }

                    }

                }

            } else {

                for (TermRecord tr : trs) {

                    if (tr.getiQuestId() == t.getId()) {

                        holder.time.setText("已布置：" + tr.getiNum() + "次");

                        break;
                    }

                }

            }

        }


        // Toggles the single selection. Tapping the selected entry clears it, and both the ICheck
        // call and the event then carry null as the bean. Tapping another entry unchecks the old
        // checkbox and selects this one.
        holder.cb.setOnClick(new SmoothCheckBox.OnClick() {
            @Override
            public boolean click(boolean isChecked) {

                // The returned value is true only on the deselect path and false when a new entry
                // becomes selected.
                boolean ck = false;

                if (id == t.getId()) {

                    if (scb != null)
                        scb.setChecked(false);

                    scb = null;
                    id = 0;
                    ck = true;

                    if (context instanceof ICheck) {

                        ((ICheck) context).check(ListAdapter.this.name, null);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("name", ListAdapter.this.name);
                    bundle.putSerializable("bean", null);

                    MessageEvent mg = new MessageEvent("EVENT_SELECTED_QUESTIONS", bundle);

                    EventBus.getDefault().post(mg);

                } else {

                    if (scb != null)
                        scb.setChecked(false);

                    scb = holder.cb;
                    id = t.getId();
                    ck = false;

                    if (context instanceof ICheck) {

                        ((ICheck) context).check(ListAdapter.this.name, t);

                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("name", ListAdapter.this.name);
                    bundle.putSerializable("bean", t);

                    MessageEvent mg = new MessageEvent("EVENT_SELECTED_QUESTIONS", bundle);

                    EventBus.getDefault().post(mg);

                }

                return ck;

            }
        });


        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DoubleClick.isFastDoubleClick()) {

                    return;

                }

                // A plain entry sends its own id. An entry whose name contains "考試" sends the ids
                // of all its sub-entries. Note that this test reads the adapter's name, not the
                // entry's name.
                List<Integer> qIds = new ArrayList<>();

                if (!name.contains("考试")) {

                    qIds.add(t.getId());

                } else {

                    // If the sub-entry list is null, the loop throws. The exception is printed and
                    // the dialog still opens, with an empty id list.
                    try {

                        for (BookCatalogue.Catalogue ct : t.getSubs()) {

                            qIds.add(ct.getId());

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }

                // The value is 2 when the adapter name contains "考试" and 1 otherwise, and it is
                // passed to the dialog as its position argument.
                int position = name.contains("考试") ? 2 : 1;

                QuestionDetialDialog dd = QuestionDetialDialog.getInstance(name, bId, position, (ArrayList<Integer>) qIds);

                dd.setDimAmount(0.5f)
                        .setShowBottom(true)
                        .setOutCancel(false)
                        .setHeight(XHDensityUtil.dp2px(500.0f))
                        .show(manager);

            }
        });


    }


    @Override
    public int getItemCount() {
        return ts == null ? 0 : ts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView text;

        private SmoothCheckBox cb;

        private TextView name;

        private TextView time;

        public ViewHolder(View itemView) {

            super(itemView);

            cb = (SmoothCheckBox) itemView.findViewById(R.id.cb);

            name = (TextView) itemView.findViewById(R.id.name);

            time = (TextView) itemView.findViewById(R.id.time);

            text = (ImageView) itemView.findViewById(R.id.text);

        }

    }

    /**
     * Replaces the records and rebinds every row, so the counts reflect the new list. Passing null
     * blanks all counts.
     */
    public void refresh(List<TermRecord> trs) {

        this.trs = trs;

        notifyDataSetChanged();

    }
}
