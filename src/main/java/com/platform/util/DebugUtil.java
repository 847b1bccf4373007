/*
 * Level-gated logging wrappers that write every message under one shared tag, with the caller's
 * tag put in front of the message.
 */
package com.platform.util;

import android.util.Log;

public class DebugUtil {

	private static final int DEBUG_LEVEL_VERBOSE=0x00;
	private static final int DEBUG_LEVEL_DEBUG=0x01;
	private static final int DEBUG_LEVEL_INFO=0x02;
	private static final int DEBUG_LEVEL_WARN=0x03;
	private static final int DEBUG_LEVEL_ERROR=0x04;
	
	/**
	 * At WARN only w and e print, while v, d and i are suppressed; lowering this constant turns
	 * the others on.
	 */
	public static final int DEBUG_LEVEL=DEBUG_LEVEL_WARN;
	static final String LTAG="ZHQ";

	public static final void v(String tag, String msg){
		if(DEBUG_LEVEL<=DEBUG_LEVEL_VERBOSE)
			Log.v(LTAG, ">>>>>>" + tag + ":"+ msg);
	}

	public static final void d(String tag, String msg){
		if(DEBUG_LEVEL<=DEBUG_LEVEL_DEBUG)
			Log.d(LTAG, ">>>>>>" + tag + ":"+ msg);
	}

	public static final void i(String tag, String msg){
		if(DEBUG_LEVEL<=DEBUG_LEVEL_INFO)
			Log.i(LTAG, ">>>>>>" + tag + ":"+ msg);
	}

	/**
	 * For example, w("StroageDrv", "x") logs ">>>>>>StroageDrv:x" under the shared tag.
	 */
	public static final void w(String tag, String msg){
		if(DEBUG_LEVEL<=DEBUG_LEVEL_WARN)
			Log.w(LTAG, ">>>>>>" + tag + ":"+ msg);
	}

	public static final void e(String tag, String msg){
		if(DEBUG_LEVEL<=DEBUG_LEVEL_ERROR)
			Log.e(LTAG, ">>>>>>" + tag + ":"+ msg);
	}
}
