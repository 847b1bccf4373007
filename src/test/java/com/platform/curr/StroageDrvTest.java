/*
 * Checks StroageDrv's fixed storage paths and how media broadcasts reach USBIFace listeners that
 * are added, removed, or cut off by unregistering.
 */
package com.platform.curr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.platform.USBIFace;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StroageDrvTest {

    private final List<String> events = new ArrayList<String>();
    private final USBIFace listener = new USBIFace() {
        @Override
        public void Event_UsbPlug(int usbindex, int event) {
            events.add("plug " + usbindex + " " + event);
        }

        @Override
        public void Event_Mount(String path, int event) {
            events.add("mount " + path + " " + event);
        }
    };
    private Application app;
    private StroageDrv drv;

    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        drv = StroageDrv.getInstance(app);
        // StroageDrv is not reset by reflection here; each test registers its receiver again on
        // the current Application.
        drv.Storage_Register(app);
    }

    @After
    public void removeListener() {
        // Runs even where no listener was added, as in pathsOfTheThreeStorages, so removing an
        // absent listener is expected not to fail.
        drv.AddCBfun(StroageDrv.CBFUN_REMOVE, listener);
    }

    private void media(String action, String path) {
        app.sendBroadcast(new Intent(action, Uri.parse("file://" + path)));
        // Idling the main looper runs the receiver before the test checks the events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pathsOfTheThreeStorages() {
        assertEquals("/mnt/ext_sd", StroageDrv.GetStroagePath(StroageDrv.STORAGE_SD));
        assertEquals("/mnt/usb/sda1", StroageDrv.GetStroagePath(StroageDrv.STORAGE_USB1));
        assertEquals("/mnt/usb/sdb1", StroageDrv.GetStroagePath(StroageDrv.STORAGE_USB2));
        // An index outside the three slots gives an empty string rather than an exception.
        assertEquals("", StroageDrv.GetStroagePath(3));
    }

    @Test
    public void mountAndEjectReachTheListenerWithTheirSlot() {
        drv.AddCBfun(StroageDrv.CBFUN_ADD, listener);
        media(Intent.ACTION_MEDIA_MOUNTED, "/mnt/usb/sdb1");
        media(Intent.ACTION_MEDIA_EJECT, "/mnt/usb/sda1");

        // Each broadcast is expected to give a plug event before its mount event, with the slot
        // taken from the path (sda1 as 1, sdb1 as 2), and event 0 for mounted and 1 for eject.
        assertEquals(List.of("plug 2 0", "mount /mnt/usb/sdb1 0", "plug 1 1", "mount /mnt/usb/sda1 1"), events);
    }

    @Test
    public void listenerAddedTwiceIsGoneAfterOneRemove() {
        drv.AddCBfun(StroageDrv.CBFUN_ADD, listener);
        drv.AddCBfun(StroageDrv.CBFUN_ADD, listener);
        drv.AddCBfun(StroageDrv.CBFUN_REMOVE, listener);
        media(Intent.ACTION_MEDIA_MOUNTED, "/mnt/usb/sdb1");

        // Either adding the same listener twice keeps one entry, or one remove clears both; in
        // both cases nothing is reported.
        assertEquals(List.of(), events);
    }

    @Test
    public void nothingArrivesAfterUnregister() {
        drv.AddCBfun(StroageDrv.CBFUN_ADD, listener);
        drv.Storage_UnRegister(app);
        media(Intent.ACTION_MEDIA_MOUNTED, "/mnt/usb/sdb1");

        assertEquals(List.of(), events);
    }
}
