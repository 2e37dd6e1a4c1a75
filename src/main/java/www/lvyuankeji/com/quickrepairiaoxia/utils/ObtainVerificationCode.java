/*
 * Asks the JPush SMS SDK to text a verification code to a phone number and reports the outcome
 * only as a toast.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscodeListener;

public class ObtainVerificationCode {
    boolean flag;


    /**
     * 发送短信验证码的方法
     */
    public static void getSmsCode(Context context, String phone) {

        Log.d("ysk-test", "sms:" + phone);
        // Asynchronous: the method returns at once and the listener runs later with the captured
        // context.
        SMSSDK.getInstance().getSmsCodeAsyn(phone, "152039", new SmscodeListener() {
            @Override
            public void getCodeSuccess(String uuid) {
                // The returned uuid is not kept; success is only shown.
                Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                Log.i("-------------------", "uuid:" + "成功");
            }

            @Override
            public void getCodeFail(int errno, String errmsg) {
                Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                Log.i("-------------------", "uuid:" + "失败=" + errmsg);
            }
        });
    }
}
