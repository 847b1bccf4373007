/*
 * Device utilities: static methods start system actions through a Context, and instance methods
 * read manufacturer details from persistent system properties. FactoryReset broadcasts the
 * master-clear intent, and FactoryTest and DoMoreSettings start explicit activities. The getters
 * return property strings; two of them parse numbers and return -1 when parsing fails.
 */
package com.platform.curr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemProperties;

public class PlatfUtil {
    static final String LTAG = "PlatfUtil"; 

    public static void FactoryReset(Context context) {
        Intent intent = new Intent(Intent.ACTION_MASTER_CLEAR);
        intent.putExtra("from", "restorefactory");
        // sendBroadcast returns at once, so nothing has happened yet when this method returns.
        context.sendBroadcast(intent);
    }
    public static void FactoryTest(Context context) {
        String pkg = "com.konka.factorytest";
        String cls = "com.konka.factorytest.KFactoryActivity";

        ComponentName component = new ComponentName(pkg, cls);
        Intent i = new Intent();
        // NEW_TASK lets this start from a non-Activity context, such as a service or the
        // application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setComponent(component);
        context.startActivity(i);
    }

    public static void DoMoreSettings(Context context) {
        Intent i = new Intent();
        ComponentName componentName = new ComponentName(
                "com.android.settings", "com.android.settings.Settings");
        i.setComponent(componentName);
        // Unlike FactoryTest, this adds no NEW_TASK flag, so it needs an Activity context.
        context.startActivity(i);
    }

    public String getManufacture(){
        // SystemProperties.get returns an empty string for an unset key, so these getters give an
        // empty string, not null, when the property is missing.
        return SystemProperties.get("persist.sys.konka.stbinfo.mf");
    } 

    public String getManufactureModeId(){
        return SystemProperties.get("persist.sys.konka.stbinfo.model");
    } 

    public String getManufactureSerialNumber(){
        return SystemProperties.get("persist.sys.konka.stbinfo.sn");
    }

    /**
     * Parses as long, so a serial that is not a decimal number or does not fit in a long gives -1.
     */
    public long getManufactureSerialNumberNum(){
        String serialNumStr = SystemProperties.get("persist.sys.konka.stbinfo.sn");
        long serialNum = -1;
        try{
            // Example: "00123" gives 123 and "-5" gives -5; a stored "-1" cannot be told apart
            // from a failed parse.
            serialNum = Long.valueOf(serialNumStr).longValue();
        }catch(NumberFormatException e){
            serialNum = -1;
        }
        return serialNum;
    }

    public String getManufactureReleaseTime(){
        return SystemProperties.get("persist.sys.konka.stbinfo.rtime");
    }

    public String getManufactureSTBVersion(){
        return SystemProperties.get("persist.sys.konka.stbinfo.sw");
    }

    public long getManufactureSTBVersionNum(){
        String stb =  SystemProperties.get("persist.sys.konka.stbinfo.sw");
        long stbNum = -1;
        // Only a 0x or 0X prefix is accepted; anything else, plain decimal included, gives -1.
        // Example: "0x1A2B" gives 6699, while "0x" alone leaves an empty string and also gives -1.
        if(stb.startsWith("0X") || stb.startsWith("0x")){
            try{
                // Long.valueOf rejects hex above 7FFFFFFFFFFFFFFF, so a larger value also gives -1.
                stbNum = Long.valueOf(stb.substring(2),16).longValue();
            }catch(NumberFormatException e){
                stbNum = -1;
            }
        }else{
            stbNum = -1;
        }
        return stbNum;
    }

    public String getManufactureHWVersion(){
        return SystemProperties.get("persist.sys.konka.stbinfo.hw");
    }

    public String getManufactureADVersion(){
        return SystemProperties.get("persist.sys.konka.stbinfo.ad");
    }

    public String getManufactureADServerURL(){
        return SystemProperties.get("persist.sys.konka.adserver.url");
    }

    public String getManufactureMacAddress(){
        return SystemProperties.get("persist.sys.konka.stbinfo.mac");
    }

    public String getKonkaMartketSerialNumber(){
        // Reads the same property as getManufactureSerialNumber, so both return the same string.
        return SystemProperties.get("persist.sys.konka.stbinfo.sn");
    }

    public String getAndroidVersion(){
        // The user-visible release string from Build, not a system property.
        return android.os.Build.VERSION.RELEASE;


    }
}
