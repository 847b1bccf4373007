/*
 * Checks PlatfUtil's static actions through the broadcasts and activity starts that Robolectric
 * records. It checks the manufacturer getters against values written to system properties first,
 * including the numeric parses of the serial number and software version.
 */
package com.platform.curr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatfUtilTest {

    private final PlatfUtil util = new PlatfUtil();

    @Test
    public void factoryResetBroadcastsMasterClear() {
        Application app = RuntimeEnvironment.getApplication();
        PlatfUtil.FactoryReset(app);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Exactly one broadcast is expected: MASTER_CLEAR, with the string extra from set to
        // restorefactory.
        assertEquals(1, sent.size());
        assertEquals(Intent.ACTION_MASTER_CLEAR, sent.get(0).getAction());
        assertEquals("restorefactory", sent.get(0).getStringExtra("from"));
    }

    @Test
    public void factoryTestAndMoreSettingsStartTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        PlatfUtil.FactoryTest(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.konka.factorytest.KFactoryActivity", started.getComponent().getClassName());
        // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK; the mask
        // tests that bit alone, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // An Activity context is used here, so no new-task flag is checked for the settings
        // screen.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PlatfUtil.DoMoreSettings(activity);
        assertEquals("com.android.settings.Settings",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manufacturerFactsReadTheirProperties() {
        // Robolectric keeps these properties in memory; each getter below is expected to return
        // one key's value unchanged.
        SystemProperties.set("persist.sys.konka.stbinfo.mf", "maker");
        SystemProperties.set("persist.sys.konka.stbinfo.model", "model");
        SystemProperties.set("persist.sys.konka.stbinfo.sn", "123456");
        SystemProperties.set("persist.sys.konka.stbinfo.rtime", "20170215");
        SystemProperties.set("persist.sys.konka.stbinfo.sw", "0x0102");
        SystemProperties.set("persist.sys.konka.stbinfo.hw", "hw1");
        SystemProperties.set("persist.sys.konka.stbinfo.ad", "ad1");
        SystemProperties.set("persist.sys.konka.adserver.url", "http://localhost/ad");
        SystemProperties.set("persist.sys.konka.stbinfo.mac", "00:11:22:33:44:55");

        assertEquals("maker", util.getManufacture());
        assertEquals("model", util.getManufactureModeId());
        assertEquals("123456", util.getManufactureSerialNumber());
        // Both serial-number getters read the same sn key.
        assertEquals("123456", util.getKonkaMartketSerialNumber());
        assertEquals("20170215", util.getManufactureReleaseTime());
        assertEquals("0x0102", util.getManufactureSTBVersion());
        assertEquals("hw1", util.getManufactureHWVersion());
        assertEquals("ad1", util.getManufactureADVersion());
        assertEquals("http://localhost/ad", util.getManufactureADServerURL());
        assertEquals("00:11:22:33:44:55", util.getManufactureMacAddress());
    }

    @Test
    public void serialNumberParsesDecimalBeyondInt() {
        SystemProperties.set("persist.sys.konka.stbinfo.sn", "123456");
        assertEquals(123456L, util.getManufactureSerialNumberNum());
        SystemProperties.set("persist.sys.konka.stbinfo.sn", "4000000000");
        // 4000000000 is above Integer.MAX_VALUE (2147483647), so the value must be parsed as a
        // long; text that is not a decimal number gives -1.
        assertEquals(4000000000L, util.getManufactureSerialNumberNum());
        SystemProperties.set("persist.sys.konka.stbinfo.sn", "SN-12");
        assertEquals(-1L, util.getManufactureSerialNumberNum());
    }

    @Test
    public void stbVersionParsesPrefixedHexBeyondInt() {
        SystemProperties.set("persist.sys.konka.stbinfo.sw", "0x1A");
        assertEquals(26L, util.getManufactureSTBVersionNum());
        SystemProperties.set("persist.sys.konka.stbinfo.sw", "0X80000000");
        // A 0x or 0X prefix is accepted; 0x80000000 is 2147483648, one past the int range, so it
        // also needs a long.
        assertEquals(0x80000000L, util.getManufactureSTBVersionNum());
        SystemProperties.set("persist.sys.konka.stbinfo.sw", "1A");
        // Without the prefix, 1A is rejected with -1 rather than read as hex.
        assertEquals(-1L, util.getManufactureSTBVersionNum());
    }
}
