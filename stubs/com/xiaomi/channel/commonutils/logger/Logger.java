// Stand-in for the MiPush SDK's Logger, as DotManager uses it.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class Logger {
    public static void info(String message) {
        Log.i("MiPush", message);
    }
}
