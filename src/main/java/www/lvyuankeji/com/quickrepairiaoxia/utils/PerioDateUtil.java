/*
 * Lets the user pick a start and an end time in a dialog with two 24-hour pickers, then saves them
 * to the server. On confirm, an end that is not after the start is refused with a toast; otherwise
 * both labels show the new times at once and updateSeller posts them. The fields tie the two steps
 * together: getDateTime stores the labels and the context, and remembers the labels' earlier text
 * so that a failed or refused save can put it back. updateSeller therefore needs getDateTime to
 * have run first.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;

public class PerioDateUtil {
    /**
     * Text the labels showed before the last accepted change; it starts as the initial values and
     * is what a failed save restores.
     */
    private String endsTime;
    private String startTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private Context mContext;

    /**
     * setHour and getHour exist only from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getDateTime(Context context, TextView tvStartTime, TextView tvEndTime, String initialStart, String initialEnd) {
        this.tvStartTime = tvStartTime;
        this.tvEndTime = tvEndTime;
        mContext = context;
        startTime = initialStart;
        endsTime = initialEnd;
        View view = View.inflate(context, R.layout.common_datetime, null);
        TimePicker start_timepicker = (TimePicker) view
                .findViewById(R.id.start_timepicker);
        TimePicker end_timepicker = (TimePicker) view
                .findViewById(R.id.end_timepicker);
        start_timepicker.setIs24HourView(true);
        end_timepicker.setIs24HourView(true);
        // The pickers are preset only when both values are non-empty; each must be in H:mm form,
        // so "9:05" sets hour 9 and minute 5, while a null value or a part that is not a number
        // throws.
        if (!initialStart.equals("") && !initialEnd.equals("")) {
            String[] startParts = initialStart.split(":");
            start_timepicker.setHour(Integer.valueOf(startParts[0]));
            start_timepicker.setMinute(Integer.valueOf(startParts[1]));
            String[] endParts = initialEnd.split(":");
            end_timepicker.setHour(Integer.valueOf(endParts[0]));
            end_timepicker.setMinute(Integer.valueOf(endParts[1]));
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            // Hours are not padded but minutes are: 9 and 5 become "9:05".
            String start_hour = String.valueOf(start_timepicker.getHour());
            int min = start_timepicker.getCurrentMinute();
            String start_min;
            if (min < 10) {
                start_min = "0" + min;
            } else {
                start_min = String.valueOf(min);
            }
            String start = start_hour + ":" + start_min;
            String end_hour = String.valueOf(end_timepicker.getHour());
            int mins = end_timepicker.getCurrentMinute();
            String end_mins;
            if (mins < 10) {
                end_mins = "0" + mins;
            } else {
                end_mins = String.valueOf(mins);
            }
            String end = end_hour + ":" + end_mins;
            // Minutes since midnight, e.g. 9:05 gives 545 and 17:30 gives 1050.
            int startInt = Integer.parseInt(start_hour) * 60 + Integer.parseInt(start_min);
            int endInt = Integer.parseInt(end_hour) * 60 + Integer.parseInt(end_mins);

            // Equal times are refused too; the positive button closes the dialog either way, so
            // the user must reopen it to try again.
            if (startInt >= endInt) {
                Toast.makeText(mContext, "起始时间不等大于结束时间", Toast.LENGTH_SHORT).show();
            } else {
                // What the labels showed, for a failed save to put back.
                startTime = tvStartTime.getText().toString();
                endsTime = tvEndTime.getText().toString();
                tvStartTime.setText(start);
                tvEndTime.setText(end);
                // Labels are updated before the request; a failed request reverts them.
                updateSeller(start, end);
            }
        });
        builder.show();
    }

    /**
     * Saves the hours to the server. A failure or refusal is shown, and the labels get back the
     * hours shown before.
     */
    public void updateSeller(String start, String ends) {
        MyOkHttp httpbase = new MyOkHttp();
        Map<String, String> mapbase = new HashMap<>();
        mapbase.put("businessHours", start);
        mapbase.put("endtime", ends);
        // The server's id parameter takes the stored usernameID.
        mapbase.put("id", PrefUtil.getString(mContext, "usernameID", ""));
        mapbase.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        mapbase.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));
        mapbase.put("_", String.valueOf(System.currentTimeMillis()));
        httpbase.post()
                .url("https://www.repair-service.example:7070/xxapp/protect/updateSeller.do")
                .params(mapbase).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--------", "doPost onSuccess:" + response);
                        // optString gives an empty string for a missing key, so a reply without
                        // "success" counts as refused.
                        if (!response.optString("success").equals("true")) {
                            // A refusal takes the failure path, so the labels are reverted and the
                            // server's message is only logged.
                            onFailure(statusCode, response.optString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--------", "doPost onFailure:" + error_msg);
                        tvStartTime.setText(startTime);
                        tvEndTime.setText(endsTime);
                        // The same toast appears for a transport error and for a refusal.
                        Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
