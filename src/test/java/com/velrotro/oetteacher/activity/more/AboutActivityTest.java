/*
 * Checks that the about screen shows the app's version name: the version is put into Robolectric's
 * package info first, then the activity is set up and its tv_version text is compared with the
 * expected wording.
 */
package com.velrotro.oetteacher.activity.more;

import android.app.Application;
import android.widget.TextView;

import com.velrotro.oetteacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionOfThePackage() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before setupActivity creates the screen, so anything it reads from the package
        // manager during setup already holds 2.5.1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.5.1";
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("教师端 2.5.1版本", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
