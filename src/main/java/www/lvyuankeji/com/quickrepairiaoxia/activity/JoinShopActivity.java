/*
 * Drives a shop-joining form: the user enters a shop name, contact person and phone, an address
 * with coordinates and a shop photo, then submits after an SMS code check. On start, the AMap
 * location client fills the address and coordinates. A position picker (request 1) can overwrite
 * them. A bottom popup opens the camera or gallery (request 188), and the photo is shown and kept
 * as a Base64 PNG in photoUrl. On submit the inputs are validated and the SMS code is checked
 * asynchronously. Only a passing check leads to applyToJoin, which posts the shared fields and
 * finishes the activity on a success response.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.BitmapFileSetting;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CallPhoneUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CountDownTimerUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.GetVirtualKey;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.ObtainVerificationCode;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.PictureSelector;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.config.PictureMimeType;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.entity.LocalMedia;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.tools.ScreenUtils;

/**
 * The ids handled in widgetClick are the views registered here with setOnClickListener(this). The
 * dismiss listener lets the photo popup restore the window's dimmed alpha.
 */
public class JoinShopActivity extends BaseActivity implements PopupWindow.OnDismissListener {

    @BindView(R.id.network_tip)
    LinearLayout network_tip;

    @BindView(R.id.img_left_title)
    ImageView imgLeftTitle;
    @BindView(R.id.line_left)
    LinearLayout lineLeft;
    @BindView(R.id.txt_main_title)
    TextView txtMainTitle;
    @BindView(R.id.edit_join_shopename)
    EditText editJoinShopename;
    @BindView(R.id.edit_join_adress)
    TextView editJoinAdress;
    @BindView(R.id.edit_join_name)
    EditText editJoinName;
    @BindView(R.id.ed_join_tel)
    EditText edJoinTel;
    @BindView(R.id.tv_verification_code)
    TextView tv_verification_code;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.add_pic)
    ImageView addPic;
    @BindView(R.id.show_pic)
    ImageView showPic;
    @BindView(R.id.frame_show)
    FrameLayout frame_show;
    @BindView(R.id.del_pic)
    ImageView del_pic;
    private PopupWindow popupWindow;
    /**
     * Used as the popup's bottom offset so it sits above a virtual navigation bar; it is 0 when
     * the device has none.
     */
    private int navigationHeight; // 导航栏高度
    @BindView(R.id.tv_jiameng_sure)
    TextView tvSure;
    /**
     * Holds the Base64 text of the chosen photo and is sent as "url". It is empty until a photo is
     * encoded and reset to empty when the photo is deleted.
     */
    private String photoUrl = "";
    private Bitmap bitmap;
    /**
     * This is written by the location callback and by the picker result, whichever arrives last,
     * and is sent as "address".
     */
    private String Adress = "";

    /**
     * Both coordinates stay 0.0 until a location fix or picker result sets them, and applyToJoin
     * sends whatever value they hold.
     */
    private double longitude;// 经度
    private double latitude;// 纬度

    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 marks a successful fix. Only then are the address text, Adress and the
            // coordinates updated, and the client stopped so later fixes stop arriving. Failures
            // are only logged and leave the fields unchanged.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    double locationType = aMapLocation.getLocationType();
                    editJoinAdress.setText(aMapLocation.getAddress());
                    Adress = aMapLocation.getAddress();
                    longitude = aMapLocation.getLongitude();// 获取经度
                    latitude = aMapLocation.getLatitude();// 获取纬度
                    mLocationClient.stopLocation();
                    Log.e("Amap==经度：纬度", "locationType:" + locationType + ",latitude:" + latitude);

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };
    /**
     * Shown when the SMS code check succeeds and dismissed on every response path of applyToJoin.
     */
    LoadingDialog loadingDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_join_shop;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        loadingDialog = new LoadingDialog(this, "正在加载...", R.mipmap.ic_dialog_loading);
        ButterKnife.bind(this);
        // 获取虚拟按键的高度
        if (GetVirtualKey.checkDeviceHasNavigationBar(this)) {
            // Looks up the platform's navigation_bar_height dimension by name so its pixel size
            // can be read on this device.
            int identifier = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationHeight = getResources().getDimensionPixelSize(identifier);
            // 有虚拟按键
        } else {
            // 没有虚拟按键
            navigationHeight = 0;
        }

        txtMainTitle.setText("加盟门店");
        imgLeftTitle.setBackgroundResource(R.mipmap.ic_white_left);
        lineLeft = $(R.id.line_left);
        lineLeft.setOnClickListener(v -> finish());

        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // Location starts immediately on view setup; the listener stops the client after the first
        // successful fix.
        mLocationClient.startLocation();
        // 获取一次定位结果
        mLocationOption.setOnceLocation(true);

        addPic.setOnClickListener(this);
        del_pic.setOnClickListener(this);
        editJoinAdress.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // An empty phone number only shows a toast. Otherwise a countdown of 60000 ms in 1000 ms
        // ticks is shown on this view and a code is requested for the trimmed number. The number's
        // format is not checked here, unlike on submit.
        tv_verification_code.setOnClickListener(v -> {
            if (edJoinTel.getText().toString().trim().equals("")) {
                showToast("电话号码不能为空");
            }else {
                //开始计时
                new CountDownTimerUtils(tv_verification_code, 60000, 1000).start();
                ObtainVerificationCode.getSmsCode(this, edJoinTel.getText().toString().trim());
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void widgetClick(View v) {
        // The add_pic, del_pic, address and submit views are registered in initView. The three
        // popup buttons are registered in setOnPopupViewClick each time the popup is built.
        switch (v.getId()) {
            case R.id.add_pic:
                OpenPopWindown(addPic);
                break;
            // The null check covers a click arriving before any popup has been created.
            case R.id.cancel_btn2:
                if (popupWindow != null) popupWindow.dismiss();
                break;
            // Clearing photoUrl means a later submit sends an empty "url". The bitmap field is
            // left as it was.
            case R.id.del_pic:
                frame_show.setVisibility(View.GONE);
                addPic.setVisibility(View.VISIBLE);
                photoUrl = "";
                break;
            case R.id.edit_join_adress:
                // Request code 1 is handled in onActivityResult, where the picked address and
                // coordinates replace the current ones.
                startActivityForResult(new Intent(this, ChosePositionActivity.class), 1);
                break;
            case R.id.gaode_btn:
                // Opens the gallery for exactly one image with a 1:1 crop and compression. The
                // result comes back under request code 188. popupWindow is non-null here because
                // this button exists only inside the popup.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(1)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .sizeMultiplier(0.5f)
                        .openClickSound(false)
                        .withAspectRatio(1, 1)
                        .cropCompressQuality(70)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .enableCrop(true)          // 是否裁剪 true or false
                        .compress(true)            // 是否压缩 true or false
                        .freeStyleCropEnabled(true)     // 裁剪框是否可拖拽 true or false
                        .scaleEnabled(true)
                        .rotateEnabled(false)      // 裁剪是否可旋转图片 true or false
                        .isDragFrame(true)
                        .forResult(188);
                popupWindow.dismiss();
                break;

            //  拍照
            case R.id.tx_btn:
                // The camera path uses the same request code 188, so onActivityResult handles both
                // sources identically.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(1)
                        .previewImage(false)
                        .isCamera(false)
                        .isZoomAnim(false)
                        .sizeMultiplier(0.5f)
                        .openClickSound(false)
                        .withAspectRatio(1, 1)
                        .cropCompressQuality(70)
                        .minimumCompressSize(100)
                        .synOrAsy(false)
                        .enableCrop(true)          // 是否裁剪 true or false
                        .compress(true)            // 是否压缩 true or false
                        .freeStyleCropEnabled(true)     // 裁剪框是否可拖拽 true or false
                        .scaleEnabled(true)
                        .rotateEnabled(false)      // 裁剪是否可旋转图片 true or false
                        .isDragFrame(true)
                        .forResult(188);
                popupWindow.dismiss();
                break;
            case R.id.tv_jiameng_sure:
                // 校验输入后核对短信验证码
                if (editJoinShopename.getText().toString().trim().equals("")) {
                    showToast("店铺名不能为空");
                } else if (editJoinName.getText().toString().trim().equals("")) {
                    showToast("用户名不能为空");
                } else if (edJoinTel.getText().toString().trim().equals("")) {
                    showToast("电话不能为空");
                } else if (!CallPhoneUtils.getInstance().checkMobileNumber(edJoinTel.getText().toString().trim())) {
                    showToast("电话号码不正确");
                    edJoinTel.setText("");
                } else {
                    //将查询的验证码输入，进行结果查询
                    SMSSDK.getInstance().checkSmsCodeAsyn(edJoinTel.getText().toString().trim(), edit_code.getText().toString().trim(), new SmscheckListener() {
                        @Override
                        public void checkCodeSuccess(String result) {
                            loadingDialog.show();
                            applyToJoin();
                            Log.i("checkSmsCode", "successs");
                        }

                        @Override
                        public void checkCodeFail(int errorCode, String errorMessage) {
                            showToast("验证码不正确,请重新输入！");
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context context) {

    }

    /**
     * Returns early while a popup is already showing, so repeated taps do not stack windows.
     * Otherwise it builds a fresh popup each time. Giving it a background drawable and
     * outside-touchable lets taps outside close it. It is anchored to the bottom, offset upward by
     * navigationHeight, and the window is dimmed to alpha 0.5 until onDismiss restores 1.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void OpenPopWindown(View parent) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.map_navgation_sheet,
                null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM,
                0, navigationHeight);
        popupWindow.setOnDismissListener(this);
        setOnPopupViewClick(popupView);
        setBackgroundAlpha(0.5f);
    }

    /**
     * Sends all three popup buttons back to widgetClick, where they are told apart by id.
     */
    private void setOnPopupViewClick(View view) {
        TextView tx_btn = view.findViewById(R.id.tx_btn);
        TextView gaode_btn = view.findViewById(R.id.gaode_btn);
        TextView canel_btn = view.findViewById(R.id.cancel_btn2);

        tx_btn.setVisibility(View.VISIBLE);
        tx_btn.setText("拍照");
        gaode_btn.setText("从相册获取");

        tx_btn.setOnClickListener(this);
        gaode_btn.setOnClickListener(this);
        canel_btn.setOnClickListener(this);

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // 在dismiss中恢复透明度
        setBackgroundAlpha(1f);
        popupWindow.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the address, coordinates
        // and photo untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Adress = data.getStringExtra("address");
                    editJoinAdress.setText(Adress);
                    // A missing coordinate extra falls back to 0.
                    longitude = data.getDoubleExtra("longitude", 0);
                    latitude = data.getDoubleExtra("latitude", 0);
                    break;
                case 188:
                    addPic.setVisibility(View.GONE);
                    frame_show.setVisibility(View.VISIBLE);
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String FileUrl = "file://" + selectList.get(0).getCompressPath();
                    bitmap = BitmapFileSetting.getBitMBitmap(FileUrl);
                    if (bitmap != null) {
                        int width = bitmap.getWidth(); // 方便进行计算长宽的比例
                        //设置对应的imageView的宽高（计算比例）
                        int height = bitmap.getHeight();
                        // The preview height is scaled to the screen width while keeping the
                        // image's aspect ratio. For example, a 1080-pixel screen and an 800x600
                        // bitmap give 1080 * 600 / 800 = 810. Multiplying before dividing avoids
                        // losing the fraction in integer division.
                        int mHeight = (ScreenUtils.getScreenWidth(this) * height / width);
                        ViewGroup.LayoutParams layoutParams = showPic.getLayoutParams();
                        layoutParams.height = mHeight;
                        showPic.setLayoutParams(layoutParams);
                    }
                    // Picasso loads the same file into the preview even when decoding to a bitmap
                    // failed. In that case the height is not adjusted and no Base64 is produced.
                    Picasso.with(this).load("file://" + selectList.get(0).getCompressPath()).into(showPic);
                    if (bitmap != null) {
                        encodeShopPhoto(bitmap);
                    }
                    break;
            }
        }
    }

    /**
     * Writes the bitmap as PNG into memory and Base64-encodes the bytes into photoUrl. PNG is
     * lossless, so the quality value 80 has no effect. Closing a ByteArrayOutputStream does not
     * discard its contents, so toByteArray still returns the full image. The encoded text is about
     * four thirds the byte count, with line breaks added by Base64.DEFAULT.
     */
    private void encodeShopPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] bytes = baos.toByteArray();
            Log.i("---------------------", "图片的大小：" + bytes.length);
            photoUrl = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
        } else {
            showToast("正在压缩图片，请稍后！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放定位（定位失败或未定位到时仍在运行）
        mLocationClient.onDestroy();
    }

    //网络状态判断，-1 无网络时显示提示
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    //###################################   申请加盟接口对接   ##############################################

    private void applyToJoin() {
        final MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> strParams = new HashMap<>();
        strParams.put("name", editJoinShopename.getText().toString().trim()); // 店铺名称
        strParams.put("url", photoUrl); // 门店照片
        strParams.put("address", Adress); // 店铺地址
        strParams.put("phoneNumber", edJoinTel.getText().toString().trim()); // 联系人电话
        strParams.put("dutyPeople", editJoinName.getText().toString().trim()); // 负责人
        strParams.put("longitude", longitude+""); // 经度
        strParams.put("latitude", latitude+""); // 纬度
        strParams.put("access_token", PrefUtil.getString(this, "access_token", ""));
        myOkHttp.post()
                .url("https://www.repairshop.example:7070/xxapp/protect/addSellerStateS.do")
                .params(strParams)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // A missing "success" or "message" key throws JSONException. That is
                            // caught below and also dismisses the dialog, with no toast.
                            if (response.getString("success").equals("true")) {
                                showToast("申请成功，等待后台审核，切勿重复提交！");
                                // The activity closes only when the server reports success. Any
                                // other reply shows the server's message and keeps the form open
                                // for another try.
                                finish();
                            } else {
                                showToast(response.getString("message"));
                            }
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // Any transport or HTTP failure shows the same generic toast and dismisses
                        // the loading dialog, leaving the form as it was.
                        showToast("登录失败，请稍后重新尝试.....");
                        loadingDialog.dismiss();
                    }
                });
    }

}
