/*
 * Checks the fixed version string and which DebugUtil levels reach the Android log.
 */
package com.platform;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.platform.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Test
    public void versionIsTheBuildIdentifier() {
        assertEquals("MSD6A801_Android440_20170215", Platform.GetVer());
    }

    @Test
    public void onlyWarnAndErrorReachTheLogUnderTheSharedTag() {
        DebugUtil.v("T", "v");
        DebugUtil.d("T", "d");
        DebugUtil.i("T", "i");
        DebugUtil.w("T", "w");
        DebugUtil.e("T", "e");

        List<String> logged = new ArrayList<String>();
        // Every call is expected under the one tag ZHQ, with the caller's tag moved into the
        // message as >>>>>>tag:msg; verbose, debug and info are expected to log nothing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZHQ")) {
            logged.add(item.type + " " + item.msg);
        }
        assertEquals(List.of(Log.WARN + " >>>>>>T:w", Log.ERROR + " >>>>>>T:e"), logged);
    }
}
