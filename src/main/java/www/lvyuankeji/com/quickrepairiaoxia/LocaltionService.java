/*
 * Runs as a started background service that, every two minutes, gets the current position from
 * GDLocationUtil, checks with the server that the stored login is still valid, and only then
 * uploads the position as a track point. A Timer thread fires a TimerTask that posts a message to
 * a Handler, which requests the location. The callback stores the coordinates in fields and calls
 * getLogo. getLogo's success callback either ends the session or calls jsonpAddUserTrack, which
 * reads those fields. When the server reports the login as expired, the service clears the stored
 * credentials, opens LoginActivity and stops itself.
 */
package www.lvyuankeji.com.quickrepairiaoxia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.GDLocationUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class LocaltionService extends Service {
    /**
     * Set to the live instance in onCreate and reset to null in onDestroy. stopServices stops that
     * instance when it is set and otherwise stops the receiver.
     */
    private static LocaltionService running;
    private final Timer timer = new Timer();
    private TimerTask task;
    /**
     * Both are 0.0 until the first successful fix. The location callback writes them just before
     * calling getLogo, and jsonpAddUserTrack reads them later, so each upload sends the newest
     * fix.
     */
    double Latitude, Longitude;
    /**
     * Looper.myLooper() is read while Android constructs the service on the main thread, so
     * handleMessage and the location request start there rather than on the Timer thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Context context=LocaltionService.this;
            GDLocationUtil.getCurrentLocation((AMapLocation location) -> {
                // A location type of 0 counts as a failed fix. The error is logged and shown in a
                // toast, the coordinate fields keep their previous values, and this tick makes no
                // server call.
                if (location.getLocationType() == 0) {
                    Log.i("Amap==经度：纬度", location.getErrorInfo());
                    Log.i("xwxwxwxwxwx:", "" + location.getErrorCode());
                    Toast.makeText(context, "网络连接异常,获取定位失败！", Toast.LENGTH_SHORT).show();
                } else {
                    Longitude = location.getLongitude();
                    Latitude = location.getLatitude();
                    getLogo(context);
                }
                Log.e("Amap==经度：纬度", "locationType:" + location.getLocationType() + "Longitude" + location.getLongitude() + ",latitude:" + location.getLatitude());

            });
        }
    };

    public void stopServices() {
        (running != null ? running : this).stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        task = new TimerTask() {
            public void run() {
                // handleMessage never checks what, so any message posted to this handler triggers
                // a location request.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // A delay of 0 fires the first tick at once. The period of 1000 * 60 * 2 = 120000 ms
        // repeats it every two minutes, measured from the previous run's actual start.
        timer.schedule(task, 0, 1000 * 60 * 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("-------------", "销毁服务");
        // Cancelling ends the Timer's thread and all future ticks. A cancelled Timer cannot be
        // rescheduled, but each new service instance creates its own Timer.
        timer.cancel();
        running = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    private void jsonpAddUserTrack(final Context context) {
        try {
            MyOkHttp ok = new MyOkHttp();
            Map<String, String> params = new HashMap<>();
            params.put("latitude", "" + Latitude);
            params.put("longitude", "" + Longitude);
            params.put("access_token", PrefUtil.getString(context, "access_token", ""));
            params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
            params.put("userId", PrefUtil.getString(context, "usernameID", ""));
            // The "_" timestamp makes each request's parameter set differ from the previous one.
            params.put("_", String.valueOf(System.currentTimeMillis()));
            ok.post()
                    .url(GlobalConfig.jsonpAddUserTrack)
                    .params(params)
                    .tag(this)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.d("----", "d定位 onSuccess:" + response);
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            Log.d("----", "d定位:" + error_msg);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void getLogo(final Context context) {
        MyOkHttp ok = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("id", PrefUtil.getString(context, "usernameID", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        ok.post()
                .url(GlobalConfig.getLogIsTrue)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--logo--", "doPost onSuccess:" + response);
                        try {
                            // A missing key makes getString throw JSONException, which is only
                            // printed. A success value other than "true" also ends the chain, so
                            // nothing is uploaded on that tick.
                            if (response.getString("success").equals("true")) {
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                                    PrefUtil.putString(context, "Authority", "");
                                    PrefUtil.putString(context, "username", "");
                                    PrefUtil.putString(context, "password", "");
                                    PrefUtil.putString(context, "sessionId", "");
                                    PrefUtil.putString(context, "usernameID", "");
                                    PrefUtil.putString(context, "role", "");
                                    PrefUtil.putString(context, "id", "");
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivity.class);
                                    // NEW_TASK is required because the intent is started from a
                                    // Service context rather than an Activity. CLEAR_TASK removes
                                    // the existing activities, so the login screen is the only one
                                    // left.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    // stopSelf leads to onDestroy, which cancels the timer, so no
                                    // further location checks run after logout.
                                    stopSelf();
                                } else {
                                    jsonpAddUserTrack(LocaltionService.this);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failures are only logged; the next timer tick tries again.
                        Log.d("----", "doPost onFailure:" + error_msg);
                    }
                });
    }
}
