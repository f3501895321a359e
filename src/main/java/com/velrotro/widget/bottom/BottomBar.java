/*
 * Builds a row of tabs: it inflates its own layout, reads a tab XML resource from styled
 * attributes and fills the inner root with the Tab views that TabParser returns.
 * currentTabPosition tracks the selected index. Both clicks and setCurrentItem go through change,
 * which deselects the old tab, selects the new one and notifies the hosting Context if it
 * implements IChangeSelect. Tabs are added in parse order, each with a position equal to its child
 * index, so getTab(position) and Tab.getPosition agree.
 */
package com.velrotro.widget.bottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.XmlRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.inteface.IChangeSelect;
import com.velrotro.utils.DoubleClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：bottom bar
 *
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {

    private Context context;
    private @XmlRes
    int tabXmlResource;
    /**
     * Starts at 0, so the first parsed tab is selected when the items are built.
     */
    private int currentTabPosition = 0;//pos
    private LinearLayout root;
    //title
    private List<String> titles = new ArrayList();

    /**
     * Every tab shares these weight-1 params, so the tabs split the root's space equally.
     */
    private LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);

    public BottomBar(Context context) {
        super(context);
        init(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View root = View.inflate(context, R.layout.view_bottombar, this);
        // Tabs are added to this inner root, not directly to the BottomBar.
        this.root = (LinearLayout) root.findViewById(R.id.root);
        //init attrs
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BottomBar, 0, 0);
        try {
            // A missing attribute yields 0, which setItems rejects by throwing.
            tabXmlResource = typedArray.getResourceId(0, 0);
        } finally {
            typedArray.recycle();
        }
        //setItems
        setItems(tabXmlResource);
    }

    public void setCurrentItem(int position) {
        // A position at or past the number of tabs is ignored.
        if(position >= root.getChildCount())
        {
            return;
        }
        View child=root.getChildAt(position);
        change(child);
    }

    public void setItems(@XmlRes int tabXmlResource) {
        if (tabXmlResource == 0)
            throw new RuntimeException("No items specified for the BottomBar!");
        TabParser parser = new TabParser(getContext(), tabXmlResource);
        List<Tab> tabs = parser.getTabs();
        updateItems(tabs);
    }

    private void updateItems(List<Tab> tabs) {
        int i = 0;
        for (Tab tab : tabs) {
            // The position matches the child index passed to addView below, which getTab depends
            // on.
            tab.setPosition(i);
            this.titles.add(tab.getTitle());
            if (i == currentTabPosition)
                tab.select(true);
            else
                tab.select(false);
            //init listener
            tab.setOnClickListener(this);
            //init params
            tab.setLayoutParams(params);
            //init views
            root.addView(tab, i);
            i++;
        }
    }


    public List<String> getTitles() {
        return titles;
    }

    public int getCurrent() {
        return currentTabPosition;
    }

    public Tab getTab(int position) {
        return (Tab) root.getChildAt(position);
    }

    @Override
    public void onClick(View v) {
        // A click that DoubleClick reports as a fast repeat is dropped.
        if(DoubleClick.isFastDoubleClick())
        {
            return;
        }
        change(v);
    }

    public void change(View v)
    {
        Tab prevTab = (Tab) v;
        // Choosing the tab that is already current does nothing and sends no notification.
        if (currentTabPosition == prevTab.getPosition())
            return;
        //unselected
        getTab(currentTabPosition).select(false);
        //reselected
        currentTabPosition = prevTab.getPosition();
        prevTab.select(true);

        // If the Context does not implement IChangeSelect, the switch happens without notice.
        if (context instanceof IChangeSelect) {
            ((IChangeSelect) context).change(currentTabPosition);
        }
    }
}
