/*
 * Walks one app session through the library on Robolectric's Application context and prints the
 * results instead of asserting them. It covers the version, display zoom and resolution, and a
 * manual Ethernet setup read back through a PlatformView callback. It then delivers a USB mount
 * broadcast to a USBIFace listener and dials PPPoE against the PppoeManager concentrator fields.
 * The listener hears the mount only because the broadcast comes after Storage_Register and the
 * main looper is idled before the method goes on.
 */
package com.platform;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mstar.android.pppoe.PppoeManager;
import com.platform.curr.DisplayM;
import com.platform.curr.EthUtil;
import com.platform.curr.StroageDrv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app's use of the library, on Robolectric's Application context; run it with
 * mvn -q test -Dtest=PlatformExample
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Platform version: " + Platform.GetVer());

        DisplayM display = DisplayM.getInstance(context);
        // Java evaluates the concatenation left to right, so the rate is read before either zoom
        // step, and the line shows it followed by the two step results.
        System.out.println("Zoom from " + display.DisplayM_GetRate() + ": out to " + display.DisplayM_Zoom(-1)
                + ", out to " + display.DisplayM_Zoom(-1));
        // DisplayMTest expects 576p50 to be set and read back as 720p50, so both printed values
        // show what the library chose rather than the mode asked for.
        System.out.println("Resolution 576p50 asked, set: " + display.DisplayM_SetResultion(DisplayM.RES_576p_50HZ)
                + ", read back: " + display.DisplayM_GetResultion());

        EthUtil eth = EthUtil.getInstance(context);
        eth.EthUtil_SetEthMode(EthUtil.ETH_MODE_MANUAL, "192.168.1.20", "255.255.255.0", "192.168.1.1", "192.168.1.254");
        eth.EthUtil_IpInfo(new PlatformView() {
            @Override
            public int UpdateIpInfo(int mode, String ip, String gateway, String dns, String netmask) {
                System.out.println("UpdateIpInfo: mode " + mode + ", ip " + ip + ", gateway " + gateway
                        + ", dns " + dns + ", netmask " + netmask);
                return 0;
            }
        });

        StroageDrv storage = StroageDrv.getInstance(context);
        storage.Storage_Register(context);
        storage.AddCBfun(StroageDrv.CBFUN_ADD, new USBIFace() {
            @Override
            public void Event_UsbPlug(int usbindex, int event) {
                System.out.println("Event_UsbPlug: storage " + usbindex + ", event " + event);
            }

            @Override
            public void Event_Mount(String path, int event) {
                System.out.println("Event_Mount: " + path + ", event " + event);
            }
        });
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb/sdb1")));
        // Robolectric queues the broadcast on the paused main looper; idling it runs the receiver,
        // so both callbacks print before the PPPoE part starts.
        shadowOf(Looper.getMainLooper()).idle();

        // The provider's side of the line: the account it accepts and the addresses it gives.
        PppoeManager concentrator = PppoeManager.getInstance();
        // PppoeManager copies these addresses only when it dials, and connects only if the user
        // and password match these two, so they must be set before EthPPPoeUtil_Enable.
        concentrator.accountUser = "tv0001";
        concentrator.accountPassword = "pass0001";
        concentrator.assignedIpaddr = "10.20.0.7";
        concentrator.assignedRoute = "10.20.0.1";
        concentrator.assignedMask = "255.255.255.0";
        eth.EthPPPoeUtil_Enable("tv0001", "pass0001");
        System.out.println("PPPoE status: " + eth.EthPPPoeUtil_GetStatus() + " (connect is " + EthUtil.PPPOE_STATE_CONNECT
                + "), enabled " + eth.EthPPPoeUtil_GetEnableState() + ", ip " + eth.EthPPPoeUtil_GetIPAddr()
                + ", route " + eth.EthPPPoeUtil_GetRoute());
    }
}
