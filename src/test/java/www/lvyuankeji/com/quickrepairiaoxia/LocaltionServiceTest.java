/*
 * Drives LocaltionService under Robolectric, feeds it fake location fixes through GDLocationUtil's
 * static listener, and checks what reaches the test backend. startService clears the static
 * mListener field by reflection and then waits until the new service has set it again, so a fix is
 * only delivered once the service has asked for one. Three outcomes are covered. A good fix is
 * stored as one track row for the logged-in user. An expired session leads to login and stops the
 * service without storing a track. A failed fix only shows a toast.
 */
package www.lvyuankeji.com.quickrepairiaoxia;

import android.content.Intent;

import com.amap.api.location.AMapLocation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.utils.GDLocationUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocaltionServiceTest extends AppTest {
    /**
     * Stays null in a test that fails before startService, which is why stopService checks it
     * before destroying.
     */
    private ServiceController<LocaltionService> service;

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    /** The service asks for a fix at once (its timer's first run). */
    private void startService() throws Exception {
        Field listener = GDLocationUtil.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Clearing the field first means the waitFor below can only pass once the newly created
        // service has registered a listener, not because an earlier test left one behind.
        listener.set(null, null);
        service = Robolectric.buildService(LocaltionService.class).create();
        waitFor(() -> {
            try {
                // Reflective access throws the checked IllegalAccessException, which the lambda
                // condition cannot pass on, so it is rewrapped as an AssertionError that fails the
                // test.
                return listener.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The location SDK answers through the app's listener. */
    private void fix(double latitude, double longitude) throws Exception {
        startService();
        AMapLocation location = new AMapLocation("gps");
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Delivers the fix the way the SDK would, by calling the app's static locationListener
        // directly.
        GDLocationUtil.locationListener.onLocationChanged(location);
    }

    @Test
    public void eachFixIsUploaded() throws Exception {
        loginAs("13800000001");
        fix(30.5928, 114.3055);
        JSONArray tracks = backend.table("user_tracks");
        waitFor(() -> tracks.length() == 1);
        JSONObject track = tracks.getJSONObject(0);
        // Values come back as strings, so 30.5928 must round-trip exactly as "30.5928", and the
        // first test account must be userId "1".
        assertEquals("1", track.getString("userId"));
        assertEquals("30.5928", track.getString("latitude"));
        assertEquals("114.3055", track.getString("longitude"));
    }

    @Test
    public void expiredSessionLogsOutAndStops() throws Exception {
        loginAs("13800000001");
        // Emptying the backend's sessions makes the upload meet an expired session while the app
        // still holds its sessionId.
        backend.sessions.clear();
        fix(30.5928, 114.3055);
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The non-empty default "x" tells a stored empty sessionId apart from a missing key.
        assertEquals("", PrefUtil.getString(app(), "sessionId", "x"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, backend.table("user_tracks").length());
    }

    @Test
    public void failedFixUploadsNothing() throws Exception {
        loginAs("13800000001");
        startService();
        AMapLocation failed = new AMapLocation("lbs");
        // Type 0 with a connection error code stands for a failed fix, unlike the GPS type used in
        // fix.
        failed.setLocationType(0);
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
        GDLocationUtil.locationListener.onLocationChanged(failed);
        assertEquals("网络连接异常,获取定位失败！", waitForToast());
        assertEquals(0, backend.table("user_tracks").length());
    }
}
