/*
 * Static helpers that restart the device or hand an update or data wipe to recovery through
 * RecoverySystem. The three recovery helpers return 0 when the call returns and 1 when it throws,
 * and they log the error.
 */
package com.platform.curr;

import android.content.Context;
import android.content.Intent;
import android.os.RecoverySystem;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class SysReBootUtils {

    private static final String TAG = "RebootUtils";

    // 正常重启
    public static void rebootNormal(Context context) {
        Log.w(TAG, "!!! REBOOT NORMAL !!!");
        // The confirm extra set to false skips the confirmation prompt, and NEW_TASK is required
        // when the context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_REBOOT);
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 安装包并重启
    public static int rebootInstallPackage(Context context, File packFile) {
        Log.w(TAG, "!!! REBOOT INSTALL PACKAGE !!!");
        try {
            // installPackage reboots into recovery, so returning 0 means only that the call came
            // back without throwing.
            RecoverySystem.installPackage(context, packFile);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    // 安装包但不重启
    public static int installPackageWithoutReboot(Context context, File packFile) {
        Log.w(TAG, "!!! INSTALL PACKAGE !!!");
        try {
            // Queues the package to be applied on the next boot and does not restart now.
            RecoverySystem.scheduleUpdateOnBoot(context, packFile);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    // 重启后格式化用户数据
    public static int rebootWipeUserData(Context context) {
        Log.w(TAG, "!!! REBOOT WIPE USER DATA !!!");
        try {
            // Only IOException is caught here; any other exception reaches the caller, unlike the
            // two helpers above.
            RecoverySystem.rebootWipeUserData(context);
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "Can't perform rebootInstallPackage", e);
            return 1;
        }
    }

}
