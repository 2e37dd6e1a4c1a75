/*
 * Static wrapper around one AMap location client: init builds it for high-accuracy single fixes,
 * and getCurrentLocation stores a callback and starts locating. The shared listener forwards each
 * result to the latest callback. init must run before getCurrentLocation.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：init 建好定位客户端，getCurrentLocation 单次定位并把结果交给回调。
 */
public class GDLocationUtil {
    private static AMapLocationClient mlocationClient;
    /**
     * Holds only the latest callback; a second request before the first result replaces it, so
     * both results reach the newer callback.
     */
    private static MyLocationListener mListener;

    /** 定位客户端的监听：把结果交给当前回调 */
    public static final AMapLocationListener locationListener = aMapLocation -> {
        if (mListener != null) {
            mListener.result(aMapLocation);
        }
    };

    public interface MyLocationListener {
        void result(AMapLocation location);
    }

    public static void init(Context context) {
        // Application context, so the client keeps no activity alive.
        mlocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The client stops after one fix, so every request needs its own startLocation.
        option.setOnceLocation(true);
        mlocationClient.setLocationOption(option);
        mlocationClient.setLocationListener(locationListener);
    }

    /** 单次定位，结果回调给 listener */
    public static void getCurrentLocation(MyLocationListener listener) {
        // Stored before starting, so the coming result goes to this callback.
        mListener = listener;
        mlocationClient.startLocation();
    }
}
