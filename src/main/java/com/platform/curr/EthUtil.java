/*
 * Singleton front end for wired Ethernet and PPPoE on interface eth0, wrapping an EthernetManager,
 * a PppoeManager and Settings.Secure. getInstance(Context) must be called first: it stores the
 * context and creates both managers in static fields that the query and control methods rely on.
 * Query and setter methods translate between the managers' strings and the int constants declared
 * here. Broadcasts are handled in two steps: the Setfilter methods fill a receiver's IntentFilter,
 * and the matching OnReceiveCBfun methods turn each received intent into PlatformView events. For
 * Ethernet this means polling connectivity on a Timer after a plug event and a delayed Handler
 * check after an unplug.
 */
package com.platform.curr;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;

import com.konka.settings.ethernet.EthernetManager;
import com.mstar.android.pppoe.PppoeManager;
import com.platform.PlatformView;
import com.platform.util.DebugUtil;

import java.util.Timer;
import java.util.TimerTask;

public class EthUtil {
    static final String LTAG = "EthUtil"; 
    //pppoe
    public final static int PPPOE_STATE_DISCONNECT = 0x01;
    public final static int PPPOE_STATE_CONNECTING = 0x02;
    public final static int PPPOE_STATE_CONNECT = 0x03;
    public final static int PPPOE_STATE_AUTHFAILED = 0x04;
    public final static int PPPOE_STATE_FAILED = 0x05;

    //eth
    public final static int ETH_MODE_DHCP = 0x01;
    public final static int ETH_MODE_MANUAL = 0x02;


    /**
     * Values sent to PlatformView.Event_EthStateChange by EthUtil_OnReceiveCBfun.
     */
    public final static int ETH_STATUS_CONNECTING = 0x00;
    public final static int ETH_STATUS_CHECKING = 0x01;
    public final static int ETH_STATUS_CONNECTED = 0x02;
    public final static int ETH_STATUS_OUTTIME = 0x03;
    public final static int ETH_STATUS_UNPLUG = 0x04;

    /**
     * Set by the constructor and used by the PPPoE settings methods and by the Ethernet receiver's
     * connectivity checks, including the checks made on the Timer thread.
     */
    private static Context con = null;

    private static EthUtil instance = null;


    private  EthUtil(Context con){
        EthUtil.con = con;
        mEthp = EthernetManager.getInstance(con);
        mPppoep = PppoeManager.getInstance();
    }

    /**
     * A null context gives null and creates nothing; once the instance exists, later contexts are
     * ignored.
     */
    public synchronized static EthUtil getInstance(Context con){
        if(null==con){
            return null;
        }
        if(instance==null){
            instance = new EthUtil(con);
        }
        DebugUtil.v(LTAG, "synchronized EthUtil getInstance");
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has succeeded.
     */
    public static EthUtil getInstance(){
        return instance;
    }

    public boolean EthUtil_GetEnableState(){
        int state = mEthp.getEthernetState();
        // Only manager state 2 counts as enabled; every other value gives false.
        if (state == 2){
            return true;
        }
        return false;
    }

    public int EthUtil_Open(boolean open, int Config){
        // Only the flag reaches the manager; the result is always 0.
        mEthp.setEthernetEnabled(open);
        return 0;
    }

    public boolean EthUtil_IsConfiged(){
        if(mEthp.isEthernetConfigured()){
            return true;
        }
        return false;
    }

    public boolean EthUtil_IsConnected(Context con) {
        // Uses the context argument, not the stored one, to fetch the Ethernet NetworkInfo from
        // ConnectivityManager.
        ConnectivityManager cm =(ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo eth = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if(eth.isConnected()){
            return true;
        }
        return false; // true 已连接，false 未连接
    }

    public boolean EthUtil_IsEthDeviceAdded() {
        // True only when the manager returns exactly 1.
        if (1==mEthp.isCableConnected()){
            return true;
        }
        return false;    //true 网线接入
    }

    public int EthUtil_GetConnectStatus(){
        return 0;
    }

    public DhcpInfo EthUtil_GetDhcpInfo(){
        return mEthp.getDhcpInfo();
    }

    public void EthUtil_IpInfo(PlatformView netView){

        if( netView == null){
            return;
        }

        // Preset values, reported only when the manager has no DhcpInfo.
        String ipaddr = "192.168.0.1";
        String gateway = "192.168.0.1";
        String dns = "192.168.0.1";
        String netmask = "255.255.255.0";

        DhcpInfo info = EthUtil_GetDhcpInfo();
        int type = EthUtil_GetEthMode();
        // Either branch calls UpdateIpInfo exactly once, with the mode from EthUtil_GetEthMode (1
        // dhcp, 2 manual, 0 other); with DhcpInfo present, all four fields are converted by
        // Int2Ip.
        if( info != null ){
            ipaddr = Int2Ip(info.ipAddress);//e.g 192.168.100.186
            gateway = Int2Ip(info.gateway);
            dns = Int2Ip(info.dns1);
            netmask = Int2Ip(info.netmask);
            netView.UpdateIpInfo(type, ipaddr, gateway, dns, netmask);
        }else{
            netView.UpdateIpInfo(type, ipaddr, gateway, dns, netmask);
        }           
    }

    public String EthUtil_GetMacAddr(){
        // Every interface-specific query uses the fixed name in IFace.
        return mEthp.getMacAddress(IFace);
    }

    public boolean EthUtil_HasProxy(){
        return mEthp.hasProxy();
    }
    public boolean EthUtil_GetProxyOn(){
        return mEthp.getProxyOn();
    }
    public int EthUtil_SetProxyOn(boolean on){
        mEthp.setProxyOn(on);
        return 0;
    }
    public int EthUtil_SetProxyParam(String host,String port, String exclusion){
        mEthp.setProxy(host,port, exclusion);
        return 0;
    }
    public String EthUtil_GetProxyParam(String conf){
        // Maps the three public key names onto the manager's proxy setting names; any other key
        // returns null. conf must not be null, because equals is called on it.
        if(conf.equals("PROXY_HOST")){
            return mEthp.getProxy("ethernet_proxy_host");
        }else if(conf.equals("PROXY_PORT")){
            return mEthp.getProxy("ethernet_proxy_port");
        }else if(conf.equals("PROXY_EXCLUSION")){
            return mEthp.getProxy("ethernet_proxy_exclusion");
        }
        return null;
    }

    public String EthUtil_GetDeviceName(){
        return IFace;
    }

    public int EthUtil_GetNetLinkStatus(){
        return mEthp.getNetLinkStatus(IFace);
    }

    public int EthUtil_GetEthMode(){
        String  mode = mEthp.getEthernetMode();
        // Strings are compared exactly, so "DHCP" in capitals gives 0.
        if (mode.equals("dhcp")){
            return ETH_MODE_DHCP;
        }else if (mode.equals("manual")) {
            return ETH_MODE_MANUAL;
        }
        return 0;
    }

    public int EthUtil_SetEthMode(int mode, String ip, String mask, String dns, String gateway){
        // A mode other than the two constants changes nothing; the result is 0 in every case. DHCP
        // passes a null DhcpInfo, while manual converts each address string with lookupHost into a
        // fresh DhcpInfo.
        if( mode == ETH_MODE_DHCP ){
            mEthp.setEthernetMode("dhcp",null);
        }else if ( mode == ETH_MODE_MANUAL ){
            DhcpInfo info = new DhcpInfo();
            info.ipAddress = mEthp.lookupHost(ip);
            info.netmask = mEthp.lookupHost(mask);
            info.dns1 = mEthp.lookupHost(dns);
            info.gateway = mEthp.lookupHost(gateway);
            mEthp.setEthernetMode("manual",info);
        }
        return 0;
    }

    public void EthUtil_Setfilter(IntentFilter filter){
        // Call this on the filter before registering the receiver that calls
        // EthUtil_OnReceiveCBfun, so that it receives ETH_ACTION.
        filter.addAction(ETH_ACTION);
    }

    public void EthUtil_OnReceiveCBfun(Context context, Intent intent, final PlatformView netview){

        if( netview == null ){
            return;
        }

        String action = intent.getAction();
        if(action.equals(ETH_ACTION)){
            // A missing extra reads as 0 and is treated like a plug event.
            int ethernetStateEvent = intent.getIntExtra("ETHERNET_state",0);
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            // Connectivity is checked first: if Ethernet is already connected, CONNECTED is
            // reported at once, whatever the event code.
            if(!EthUtil_IsConnected(con)){
                // 4: 网线拔出
                if(ethernetStateEvent != 4){
                    netview.Event_EthStateChange(ETH_STATUS_CONNECTING,0);
                    // Set before the timer starts so that a later unplug event, which clears it,
                    // makes the next timer tick cancel the timer.
                    EthPlug = true;
                    // Only one timer polls at a time: an earlier one is cancelled and the retry
                    // count starts again for the new one.
                    if(null != EthTimer){
                        EthTimer.cancel();
                    }
                    EthConnectReTry = 0;
                    // Timer runs its tasks on its own background thread, so CONNECTED and OUTTIME
                    // reach netview from that thread, not from the caller's.
                    final Timer timer = new Timer();
                    EthTimer = timer;
                    // 每3秒检查一次连接状态，最多重试10次
                    timer.schedule(new TimerTask(){
                        public void run(){
                            // An unplug event clears EthPlug; the next tick then stops this timer
                            // without sending anything.
                            if(EthPlug){
                                if( EthUtil_IsConnected(con)){
                                    EthConnectReTry = 0;
                                    netview.Event_EthStateChange(ETH_STATUS_CONNECTED,0);
                                    // timer is the local captured here, so each task cancels only
                                    // its own timer, even after EthTimer points to a newer one.
                                    timer.cancel();
                                }else{
                                    // Timing: the first check runs at 3 s, so ten failed checks
                                    // end at 30 s with OUTTIME and the timer stops.
                                    EthConnectReTry++;
                                    if (EthConnectReTry >= 10){
                                        netview.Event_EthStateChange(ETH_STATUS_OUTTIME,0);
                                        EthConnectReTry = 0;
                                        timer.cancel();
                                    }
                                }
                            }else{
                                timer.cancel();
                            }
                        }
                    }, 3000, 3000);
                }else{
                    // Unplug path: CHECKING is sent now and UNPLUG 3 s later, but only if no plug
                    // event has set EthPlug again in the meantime.
                    netview.Event_EthStateChange(ETH_STATUS_CHECKING,0);
                    EthPlug = false;
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            if(!EthPlug){
                                netview.Event_EthStateChange(ETH_STATUS_UNPLUG,0);

                            }
                        }
                    }, 3000);
                }
            }else{
                netview.Event_EthStateChange(ETH_STATUS_CONNECTED,0);
            }
        }

    }

    public boolean EthPPPoeUtil_IsSupportPPPoe(){
        // Always true; the manager is not asked.
        return true;
    }

    public int EthPPPoeUtil_GetStatus(){
        // An unrecognised string gives 0; a null status string would throw, because equals is
        // called on it.
        String pppoeState = mPppoep.getPppoeStatus();
        if(pppoeState.equals("disconnect")){
            return PPPOE_STATE_DISCONNECT;
        }else if (pppoeState.equals("connecting")){
            return PPPOE_STATE_CONNECTING;
        }else if (pppoeState.equals("connect")){
            return PPPOE_STATE_CONNECT;
        }else if (pppoeState.equals("authfailed")){
            return PPPOE_STATE_AUTHFAILED;
        }else if (pppoeState.equals("failed")){
            return PPPOE_STATE_FAILED;
        }
        return 0;
    }

    /**
     * Same mapping as EthPPPoeUtil_GetStatus but for a string taken from a broadcast, so events
     * and queries use identical codes.
     */
    private int EthPPPoeUtil_ParseStatus(String pppoeState){
        if(pppoeState.equals("disconnect")){
            return PPPOE_STATE_DISCONNECT;
        }else if (pppoeState.equals("connecting")){
            return PPPOE_STATE_CONNECTING;
        }else if (pppoeState.equals("connect")){
            return PPPOE_STATE_CONNECT;
        }else if (pppoeState.equals("authfailed")){
            return PPPOE_STATE_AUTHFAILED;
        }else if (pppoeState.equals("failed")){
            return PPPOE_STATE_FAILED;
        }
        return 0;
    }

    public boolean EthPPPoeUtil_GetEnableState(){
        // The enabled flag lives in Settings.Secure under pppoe_status with a default of 0, so an
        // unset value means disabled.
        int status = Settings.Secure.getInt(con.getContentResolver(), "pppoe_status",0); 
        if(1 == status){
            return true;
        }
        return false;
    }

    public int EthPPPoeUtil_SetEnableState(boolean state){
        // Writes the flag that EthPPPoeUtil_GetEnableState reads back; writing Settings.Secure
        // needs the WRITE_SECURE_SETTINGS permission.
        Settings.Secure.putInt(con.getContentResolver(),"pppoe_status",state? 1 : 0);
        return 0;
    }

    public int EthPPPoeUtil_Enable(String user, String pwd){
        // Steps run in order: interface, then any credentials, then dial. A null user or password
        // skips that setter, and the enabled flag is set whatever the dial does.
        mPppoep.PppoeSetInterface(IFace);
        if( null != user ){
            mPppoep.PppoeSetUser(user);
        }
        if( null !=  pwd ){
            mPppoep.PppoeSetPW(pwd);
        }
        mPppoep.PppoeDialup();
        EthPPPoeUtil_SetEnableState(true);
        return 0;
    }

    public int EthPPPoeUtil_DisEnable(){
        // Hangs up only when the status is connected; other states, including connecting, are left
        // alone, and the stored pppoe_status flag is not cleared here.
        int status = EthPPPoeUtil_GetStatus();
        if(PPPOE_STATE_CONNECT == status){
            mPppoep.PppoeHangUp();
        }
        return 0;
    }

    public String EthPPPoeUtil_GetUser(){
        return mPppoep.PppoeGetUser();
    }

    public String EthPPPoeUtil_GetPW(){
        return mPppoep.PppoeGetPW();
    }

    public String EthPPPoeUtil_GetIPAddr(){
        return mPppoep.getIpaddr();
    }

    public String EthPPPoeUtil_GetRoute(){
        return mPppoep.getRoute();
    }

    public String EthPPPoeUtil_GetDns1(){
        return mPppoep.getDns1();
    }

    public String EthPPPoeUtil_GetDns2(){
        return mPppoep.getDns2();
    }
    public String EthPPPoeUtil_GetMask(){
        return mPppoep.getMask();
    }

    public void EthPPPoeUtil_Setfilter(IntentFilter filter){
        // Both actions are needed so that EthPPPoeUtil_OnReceiveCBfun can reach both of its
        // branches.
        filter.addAction("com.mstar.android.pppoe.PPPOE_STATE_ACTION");
        filter.addAction(PPPOE_ACTION);
    }

    public void EthPPPoeUtil_OnReceiveCBfun(Context context, Intent intent, PlatformView netview){

        if( netview == null ){
            return;
        }

        String action = intent.getAction();
        if(action.equals("com.mstar.android.pppoe.PPPOE_STATE_ACTION")){
            // The raw string is kept so that a later PPPOE_ACTION can report it again without
            // asking the manager.
            mPppoeState = intent.getStringExtra("PppoeStatus");
            int status = EthPPPoeUtil_ParseStatus(mPppoeState);
            netview.Event_PPPoeStateChange(status,0);
        }else if(action.equals(PPPOE_ACTION)){
            // Before any state broadcast has arrived nothing is cached, so the manager's current
            // status is reported.
            int status = (null == mPppoeState) ? EthPPPoeUtil_GetStatus() : EthPPPoeUtil_ParseStatus(mPppoeState);
            netview.Event_PPPoeStateChange(status,0);
        }
    }

    /**
     * The lowest byte becomes the first octet. Example: 0x04030201 gives 1.2.3.4. An int argument
     * is sign-extended, but masking each shifted value with 0xFF keeps every octet within 0..255,
     * so 0xC8000000 prints 0.0.0.200.
     */
    public static String Int2Ip(long ipInt){
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Interface name used for the MAC address, link status, device name and the PPPoE interface.
     */
    static final String IFace = "eth0";
    /**
     * Actions added by the Setfilter methods and matched by the OnReceiveCBfun methods.
     */
    public static final String ETH_ACTION = "com.mstar.android.ethernet.ETHERNET_STATE_CHANGED";
    public static final String PPPOE_ACTION = "android.settings.pppoe.REFRESH_PPPOE_CHECKBOX_ACTION";
    private static EthernetManager mEthp = null;
    private static PppoeManager mPppoep = null;
    /**
     * Last PppoeStatus string from a state broadcast; null until one arrives.
     */
    private String mPppoeState = null;
    /**
     * volatile because the receiver's thread writes it and the Timer thread reads it on each tick.
     */
    private volatile boolean EthPlug = false;
    /**
     * Failed checks since the current timer started; reset when a new timer starts or a timer
     * finishes.
     */
    private int EthConnectReTry = 0;
    /**
     * Latest timer, kept so the next plug event can cancel it; cancelling a timer that has already
     * finished has no effect.
     */
    private Timer EthTimer = null;
}
