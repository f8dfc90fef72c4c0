/*
 * Opens screens in other apps. One method starts a fixed activity in another package with preset
 * extras. The other opens the system app-details settings page for a given package, but only when
 * the manufacturer string is exactly Xiaomi.
 */
package com.star.kxhgr.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class MiuijumpUtils {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context. Nothing catches the
     * failure if the target component is not installed, so it reaches the caller.
     */
    public  static  void jumplingquxianjin(Context context){

        ComponentName componentName = new ComponentName("com.kuaishou.nebula",
                "com.yxcorp.gifshow.growth.activity.GrowthRouterActivity");

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        intent.putExtra("this",-1323155456);
        intent.putExtra("id",130);
        intent.putExtra("api",1);
        intent.putExtra("p",24618);
        intent.putExtra("c",394);
        context.startActivity(intent);

    }

    /**
     * Does nothing on other manufacturers. If starting settings fails, the exception is printed
     * and not rethrown.
     */
    public static void jumpToPermissionsEditorActivity(Context context, String pkgname) {
        if (isMIUI()){
            Log.e("TAG", "jumpToPermissionsEditorActivity: " );
            try {
                Log.e("TAG", "jumpToPermissionsEditorActivity:123 " );
                //跳转到应用详情
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", pkgname, null);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean isMIUI() {
        String device = Build.MANUFACTURER;
        Log.e("TAG", "isMIUI: "+device );
        // The comparison is exact and case-sensitive, so a value such as "xiaomi" returns false.
        if (device.equals("Xiaomi")) {
            return true;
        } else {
            return false;
        }
    }
}
