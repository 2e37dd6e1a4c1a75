// Stand-in for JPush's JPluginPlatformInterface (the vendor push plug-in that follows the activity's life cycle).
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JPluginPlatformInterface {
    private final Context context;

    public JPluginPlatformInterface(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Does nothing here; the real plug-in acts on these.
     */
    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /** The plug-in's result (request 10001) only says whether the vendor service is usable; nothing to resolve here. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        android.util.Log.d("JPlugin", context.getPackageName() + " plug-in result " + requestCode + "/" + resultCode);
    }
}
