/*
 * Shows a bottom popup listing three map apps and a cancel button. Each choice builds that app's
 * navigation URI from the destination and launches the app by package. If the app is missing,
 * openMap falls back to any geo: handler, and then to a toast. The popupWindow field is shared by
 * both methods, so openMap always closes the popup from the latest dhPopupView call.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 导航：弹出地图选择框，把目的地交给所选的地图应用
 */
public class ChoseMapUtil {
    private Activity mActivity;
    /**
     * Replaced on each dhPopupView call; the cancel button and openMap dismiss whichever popup is
     * current.
     */
    private PopupWindow popupWindow;

    public ChoseMapUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param view      弹框所在窗口里的任一控件
     * @param latitude  目的地纬度
     * @param longitude 目的地经度
     * @param address   目的地地址
     */
    public void dhPopupView(View view, double latitude, double longitude, String address) {
        View popupView = LayoutInflater.from(mActivity).inflate(R.layout.pop_chose_map, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Coordinates become plain decimal text (39.9 gives "39.9"). The address is URI-encoded
        // once and reused in all three URIs.
        String lat = String.valueOf(latitude), lng = String.valueOf(longitude), name = Uri.encode(address);
        popupView.findViewById(R.id.tv_map_gaode).setOnClickListener(v -> openMap("com.autonavi.minimap",
                "androidamap://navi?sourceApplication=" + Uri.encode(mActivity.getPackageName())
                        + "&poiname=" + name + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2", latitude, longitude, address));
        popupView.findViewById(R.id.tv_map_baidu).setOnClickListener(v -> openMap("com.baidu.BaiduMap",
                "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + name
                        + "&coord_type=gcj02&mode=driving", latitude, longitude, address));
        popupView.findViewById(R.id.tv_map_tencent).setOnClickListener(v -> openMap("com.tencent.map",
                "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lng + "&to=" + name, latitude, longitude, address));
        popupView.findViewById(R.id.tv_map_cancel).setOnClickListener(v -> popupWindow.dismiss());
        // Shown at the bottom of the window that holds view, with no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 所选地图未安装时，交给任一能打开 geo: 地址的应用
     */
    private void openMap(String packageName, String uri, double latitude, double longitude, String address) {
        // Dismissed first, so the popup is gone whether or not any launch succeeds.
        popupWindow.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the intent to one package makes startActivity throw
        // ActivityNotFoundException when that app is not installed, which selects the fallback
        // below.
        intent.setPackage(packageName);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // For latitude 30.5, longitude 114.3 and address "X" this builds
            // geo:30.5,114.3?q=30.5,114.3(X).
            Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude
                    + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")"));
            try {
                mActivity.startActivity(geo);
            } catch (ActivityNotFoundException e1) {
                Toast.makeText(mActivity, "未安装地图应用", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
