/*
 * Shows one bottom-bar entry, an icon above or beside a title label, inflated from view_tab into
 * this layout. The setters store the icon and title and push them into the child views. position
 * is kept for BottomBar to compare against its current index, and select switches the selected
 * state and text size.
 */
package com.velrotro.widget.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;

/**
 * tab
 *
 */
public class Tab extends LinearLayout {
    /**
     * fonts normal size
     */
    private float size = 16;

    private View view;

    private ImageView tabIv;

    private TextView tabTv;
    private int iconResId;

    private String title;

    /**
     * Index within BottomBar's root, assigned before the tab is added.
     */
    private int position;

    public Tab(Context context) {
        super(context);
        init(context);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        tabIv.setImageResource(iconResId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        tabTv.setText(title);
    }

    private <T extends View> T getView(int id) {
        // The cast is unchecked, so the inferred type must match the view with that id or the
        // assignment throws ClassCastException.
        return (T) view.findViewById(id);
    }

    private void init(Context context) {
        // With this as root, inflate attaches the layout and returns this, so view is the Tab
        // itself.
        view = LayoutInflater.from(context).inflate(R.layout.view_tab, this);
        tabIv = getView(R.id.tab_iv);
        tabTv = getView(R.id.tab_tv);
    }

    public void select(boolean b) {
        // Both children are flagged, so any selected-state styling on either one changes with the
        // tab.
        tabIv.setSelected(b);
        tabTv.setSelected(b);
        if (b) {
            // The selected text is 1.2 times the base size (16 * 1.2 = 19.2). The one-argument
            // setTextSize reads this as sp.
            tabTv.setTextSize((float) (size * 1.2));
        } else {
            tabTv.setTextSize(size);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
