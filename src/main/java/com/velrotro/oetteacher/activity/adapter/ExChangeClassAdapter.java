/*
 * Supplies the rows of a class-picker list from the list and current class id given at
 * construction. Each row shows one teacher class's name. The row whose trimmed class id equals the
 * current id gets the checked background and blue text, and every other row gets the unchecked
 * background and primary text colour.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;

import java.util.List;

public class ExChangeClassAdapter extends BaseAdapter {
    /**
     * Kept by reference and returned as is by getClassList; a null list makes getCount throw.
     */
    private List<TeacherClass> classList;

    private int resetPosition = -1;
    private String resetText = "";
    private Context context;
    private String currentClassId;
    public int newCheckedIndex = 0;

    public ExChangeClassAdapter(Context context, List<TeacherClass> classList, String currentClassId) {
        this.classList = classList;
        this.context = context;
        this.currentClassId = currentClassId;
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are looked up through classList directly, so no item object or stable id is offered
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A fresh row and holder are inflated on every call, so colours are set explicitly for both
     * branches rather than relying on a previous state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_exchange_class, parent, false);
        ViewHolder holder = new ViewHolder(root);
        root.setTag(holder);

        holder.classNameTextView.setText(classList.get(position).getsClassName());

        // highlight the currently selected class
        if (classList.get(position).getsClassId().trim().equals(currentClassId)) {
            // Trimming only the stored id means padding on that side still matches; a null
            // currentClassId matches no row, and a null stored id throws on trim.
            holder.rootLayout.setBackgroundResource(R.color.bg_class_checked);
            holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.blue_text));
        } else {
            holder.rootLayout.setBackgroundResource(R.color.bg_class_unchecked);
            holder.classNameTextView.setTextColor(context.getResources().getColor(R.color.text_color_primary));

        }
        return root;
    }

    /**
     * Fields are filled by ButterKnife from the row view passed to the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.tv_class_name)
        TextView classNameTextView;
        @Bind(R.id.layout_root)
        LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    public List<TeacherClass> getClassList() {
        return classList;
    }

}
