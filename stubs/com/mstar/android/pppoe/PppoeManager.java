/*
 * Stand-in for the box's PPPoE dialer (a device) with the provider's access concentrator: the
 * account that the concentrator accepts and the addresses it assigns are public fields that
 * callers set.
 */
package com.mstar.android.pppoe;

public class PppoeManager {
    private static PppoeManager instance = null;

    /** Concentrator side: the account it accepts and the addresses it assigns. */
    public String accountUser = null;
    public String accountPassword = null;
    public String assignedIpaddr = null;
    public String assignedRoute = null;
    public String assignedDns1 = null;
    public String assignedDns2 = null;
    public String assignedMask = null;

    private String iface = null;
    private String user = null;
    private String pw = null;
    private String status = "disconnect";
    private String ipaddr = null;
    private String route = null;
    private String dns1 = null;
    private String dns2 = null;
    private String mask = null;

    public static synchronized PppoeManager getInstance() {
        if (instance == null) {
            instance = new PppoeManager();
        }
        return instance;
    }

    public void PppoeSetInterface(String iface) {
        this.iface = iface;
    }

    public void PppoeSetUser(String user) {
        this.user = user;
    }

    public void PppoeSetPW(String pw) {
        this.pw = pw;
    }

    public String PppoeGetUser() {
        return user;
    }

    public String PppoeGetPW() {
        return pw;
    }

    public String getPppoeStatus() {
        return status;
    }

    public void PppoeDialup() {
        if (iface == null) {
            status = "failed";
        } else if (user != null && user.equals(accountUser) && pw != null && pw.equals(accountPassword)) {
            status = "connect";
            ipaddr = assignedIpaddr;
            route = assignedRoute;
            dns1 = assignedDns1;
            dns2 = assignedDns2;
            mask = assignedMask;
        } else {
            status = "authfailed";
        }
    }

    public void PppoeHangUp() {
        status = "disconnect";
        ipaddr = null;
        route = null;
        dns1 = null;
        dns2 = null;
        mask = null;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public String getRoute() {
        return route;
    }

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public String getMask() {
        return mask;
    }
}
