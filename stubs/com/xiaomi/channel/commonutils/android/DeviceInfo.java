// Stand-in for the MiPush SDK's DeviceInfo (device id), as DotManager uses it.
package com.xiaomi.channel.commonutils.android;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
