// Stand-in for BGA QRCode's QRCodeView: no camera here, so the view is a plain dark preview area with the
// scan box over it. A decoded camera frame arrives through onFrameDecoded(text) and goes to the delegate
// while spotting is on.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public abstract class QRCodeView extends FrameLayout {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final View preview;
    protected final ScanBoxView scanBoxView;
    protected Delegate delegate;
    protected BarcodeType barcodeType = BarcodeType.ALL;
    protected Map<DecodeHintType, Object> hintMap;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new View(context);
        preview.setBackgroundColor(Color.DKGRAY);
        preview.setVisibility(INVISIBLE);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(INVISIBLE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** hintMap null: decode every format the type allows. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        this.barcodeType = barcodeType;
        this.hintMap = hintMap;
    }

    public void changeToScanQRCodeStyle() {
        scanBoxView.invalidate();
    }

    /**
     * Only shows the dark preview and opens no camera, so unlike the library,
     * onScanQRCodeOpenCameraError and onCameraAmbientBrightnessChanged are never called.
     */
    public void startCamera() {
        cameraOpen = true;
        preview.setVisibility(VISIBLE);
    }

    public void stopCamera() {
        stopSpot();
        scanBoxView.setVisibility(INVISIBLE);
        cameraOpen = false;
        preview.setVisibility(INVISIBLE);
    }

    public void startSpot() {
        if (!cameraOpen) startCamera();
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void showScanRect() {
        scanBoxView.setVisibility(VISIBLE);
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void onDestroy() {
        stopCamera();
        handler.removeCallbacksAndMessages(null);
        delegate = null;
    }

    /** A camera frame whose content was decoded to text; handed to the delegate only while spotting. */
    public boolean onFrameDecoded(String text) {
        if (!spotting || delegate == null) return false;
        delegate.onScanQRCodeSuccess(text);
        return true;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
