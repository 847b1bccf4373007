/*
 * Holds the fixed build version string, which GetVer returns unchanged.
 */
package com.platform;

public class Platform {
	public static final String Version = "MSD6A801_Android440_20170215";
	
    public final static String GetVer()
    {
    	return Version;
    }

}
