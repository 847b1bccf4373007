/*
 * Watches external storage mount and eject broadcasts and passes them on to registered USBIFace
 * listeners. One shared instance comes from getInstance and holds a broadcast receiver and a
 * listener list. Callers register the receiver with Storage_Register, add or remove listeners
 * through AddCBfun, and unregister with Storage_UnRegister. On a mount or eject, the receiver
 * works out a slot number from the path and calls every listener with a plug event and then a
 * mount event.
 */
package com.platform.curr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.platform.USBIFace;
import com.platform.util.DebugUtil;

import java.util.ArrayList;

public class StroageDrv {

	private static final String LTAG = "StroageDrv";
	
	private static Context cont = null;
	
	private static StroageDrv instance=null;
	
	public static final int STORAGE_SD = 0;
	public static final int STORAGE_USB1 = 1;
	public static final int STORAGE_USB2 = 2;
	
	/*android 回调导出函数参数*/
	public static final int CBFUN_REMOVE = 0;
	public static final int CBFUN_ADD = 1;
	
	public static final int USB_PLUG = 0;
	public static final int USB_UNPLUG = 1;
	
	public static final String STORAGE_SD_PATH = "/mnt/ext_sd";
	public static final String STORAGE_USB1_PATH = "/mnt/usb/sda1";
	public static final String STORAGE_USB2_PATH = "/mnt/usb/sdb1";
	public static final String STORAGE_USB_COMM_PATH = "usb" ;
	
	/**接口变量USB插入判断 **/
	public static final int USB_ISEXIST_NO = 0;
	public static final int USB_ISEXIST_USB1 = 1;
	public static final int USB_ISEXIST_USB2 = 2;
	public static final int USB_ISEXIST_USB1_AND_USB2 = 3;
	
	/**
	 * Ids other than the three STORAGE_ constants fall through every branch and return an empty
	 * string.
	 */
	public static String GetStroagePath(int id){
		
		String tmp = "";
		
		if(id == STORAGE_SD){
			tmp = STORAGE_SD_PATH;
		}else if(id == STORAGE_USB1){
			tmp = STORAGE_USB1_PATH;
		}else if(id == STORAGE_USB2){
			tmp = STORAGE_USB2_PATH;
		}
		
		return tmp;
	}
	
	private SDCardReceiver sdCardReceiver = null; 
	/**
	 * Listeners are notified in insertion order, and adding does not check for duplicates, so the
	 * same listener added twice is called twice.
	 */
	private ArrayList<USBIFace> IFacelist = null; 
	/**
	 * Holds the slot from the last mount or eject path, and -1 when the path matched neither slot.
	 */
	private int currPlugIndex = -1; 
	
	/**
	 * The context goes into the static field, so it is shared by the class rather than kept per
	 * instance.
	 */
	private StroageDrv(Context con){
		cont = con;
		
		sdCardReceiver = new SDCardReceiver();
		IFacelist = new ArrayList<USBIFace>(); 
		
	}
	
	/**
	 * A null context returns null without creating anything; the first non-null context is kept
	 * and any later context is ignored.
	 */
	public static synchronized StroageDrv getInstance(Context con){
		if(null == con)
			return null;
		
		if(instance==null){
			instance=new StroageDrv(con);
		}
		DebugUtil.v(LTAG, "synchronized EthUtil getInstance");
		return instance;
	}
	//固定视为USB1和USB2均已插入
	public int ExUSBIsExisted(){
		return USB_ISEXIST_USB1_AND_USB2;
	}
	
	/**
	 * The media filter needs the "file" data scheme because mount and eject intents carry a file
	 * Uri; without it those broadcasts would not match. The same receiver is registered under both
	 * filters.
	 */
	public void Storage_Register(Context context){
		
		//USB插入的注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");	
		context.registerReceiver(sdCardReceiver, intentFilter);
		
		//U盘mount的注册广播
		IntentFilter intentFilters = new IntentFilter();
		intentFilters.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilters.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilters.addDataScheme("file");   
		context.registerReceiver(sdCardReceiver, intentFilters);
		
	}
	/**
	 * Unregistering the receiver removes both registrations made above; Android throws
	 * IllegalArgumentException if it was never registered.
	 */
	public void Storage_UnRegister(Context context){
		context.unregisterReceiver(sdCardReceiver); 
	}
	
	/**
	 * A null listener is ignored, and an add value other than CBFUN_ADD or CBFUN_REMOVE changes
	 * nothing.
	 */
	public void AddCBfun(int add ,USBIFace iface){
		
		if(iface == null) return ;
		
		if(IFacelist == null) IFacelist = new ArrayList<USBIFace>(); 
		
		synchronized(this){
			if(add == CBFUN_ADD){
				IFacelist.add(iface);
			}	
			if(add == CBFUN_REMOVE){
				// Removal deletes every equal entry; the index steps back after each removal so the
				// entry that slid into that slot is checked too.
				if(IFacelist.size() == 0) return ;
					
				for(int index=0 ; index < IFacelist.size() ; index++){
					if( iface.equals(IFacelist.get(index)) ){
						IFacelist.remove(index--);
					}
				}			
			}
		}
	}
	
	private class SDCardReceiver extends BroadcastReceiver {  
		public void onReceive(Context context, Intent intent) 
		{ 
			String action = intent.getAction(); 
			String path = "";
			
			// Device attach and detach broadcasts arrive here but trigger no callbacks.
			if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED") || 
					action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
				 
			} else if(action.equals(Intent.ACTION_MEDIA_MOUNTED)) { 
				  
				  path = intent.getData().getPath();   
				  // The character two before the end picks the slot, so "/mnt/usb/sda1" maps to
				  // USB1 and "/mnt/usb/sdb1" to USB2; any other path gives -1, not an earlier slot.
				  currPlugIndex = -1;
				  if('a' == path.charAt( path.length() - 2)){ 
					   currPlugIndex = StroageDrv.STORAGE_USB1;
				  }else if('b' == path.charAt( path.length() - 2) ){ 
					   currPlugIndex = StroageDrv.STORAGE_USB2;
				  }
				  		  
				  // Each listener gets Event_UsbPlug with the slot and then Event_Mount with the
				  // full path, both flagged USB_PLUG.
				  if(IFacelist.size() > 0){
					  for(int index=0 ; index < IFacelist.size() ; index++){
						  USBIFace iface = IFacelist.get(index);
						  iface.Event_UsbPlug(currPlugIndex, StroageDrv.USB_PLUG); 	
						  iface.Event_Mount(path, StroageDrv.USB_PLUG); 
					  }			
				  }
				 	    
			} else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
				// Mirrors the mount branch but flags USB_UNPLUG; for "/mnt/ext_sd" the character
				// at index 9 is 's', so the slot stays -1.
				path = intent.getData().getPath();    
				currPlugIndex = -1;
				if('a' == path.charAt( path.length() - 2) ){ 
					currPlugIndex = StroageDrv.STORAGE_USB1;
				}else if('b' == path.charAt( path.length() - 2) ){ 
					currPlugIndex = StroageDrv.STORAGE_USB2;
				}
				
				if(IFacelist.size() > 0){
					 for(int index=0 ; index < IFacelist.size() ; index++){
						 USBIFace iface = IFacelist.get(index);
						 iface.Event_UsbPlug(currPlugIndex, StroageDrv.USB_UNPLUG); 	
						 iface.Event_Mount(path, StroageDrv.USB_UNPLUG);
					 }			
				}
				
			} 
		} 
	}
}
