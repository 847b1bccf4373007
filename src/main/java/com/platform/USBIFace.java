/*
 * USB plug and mount callbacks; both bodies are empty.
 */
package com.platform;

public class USBIFace {
	
	/*
	 * 插拔USB回调函数
	 * */
	public void Event_UsbPlug(int usbindex, int event){}
	/*
	 * 插拔事件，或设备挂载事件回调函数
	 * */
	public void Event_Mount(String path, int event){}

}
