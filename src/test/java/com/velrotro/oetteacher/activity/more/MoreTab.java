package com.velrotro.oetteacher.activity.more;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.widget.LoadingDialog;
import com.velrotro.widget.bottom.BottomBar;
import com.zalnerex.service.box.BoxServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The teacher's way into the more tab (platform launch → HomeActivity → 更多) and the taps the
 * tests make there. A tap comes as a person's does, a while after the one before (the app drops
 * taps within 1 s of each other).
 */
final class MoreTab {

    private MoreTab() {
    }

    /** Launches the app from the platform and selects the more tab. */
    static HomeActivity home() {
        Device.launch(StandIns.splashIntent());
        HomeActivity home = Device.waitFor(HomeActivity.class, 60000);
        assertNotNull("HomeActivity did not show", home);
        // a person opens the tab a while after the start, when the start's file-box check has ended
        Device.runUntil(() -> BoxServer.getV1().isBoxEnable(), 10000);
        BottomBar bar = (BottomBar) home.findViewById(R.id.bar);
        tap(bar.getTab(2));
        assertTrue(Device.runUntil(() -> home.findViewById(R.id.layout_my_class) != null
                && home.findViewById(R.id.layout_my_class).isShown(), 10000));
        return home;
    }

    /** From the more tab, taps one of its rows and waits for the screen it opens. */
    static <T extends Activity> T open(Class<T> screen, int rowId) {
        return open(home().findViewById(rowId), screen);
    }

    /** Taps the view and waits for the screen it opens, its first requests answered. */
    static <T extends Activity> T open(View view, Class<T> screen) {
        tap(view);
        T activity = Device.waitFor(screen, 10000);
        assertNotNull(screen.getSimpleName() + " did not open", activity);
        settle();
        return activity;
    }

    static void tap(View view) {
        ShadowLooper.idleMainLooper(); // ButterKnife's click listeners enable again from the looper
        assertTrue("nothing handled the tap", Books.tap(view));
    }

    /** Runs until the loading dialog is gone and the answers are on screen. */
    static void settle() {
        Device.runUntil(() -> {
            LoadingDialog loading = AppContext.appContext().getLoadingDialog();
            return loading == null || !loading.isShowing();
        }, 10000);
        Device.runFor(300);
    }

    /** Taps the view, then runs until the condition holds. */
    static void tapUntil(View view, BooleanSupplier condition) {
        tap(view);
        assertTrue("the screen did not follow the tap", Device.runUntil(condition, 10000));
        settle();
    }

    /** The texts on screen of the activity. */
    static List<String> texts(Activity activity) {
        return Device.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The row of the list (ListView or RecyclerView) holding a TextView with the text, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The dialog the screen shows last (not the loading one). */
    static Dialog dialog() {
        Device.runFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", dialog != null && dialog.isShowing() && !(dialog instanceof LoadingDialog));
        return dialog;
    }
}
