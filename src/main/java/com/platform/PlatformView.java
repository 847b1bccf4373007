/*
 * EthUtil reports Ethernet state, PPPoE state and IP details through these hooks; each one ignores
 * its arguments and returns 0.
 */
package com.platform;

public class PlatformView {

    public int Event_switchTooMore(int ret, int ext){return 0;}
    public int Event_EthStateChange(int state, int ext){return 0;}
    public int Event_PPPoeStateChange(int state, int ext){return 0;}
    public int UpdatePPPoeInfo(int obpen, String user, String pw){return 0;}
	public int UpdateIpInfo(int mode, String ip, String gateway, String dns, String netmask){return 0;}

}
