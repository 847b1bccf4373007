/*
 * Drives DisplayM's zoom and resolution calls and checks the results against the DisplayManager
 * scaler and the AVPlayerManager output service that DisplayM is expected to write to.
 */
package com.platform.curr;

import static org.junit.Assert.assertEquals;

import android.com.konka.dvb.av.AVPlayerManager;

import com.konka.settings.display.DisplayManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayMTest {

    private DisplayM display;

    /** The singleton outlives the test's Application; each test starts from a new one. */
    @Before
    public void newDisplay() throws Exception {
        // Resetting the singleton by reflection needs the private static field to keep the name
        // instance; after a rename, getDeclaredField throws NoSuchFieldException.
        Field instance = DisplayM.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        display = DisplayM.getInstance(RuntimeEnvironment.getApplication());
    }

    private static DisplayManager scaler() throws Exception {
        Field manager = DisplayM.class.getDeclaredField("mDisplayManager");
        manager.setAccessible(true);
        // get(null) can only read a static field, so mDisplayManager must stay static or this call
        // throws NullPointerException.
        return (DisplayManager) manager.get(null);
    }

    @Test
    public void zoomStepsReachTheScalerAndStopAtEightyAndHundred() throws Exception {
        // 25 steps are more than the 20 from 100 down to 80, so the floor is reached from any
        // start the clamping allows, whatever zoom an earlier test left.
        for (int i = 0; i < 25; i++) {
            display.DisplayM_Zoom(-1);
        }
        assertEquals(80, display.DisplayM_Zoom(-1));
        assertEquals(80, display.DisplayM_GetRate());
        assertEquals(80, scaler().getPercent());

        assertEquals(81, display.DisplayM_Zoom(1));
        assertEquals(81, scaler().getPercent());
        for (int i = 0; i < 25; i++) {
            display.DisplayM_Zoom(1);
        }
        assertEquals(100, display.DisplayM_Zoom(1));
        assertEquals(100, scaler().getPercent());
    }

    @Test
    public void savedPositionIsWhereANewScalerStarts() {
        for (int i = 0; i < 25; i++) {
            display.DisplayM_Zoom(1);
        }
        display.DisplayM_Zoom(-1);
        display.DisplayM_Zoom(-1);
        display.DisplayM_SavePostion();

        // 25 steps up clamp at 100 and two steps down give 98; the saved value is what a new
        // DisplayManager starts from.
        assertEquals(98, new DisplayManager().getPercent());
    }

    @Test
    public void hdModesPassThroughAndOthersBecome720p50() {
        assertEquals(DisplayM.RES_1080p_60Hz, display.DisplayM_SetResultion(DisplayM.RES_1080p_60Hz));
        assertEquals(DisplayM.RES_1080p_60Hz, AVPlayerManager.getInstance().getResolutionMode());

        // 576p50 is not passed through: the test expects it to be set, and read back, as 720p50.
        assertEquals(DisplayM.RES_720p_50HZ, display.DisplayM_SetResultion(DisplayM.RES_576p_50HZ));
        assertEquals(DisplayM.RES_720p_50HZ, display.DisplayM_GetResultion());
    }
}
