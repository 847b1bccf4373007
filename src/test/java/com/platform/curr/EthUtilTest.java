/*
 * Exercises EthUtil's Ethernet, proxy and PPPoE calls against EthernetManager and PppoeManager,
 * whose public fields the tests set. It also checks broadcast handling through a receiver
 * registered the way an app would. Each callback lands in one queue, which tests compare in order.
 * Broadcasts are delivered by idling Robolectric's main looper, so a callback arrives before the
 * next test line, except delayed ones, which need the looper clock advanced.
 */
package com.platform.curr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.konka.settings.ethernet.EthernetManager;
import com.mstar.android.pppoe.PppoeManager;
import com.platform.PlatformView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class EthUtilTest {

    private static final String PPPOE_STATE_ACTION = "com.mstar.android.pppoe.PPPOE_STATE_ACTION";

    /** The app's callbacks: each event as a number, each IP update as one line. */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
    /**
     * Both state callbacks push only the state code, so the expected constants tell Ethernet
     * events from PPPoE events; the queue blocks, so a test can wait for a late callback with a
     * timed poll.
     */
    private final PlatformView view = new PlatformView() {
        @Override
        public int Event_EthStateChange(int state, int ext) {
            events.add(state);
            return 0;
        }

        @Override
        public int Event_PPPoeStateChange(int state, int ext) {
            events.add(state);
            return 0;
        }

        @Override
        public int UpdateIpInfo(int mode, String ip, String gateway, String dns, String netmask) {
            events.add(mode + " " + ip + " " + gateway + " " + dns + " " + netmask);
            return 0;
        }
    };
    /**
     * getInstance ignores its context and keeps one static instance, so null here yields the same
     * object as any other caller, and the tests expect EthUtil to read the fields set on it.
     */
    private final EthernetManager device = EthernetManager.getInstance(null);
    private final PppoeManager concentrator = PppoeManager.getInstance();
    private Application app;
    private EthUtil eth;

    /** The singleton outlives the test's Application; each test starts from a new one. */
    @Before
    public void newEthUtil() throws Exception {
        // The private static field must stay named instance; otherwise getDeclaredField throws
        // NoSuchFieldException.
        Field instance = EthUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        eth = EthUtil.getInstance(app);
        // The concentrator is also a single static instance, so its account and assigned addresses
        // are set again before every test; it compares user and password only when dialing.
        concentrator.accountUser = "tv0001";
        concentrator.accountPassword = "pass0001";
        concentrator.assignedIpaddr = "10.20.0.7";
        concentrator.assignedRoute = "10.20.0.1";
        concentrator.assignedDns1 = "10.20.0.2";
        concentrator.assignedDns2 = "10.20.0.3";
        concentrator.assignedMask = "255.255.0.0";
    }

    private void ethernet(boolean connected) {
        // Sets the network info that Robolectric's ConnectivityManager returns for TYPE_ETHERNET,
        // with a matching detailed state and connected flag, which EthUtil_IsConnected is expected
        // to read.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, connected));
    }

    /** Registers the receiver as an app does, with the library's filters and callbacks. */
    private void listen() {
        // Both setfilter calls add their actions to one filter, and the receiver hands every
        // intent to both handlers, so each handler is expected to ignore the other's actions; one
        // Ethernet broadcast yields exactly one callback in connectedEthernetIsReportedAtOnce.
        IntentFilter filter = new IntentFilter();
        eth.EthUtil_Setfilter(filter);
        eth.EthPPPoeUtil_Setfilter(filter);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                eth.EthUtil_OnReceiveCBfun(context, intent, view);
                eth.EthPPPoeUtil_OnReceiveCBfun(context, intent, view);
            }
        }, filter);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // idle runs only work that is due now; a callback posted with a delay stays queued until
        // idleFor moves the looper clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ethernetEvent(int state) {
        send(new Intent(EthUtil.ETH_ACTION).putExtra("ETHERNET_state", state));
    }

    @Test
    public void openSwitchesEthernetOnAndOff() {
        eth.EthUtil_Open(true, 0);
        assertTrue(eth.EthUtil_GetEnableState());
        eth.EthUtil_Open(false, 0);
        assertFalse(eth.EthUtil_GetEnableState());
    }

    @Test
    public void linkFactsComeFromTheDeviceAndTheNetwork() {
        device.cableConnected = true;
        device.netLinkStatus = 1;
        device.macAddress = "00:11:22:33:44:55";
        assertTrue(eth.EthUtil_IsEthDeviceAdded());
        assertEquals(1, eth.EthUtil_GetNetLinkStatus());
        assertEquals("00:11:22:33:44:55", eth.EthUtil_GetMacAddr());
        device.cableConnected = false;
        assertFalse(eth.EthUtil_IsEthDeviceAdded());

        ethernet(true);
        assertTrue(eth.EthUtil_IsConnected(app));
        ethernet(false);
        assertFalse(eth.EthUtil_IsConnected(app));
    }

    @Test
    public void manualAddressesComeBackInIpInfo() {
        eth.EthUtil_SetEthMode(EthUtil.ETH_MODE_MANUAL, "192.168.1.20", "255.255.255.0", "192.168.1.1", "192.168.1.254");
        eth.EthUtil_IpInfo(view);

        assertTrue(eth.EthUtil_IsConfiged());
        assertEquals(List.of(EthUtil.ETH_MODE_MANUAL + " 192.168.1.20 192.168.1.254 192.168.1.1 255.255.255.0"),
                List.copyOf(events));
    }

    @Test
    public void dhcpWithoutLeaseGivesTheFallbackAddresses() {
        device.dhcpLease = null;
        eth.EthUtil_SetEthMode(EthUtil.ETH_MODE_DHCP, null, null, null, null);
        eth.EthUtil_IpInfo(view);

        assertEquals(List.of(EthUtil.ETH_MODE_DHCP + " 192.168.0.1 192.168.0.1 192.168.0.1 255.255.255.0"),
                List.copyOf(events));
    }

    @Test
    public void proxyKeysReadBackWhatWasSet() {
        eth.EthUtil_SetProxyParam("proxy.local", "8080", "localhost");
        eth.EthUtil_SetProxyOn(true);

        assertTrue(eth.EthUtil_HasProxy());
        assertTrue(eth.EthUtil_GetProxyOn());
        assertEquals("proxy.local", eth.EthUtil_GetProxyParam("PROXY_HOST"));
        assertEquals("8080", eth.EthUtil_GetProxyParam("PROXY_PORT"));
        assertEquals("localhost", eth.EthUtil_GetProxyParam("PROXY_EXCLUSION"));
        // PROXY_USER matches none of the keys that were set, so it gives null.
        assertNull(eth.EthUtil_GetProxyParam("PROXY_USER"));
    }

    @Test
    public void connectedEthernetIsReportedAtOnce() {
        listen();
        ethernet(true);
        // Because the network is already connected, the event is reported as CONNECTED straight
        // away, with no CONNECTING first.
        ethernetEvent(1);

        assertEquals(List.of(EthUtil.ETH_STATUS_CONNECTED), List.copyOf(events));
    }

    @Test
    public void unplugIsReportedThreeSecondsAfterChecking() {
        listen();
        ethernet(false);
        ethernetEvent(4);
        assertEquals(List.of(EthUtil.ETH_STATUS_CHECKING), List.copyOf(events));

        // UNPLUG is posted three seconds after CHECKING, so it appears only once the main looper's
        // clock is advanced that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(EthUtil.ETH_STATUS_CHECKING, EthUtil.ETH_STATUS_UNPLUG), List.copyOf(events));
    }

    @Test
    public void plugIsConnectingUntilTheNetworkComesUp() throws Exception {
        listen();
        ethernet(false);
        ethernetEvent(1);
        assertEquals(EthUtil.ETH_STATUS_CONNECTING, events.poll());

        ethernet(true);
        // No broadcast follows this network change, so CONNECTED must arrive on its own; poll
        // waits up to ten seconds and returns null, failing the assert, if it never comes.
        assertEquals(EthUtil.ETH_STATUS_CONNECTED, events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void dialUpWithTheAccountConnectsAndHangUpEndsIt() {
        eth.EthPPPoeUtil_Enable("tv0001", "pass0001");

        assertEquals(EthUtil.PPPOE_STATE_CONNECT, eth.EthPPPoeUtil_GetStatus());
        assertTrue(eth.EthPPPoeUtil_GetEnableState());
        // Each address is the one set on the concentrator in newEthUtil, copied by PppoeManager
        // when the dial succeeds.
        assertEquals("10.20.0.7", eth.EthPPPoeUtil_GetIPAddr());
        assertEquals("10.20.0.1", eth.EthPPPoeUtil_GetRoute());
        assertEquals("10.20.0.2", eth.EthPPPoeUtil_GetDns1());
        assertEquals("10.20.0.3", eth.EthPPPoeUtil_GetDns2());
        assertEquals("255.255.0.0", eth.EthPPPoeUtil_GetMask());

        eth.EthPPPoeUtil_DisEnable();
        assertEquals(EthUtil.PPPOE_STATE_DISCONNECT, eth.EthPPPoeUtil_GetStatus());
        assertNull(eth.EthPPPoeUtil_GetIPAddr());
    }

    @Test
    public void wrongPasswordFailsAuthentication() {
        eth.EthPPPoeUtil_Enable("tv0001", "wrong");

        assertEquals(EthUtil.PPPOE_STATE_AUTHFAILED, eth.EthPPPoeUtil_GetStatus());
    }

    @Test
    public void stateBroadcastIsParsedAndRefreshRepeatsIt() {
        listen();
        send(new Intent(PPPOE_STATE_ACTION).putExtra("PppoeStatus", "authfailed"));
        // The refresh broadcast carries no extras, yet it is expected to report the last parsed
        // state again, which gives two AUTHFAILED events.
        send(new Intent(EthUtil.PPPOE_ACTION));

        assertEquals(List.of(EthUtil.PPPOE_STATE_AUTHFAILED, EthUtil.PPPOE_STATE_AUTHFAILED), List.copyOf(events));
    }

    @Test
    public void refreshBeforeAnyStateBroadcastReportsTheCurrentStatus() {
        eth.EthPPPoeUtil_Enable("tv0001", "pass0001");
        listen();
        // With no state broadcast seen yet, the refresh is expected to report the dialer's current
        // status, connect, left by the earlier Enable.
        send(new Intent(EthUtil.PPPOE_ACTION));

        assertEquals(List.of(EthUtil.PPPOE_STATE_CONNECT), List.copyOf(events));
    }
}
