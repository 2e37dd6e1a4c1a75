/*
 * Lazily created singleton that starts phone calls, plus a static check of mobile-number format.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import java.util.regex.Pattern;

/**
 * 拨打电话、校验手机号
 */
public class CallPhoneUtils {
    private static CallPhoneUtils instance;

    public static CallPhoneUtils getInstance() {
        if (instance == null) {
            instance = new CallPhoneUtils();
        }
        return instance;
    }

    /**
     * 有拨号权限时直接拨出，否则打开拨号盘并填好号码
     */
    public void CallPhone(Activity activity, String phone) {
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // ACTION_CALL dials at once and needs CALL_PHONE. ACTION_DIAL only opens the dialer with
        // the number filled in. The number is appended to "tel:" as given.
        Intent intent = new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 11位手机号，1开头，第二位3-9
     */
    public static boolean checkMobileNumber(String mobileNumber) {
        // "13812345678" passes, "12812345678" fails on its second digit, and null returns false
        // instead of throwing.
        return mobileNumber != null && Pattern.matches("^1[3-9]\\d{9}$", mobileNumber);
    }
}
