/*
 * A barcode scan screen. `onStart` opens the scanner view's camera, decoding any barcode type but
 * only inside the scan box, and `onStop` closes it. A decoded string that contains "kxxx" and
 * parses as JSON opens OfflineReservationActivity with that key's value as customerId. Any other
 * string shows a toast, and every result closes the screen. The album text opens a one-image
 * picker under request code 188, and the chosen file's path goes to the scanner view for decoding.
 * Separate flashlight helpers open their own Camera instance in `mCamera` and release it.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.PictureSelector;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.config.PictureMimeType;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.entity.LocalMedia;

/**
 * Description : 二维码界面
 */

public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();
    @BindView(R.id.backIv)
    AppCompatImageView backIv;
    @BindView(R.id.zxingview)
    ZXingView zxingview;
    @BindView(R.id.tv_albumIv)
    TextView tv_albumIv;

    /**
     * Refers to the same view as `zxingview`, looked up again in `initView`. Every scanner call in
     * this class goes through this field.
     */
    private ZXingView mZXingView;
    /**
     * Set only by `openFlashLight` and cleared by `closeFlashLight`. While it is null,
     * `isFlashlightOn` reaches its catch and returns false.
     */
    private Camera mCamera;// 声明相机
    private Camera.Parameters mParameters;// 相机参数


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView(View view) {
        // Must come before the listener calls below, because `backIv` and `tv_albumIv` stay null
        // until binding.
        ButterKnife.bind(this);
        mZXingView = findViewById(R.id.zxingview);
        // Sends scan results and camera errors to the Delegate methods of this activity.
        mZXingView.setDelegate(this);
        backIv.setOnClickListener(this);
        tv_albumIv.setOnClickListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opened here and closed in `onStop`, so the camera runs only while the screen is visible.
        mZXingView.startCamera(); // 打开摄像头开始预览

        mZXingView.showScanRect();
        // Pixels outside the drawn scan box are ignored when decoding.
        mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);

        mZXingView.changeToScanQRCodeStyle(); // 切换成扫描二维码样式
        mZXingView.setType(BarcodeType.ALL, null); // 扫描所有样式的条码
        mZXingView.startSpotAndShowRect(); // 显示扫描框并开始识别


    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        if (result != null && !result.equals("")) {
            // For example, `{"kxxx":"42"}` passes customerId "42". A string like "kxxx42" contains
            // the marker but fails JSON parsing, so the catch shows the toast instead.
            if (result.contains("kxxx")) {
                Intent intent = new Intent(this, OfflineReservationActivity.class);
                try {
                    JSONObject jo = new JSONObject(result);
                    intent.putExtra("customerId",jo.getString("kxxx"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CaptureActivity.this, "无法识别的内容", Toast.LENGTH_SHORT).show();
                }
                // Runs after a successful start and after a parse failure, so both paths close the
                // scanner.
                finish();
            } else {
                Toast.makeText(CaptureActivity.this, "无法识别的内容", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            Toast.makeText(CaptureActivity.this, "无法识别的内容", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Still runs after `finish()`, which only requests the close, so every result vibrates.
        // The two spot calls that follow leave recognition stopped.
        vibrate();
        mZXingView.startSpot(); // 开始识别
        mZXingView.stopSpot(); // 停止识别



    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logged; the user sees no message when the camera fails to open.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;

            case R.id.tv_albumIv:
                // Single-image pick with no camera button, no crop and no compression.
                // `onActivityResult` matches the request code 188.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())// 图片
                        .theme(R.style.picture_default_style)// 主题样式设置
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .sizeMultiplier(0.5f)// 加载图片大小 0~1之间
                        .openClickSound(false)// 是否开启点击声音 True or false
                        .withAspectRatio(1,1)// 裁剪比例
                        .cropCompressQuality(70)// 裁剪压缩质量 int
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .enableCrop(false)// 是否裁剪
                        .compress(false)// 是否压缩
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                        .scaleEnabled(false)//裁剪是否可放大缩小图片
                        .rotateEnabled(false)// 裁剪是否可旋转图片
                        .isDragFrame(false)// 是否可拖动裁剪框(固定)
                        .forResult(188);//结果回调onActivityResult code

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the result code is checked, so scanning resumes even when the picker is
        // cancelled.
        mZXingView.startSpotAndShowRect(); // 显示扫描框并开始识别
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 188:
                    // With `maxSelectNum(1)` the list holds the single chosen image, and its path
                    // is decoded as a local file.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    mZXingView.decodeQRCode(selectList.get(0).getPath()); // 识别本地照片

                    break;


            }
        }
    }

    /**判断闪光灯当前状态
     * @return isFlashlightOn return true打开，false关闭.
     */
    public boolean isFlashlightOn() {
        try {
            // Throws a NullPointerException when `openFlashLight` has not run; the catch turns
            // that into false.
            Camera.Parameters parameters = mCamera.getParameters();

            String flashMode = parameters.getFlashMode();
            // Only torch mode counts as on; any other flash mode, such as auto, returns false.
            if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                Log.i("-----", "一打开");
                return true;
            } else {
                Log.i("-----", "一关闭");
                return false;
            }
        } catch (Exception e) {
            Log.i("-----", "一错误 ");
            return false;
        }
    }

    /**
     * 打开闪光灯
     */
    private void openFlashLight() {
        mCamera = Camera.open();
        try {
            // A SurfaceTexture not attached to any screen view gives the preview a target, so
            // `startPreview` can run without a visible surface.
            mCamera.setPreviewTexture(new SurfaceTexture(0));
            mCamera.startPreview();

            // The flash mode takes effect only once the edited parameters are written back with
            // `setParameters`.
            mParameters = mCamera.getParameters();
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);//开启
            mCamera.setParameters(mParameters);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭闪光灯
     */
    private void closeFlashLight() {
        // Makes the call a no-op when no flashlight camera is open.
        if (mCamera != null) {
            mParameters = mCamera.getParameters();
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(mParameters);
            mCamera.stopPreview();
            // Releasing and then nulling lets a later `openFlashLight` open the camera again.
            mCamera.release();
            mCamera = null;
        }
    }
}
