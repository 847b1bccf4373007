/*
 * Stand-in for the box's Ethernet service of eth0 (a device): settings are kept in plain fields,
 * and what the hardware or the network would report is a public field that callers set.
 */
package com.konka.settings.ethernet;

import android.content.Context;
import android.net.DhcpInfo;

public class EthernetManager {
    private static EthernetManager instance = null;

    /** Device side: cable plugged, link status and MAC address of the interface. */
    public boolean cableConnected = false;
    public int netLinkStatus = 0;
    public String macAddress = null;
    /** Network side: the lease that DHCP gave, null until there is one. */
    public DhcpInfo dhcpLease = null;

    private boolean enabled = false;
    private String mode = "dhcp";
    private boolean configured = false;
    private DhcpInfo manualInfo = null;
    private String proxyHost = null;
    private String proxyPort = null;
    private String proxyExclusion = null;
    private boolean proxyOn = false;

    public static synchronized EthernetManager getInstance(Context context) {
        if (instance == null) {
            instance = new EthernetManager();
        }
        return instance;
    }

    public void setEthernetEnabled(boolean enable) {
        enabled = enable;
    }

    public int getEthernetState() {
        return enabled ? 2 : 1;
    }

    public boolean isEthernetConfigured() {
        return configured;
    }

    public void setEthernetMode(String mode, DhcpInfo info) {
        this.mode = mode;
        manualInfo = info;
        configured = true;
    }

    public String getEthernetMode() {
        return mode;
    }

    public DhcpInfo getDhcpInfo() {
        return "manual".equals(mode) ? manualInfo : dhcpLease;
    }

    /** Dotted IPv4 to the DhcpInfo int, first octet in the lowest byte; anything else gives 0. */
    public int lookupHost(String host) {
        String[] parts = host == null ? new String[0] : host.split("\\.", -1);
        if (parts.length != 4) {
            return 0;
        }
        int addr = 0;
        try {
            for (int i = 3; i >= 0; i--) {
                int octet = Integer.parseInt(parts[i]);
                if (octet < 0 || octet > 255) {
                    return 0;
                }
                addr = (addr << 8) | octet;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return addr;
    }

    public int isCableConnected() {
        return cableConnected ? 1 : 0;
    }

    public int getNetLinkStatus(String iface) {
        return netLinkStatus;
    }

    public String getMacAddress(String iface) {
        return macAddress;
    }

    public void setProxy(String host, String port, String exclusion) {
        proxyHost = host;
        proxyPort = port;
        proxyExclusion = exclusion;
    }

    public String getProxy(String key) {
        if ("ethernet_proxy_host".equals(key)) {
            return proxyHost;
        } else if ("ethernet_proxy_port".equals(key)) {
            return proxyPort;
        } else if ("ethernet_proxy_exclusion".equals(key)) {
            return proxyExclusion;
        }
        return null;
    }

    public boolean hasProxy() {
        return proxyHost != null && !proxyHost.isEmpty();
    }

    public void setProxyOn(boolean on) {
        proxyOn = on;
    }

    public boolean getProxyOn() {
        return proxyOn;
    }
}
