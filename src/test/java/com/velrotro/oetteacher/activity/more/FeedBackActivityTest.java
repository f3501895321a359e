/*
 * Tests the feedback screen: the two entries already on the server, a new entry joining the top of
 * the list, and rejection of blank or overlong text. Feedback is sent through the keyboard's send
 * action. setUp waits until the two existing entries have loaded.
 */
package com.velrotro.oetteacher.activity.more;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velrotro.oetteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Feedback: the list, submitting, and the length rules. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private FeedBackActivity screen;
    private RecyclerView list;
    private EditText content;

    @Before
    public void setUp() {
        StandIns.startServer();
        StandIns.setUp(true);
        screen = MoreTab.open(FeedBackActivity.class, R.id.layout_feedback);
        list = (RecyclerView) screen.findViewById(R.id.recycleView);
        content = (EditText) screen.findViewById(R.id.et_content);
        Device.runUntil(() -> list.getChildCount() == 2, 5000);
    }

    @After
    public void tearDown() {
        StandIns.stopServer();
    }

    @Test
    public void submittedFeedbackJoinsTheList() {
        assertNotNull(MoreTab.row(list, "作业详情页偶尔加载较慢。"));
        assertNotNull(MoreTab.row(list, "希望增加批量导出成绩的功能。"));
        send("希望能按班级筛选作业。");
        Device.runUntil(() -> list.getChildCount() == 3, 5000);
        assertEquals("提交反馈信息成功", ShadowToast.getTextOfLatestToast());
        // New feedback appears as the first row.
        assertEquals("希望能按班级筛选作业。", Device.visibleTexts(list.getChildAt(0)).get(0));
        // The input is cleared after a successful send.
        assertEquals("", content.getText().toString());
    }

    @Test
    public void emptyAndOverlongTextAreRefused() {
        // Text made only of spaces counts as empty.
        send("   ");
        assertEquals("意见与反馈不能为空，请输入后提交", ShadowToast.getTextOfLatestToast());
        // 201 characters, one over the limit of 200.
        String tooLong = new String(new char[201]).replace('\0', '长');
        send(tooLong);
        assertEquals("内容字符数超过限制，请精简内容再反馈。", ShadowToast.getTextOfLatestToast());
        // Refused text is left in the field.
        assertEquals(tooLong, content.getText().toString());
        // Neither refused attempt reached the server, and the list still has its two entries.
        assertEquals(0, StandIns.server().calls("/main/feedback"));
        assertEquals(2, list.getChildCount());
    }

    private void send(String text) {
        content.setText(text);
        // Sends through the editor's IME send action, the way the keyboard would.
        content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        MoreTab.settle();
    }
}
