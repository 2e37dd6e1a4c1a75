// Stand-in for the JPush SDK's JPushInterface (push setup and alias); no push server is reachable here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** A custom message pushed to this device: the broadcast JPush sends to the app's receiver. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** The message's extras as a JSON text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only records a flag; real JPush registers the device with its push server here.
     */
    public static void init(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("inited", true).apply();
    }

    /** Keeps the alias this device is registered under; the sequence number only labels the request. */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        if (debugMode) android.util.Log.d("JPush", "setAlias #" + sequence + ": " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("alias").apply();
        if (debugMode) android.util.Log.d("JPush", "deleteAlias #" + sequence);
    }
}
