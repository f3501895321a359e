package com.velrotro.widget.bottom;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.annotation.XmlRes;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a BottomBar's tab definition, an XML resource such as
 * <pre>
 * &lt;tabs&gt;
 *     &lt;tab title="更多" icon="@drawable/tab_icon" /&gt;
 * &lt;/tabs&gt;
 * </pre>
 * into one Tab per &lt;tab&gt;, in order (attributes without a namespace).
 */
public class TabParser {

    private final Context context;
    private final XmlResourceParser parser;

    public TabParser(Context context, @XmlRes int tabsXmlResId) {
        this.context = context;
        parser = context.getResources().getXml(tabsXmlResId);
    }

    public List<Tab> getTabs() {
        List<Tab> tabs = new ArrayList<>();
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    Tab tab = new Tab(context);
                    tab.setTitle(parser.getAttributeValue(null, "title"));
                    tab.setIconResId(parser.getAttributeResourceValue(null, "icon", 0));
                    tabs.add(tab);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Bad BottomBar tab definition", e);
        } finally {
            parser.close();
        }
        return tabs;
    }
}
