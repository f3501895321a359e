/*
 * The start: plays the sign-in platform's part under Robolectric (the platform is another app on
 * the device; sign-in services are not rebuilt). It starts the stand-in server, registers the
 * platform's provider, launches SplashActivity with the platform's extras, runs until HomeActivity
 * shows its three tabs, prints the visible texts and writes target/start-home.png.
 * Not a test (surefire's default includes skip it); run it with
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stub.platform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.widget.bottom.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.startServer();
        try {
            StandIns.setUp(true);
            Device.launch(StandIns.splashIntent());
            boolean shown = Device.runUntil(StartApp::homeShowsTabs, 60000);
            // the tabs' first requests answer before the picture is taken
            Device.runFor(2000);

            Activity screen = Device.current();
            System.out.println("Screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
            if (screen != null) {
                View root = screen.getWindow().getDecorView();
                for (String text : Device.visibleTexts(root)) {
                    System.out.println("  " + text);
                }
                File png = new File(System.getProperty("basedir", "."), "target/start-home.png");
                System.out.println("Picture: " + Device.screenshot(root, png).getAbsolutePath());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + Device.visibleTexts(dialog.getWindow().getDecorView()));
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
            }
            assertTrue("HomeActivity did not show its three tabs", shown);
        } finally {
            StandIns.stopServer();
        }
    }

    private static boolean homeShowsTabs() {
        Activity activity = Device.current();
        if (!(activity instanceof HomeActivity)) {
            return false;
        }
        BottomBar bar = (BottomBar) activity.findViewById(R.id.bar);
        return bar != null && bar.getTitles().size() == 3;
    }
}
