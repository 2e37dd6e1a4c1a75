/*
 * Shows short toasts through a lazily created shared instance. init must run first, because show
 * passes the stored context to Toast.makeText.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 购物车里的提示
 */
public class ToastHelper {
    private static ToastHelper instance;
    private Context mContext;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in.
        mContext = context.getApplicationContext();
    }

    public void show(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
