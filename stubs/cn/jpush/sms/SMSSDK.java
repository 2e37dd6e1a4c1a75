// Stand-in for the JPush SMS SDK (SMSSDK): no phone network here, so a "sent" code is posted as an
// Android notification (title "SMS to <phone>", text = the code) and kept for the later check.
package cn.jpush.sms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

public class SMSSDK {
    public static final String CHANNEL_ID = "sms_codes";
    private static final SMSSDK INSTANCE = new SMSSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    private Context context;
    private long intervalTime;

    public static SMSSDK getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK for the app's process: codes and send times of an earlier start are gone. */
    public synchronized void initSdk(Context context) {
        this.context = context.getApplicationContext();
        codes.clear();
        sentAt.clear();
    }

    /** Minimum time in ms between two codes to the same phone. */
    public synchronized void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public synchronized void getSmsCodeAsyn(String phone, String templateId, SmscodeListener listener) {
        Long last = sentAt.get(phone);
        long now = SystemClock.elapsedRealtime();
        if (context == null) {
            main.post(() -> listener.getCodeFail(2993, "SDK not initialised"));
        } else if (phone == null || phone.isEmpty()) {
            main.post(() -> listener.getCodeFail(3001, "phone number is empty"));
        } else if (last != null && now - last < intervalTime) {
            main.post(() -> listener.getCodeFail(2996, "requests too frequent"));
        } else {
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            codes.put(phone, code);
            sentAt.put(phone, now);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "SMS", NotificationManager.IMPORTANCE_DEFAULT));
            }
            nm.notify(phone.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle("SMS to " + phone)
                    .setContentText(code)
                    .build());
            String uuid = templateId + "-" + phone + "-" + now;
            main.post(() -> listener.getCodeSuccess(uuid));
        }
    }

    public synchronized void checkSmsCodeAsyn(String phone, String code, SmscheckListener listener) {
        // The entered code is compared only with the last code kept in memory for that phone, and
        // it stays valid after a match; the JPush SDK checks the code at its server.
        boolean ok = code != null && code.equals(codes.get(phone));
        main.post(() -> {
            if (ok) listener.checkCodeSuccess(phone);
            else listener.checkCodeFail(3002, "wrong verification code");
        });
    }
}
