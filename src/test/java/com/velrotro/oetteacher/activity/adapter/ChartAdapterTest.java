/*
 * Builds one ChartAdapter row for a type-1 homework ending three seconds from now, then advances
 * the main looper to watch the countdown tick down. After the end it checks that the countdown
 * hides and that the end label switches to the hand-in date.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A chart row of an open homework counts down, and at its end shows the hand-in date instead. */
@RunWith(RobolectricTestRunner.class)
public class ChartAdapterTest {

    @Test
    public void countdownEndsIntoTheHandInDate() {
        HomeWork.WorkBean work = new HomeWork.WorkBean();
        work.setiType(1);
        work.setsQuestInfo("专项练习一");
        work.setDoinfo(new HomeWork.WorkBean.DoInfoBean());
        // Times are epoch seconds: end is 3 s ahead and creation an hour earlier.
        int end = (int) (System.currentTimeMillis() / 1000) + 3;
        work.setiCreateTime(end - 3600);
        work.setiEndTime(end);
        List<HomeWork.WorkBean> works = new ArrayList<>();
        works.add(work);
        View row = new ChartAdapter(RuntimeEnvironment.getApplication(), works)
                .getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        TextView countdown = (TextView) row.findViewById(R.id.time);
        TextView endTime = (TextView) row.findViewById(R.id.tv_end_time);

        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Accepts 1 to 3 seconds left, since wall-clock time passes between computing end and
        // binding the row.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("00:00:0[1-3]"));
        assertEquals("剩余：", endTime.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One idled second lowers the shown value by at least one, hence 0 to 2.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("00:00:0[0-2]"));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, countdown.getVisibility());
        // end is in seconds, so it is widened and scaled by 1000L before building the Date, which
        // is formatted as month-day.
        assertEquals("上交：" + new SimpleDateFormat("MM-dd", Locale.US).format(new Date(end * 1000L)), endTime.getText().toString());
    }
}
