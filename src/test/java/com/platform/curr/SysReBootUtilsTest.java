/*
 * Checks that a normal reboot starts the reboot activity without confirmation and that both
 * package installs report failure under Robolectric.
 */
package com.platform.curr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysReBootUtilsTest {

    @Test
    public void normalRebootStartsTheRebootScreenWithoutConfirm() {
        Application app = RuntimeEnvironment.getApplication();
        SysReBootUtils.rebootNormal(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_REBOOT, started.getAction());
        // The default of true means this assert passes only if KEY_CONFIRM was set to false.
        assertFalse(started.getBooleanExtra("android.intent.extra.KEY_CONFIRM", true));
        // The flags must equal FLAG_ACTIVITY_NEW_TASK exactly, with no other bit set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void installsReportFailureOfTheRecoveryService() {
        Application app = RuntimeEnvironment.getApplication();
        File ota = new File(app.getCacheDir(), "update.zip");

        // update.zip is never created in the cache directory; both calls are expected to return 1.
        assertEquals(1, SysReBootUtils.rebootInstallPackage(app, ota));
        assertEquals(1, SysReBootUtils.installPackageWithoutReboot(app, ota));
    }
}
