/*
 * Static helpers that read and write one private SharedPreferences file, where other code keeps
 * values such as the user id, access token and session id. Every write uses commit, which writes
 * synchronously and whose success result is dropped.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;

public class PrefUtil {
    /**
     * Renaming this file would leave every value stored under the old name unreadable to these
     * helpers.
     */
    private final static String SHARE_PREFS_NAME = "qcxx";

    public static void putBoolean(Context context,String key, boolean value) {
        context.getSharedPreferences(SHARE_PREFS_NAME,Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context,String key, boolean defValue) {
        return context.getSharedPreferences(SHARE_PREFS_NAME,Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }


    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SHARE_PREFS_NAME,Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SHARE_PREFS_NAME,Context.MODE_PRIVATE)
                .getString(key, defValue);
    }


    public static void putInt(Context context,String key, int value) {
        context.getSharedPreferences(SHARE_PREFS_NAME,Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    public static int getInt(Context context,String key, int defValue) {
        return context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(key, defValue);
    }

    /**
     * Removes every key in the file, including the stored session values.
     */
    public static void clear(Context context) {
        context.getSharedPreferences(SHARE_PREFS_NAME,Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    //清空指定key对应的String值
    public static void clearStringKey(Context context,String key) {
        // Stores an empty string rather than removing the key, so later getString calls return ""
        // instead of their default.
        context.getSharedPreferences(SHARE_PREFS_NAME,Context.MODE_PRIVATE)
                .edit().putString(key,"").commit();
    }

}
