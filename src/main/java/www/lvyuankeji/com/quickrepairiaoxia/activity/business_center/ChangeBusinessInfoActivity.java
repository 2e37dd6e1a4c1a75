/*
 * Lets a seller edit the shop name, phone, opening hours and picture, then posts the changes to
 * the server. initView reads the current values from the launching Intent and fills the form. The
 * underlined change-image text opens a bottom sheet whose camera and gallery buttons start the
 * picture picker with request code 188, and onActivityResult turns the compressed image into a
 * Base64 string kept in photoUrl. The confirm button validates the fields and calls
 * jsonpUpdateMineFromSeller, which sends the form plus stored login values and closes the screen
 * on success. The shared LoadingDialog is shown before the post and dismissed in every response
 * path.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.BitmapFileSetting;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CallPhoneUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.GetVirtualKey;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PerioDateUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.PictureSelector;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.config.PictureMimeType;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.entity.LocalMedia;

public class ChangeBusinessInfoActivity extends BaseActivity implements PopupWindow.OnDismissListener {


    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs in initView; it is null before
     * that.
     */
    @BindView(R.id.edit_busin_tel)
    EditText edit_busin_tel;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.line_chose)
    LinearLayout lineChose;
    private String sellerId;
    private String path;
    private LinearLayout network_tip;
    private PopupWindow popupWindow;
    /**
     * Bottom offset for the picture sheet in pixels. initView sets it to the system navigation bar
     * height, or to 0 when the device has no bar.
     */
    private int navigationHeight;
    Bitmap bitmap;
    /**
     * Base64 text of the chosen picture. It stays empty when no picture was picked, and in that
     * case the empty string is sent as the url parameter.
     */
    private String photoUrl = "";
    private EditText editName;
    private String SellerName;
    private String SellerPhone;
    private String SellerTime;
    private ImageView change_busin_iamge;
    private TextView txt_main_title;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private TextView tvChangeImg;
    private TextView tvOk;
    private Dialog dialog;
    LoadingDialog loadingDialog;
    private LinearLayout line_left;
    private LinearLayout toolBar;

    @Override
    public int bindLayout() {
        return R.layout.activity_change_business_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Only -1 shows the network tip; 0 and 1 hide it, and any other value leaves it as it was.
        switch (netMobile) {
            case 1:
                network_tip.setVisibility(View.GONE);
                break;
            case 0:
                network_tip.setVisibility(View.GONE);
                break;
            case -1:
                network_tip.setVisibility(View.VISIBLE);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // The null check covers a cancel click when no sheet exists. The two picture cases
            // below have no check because their buttons live only inside the sheet, so the sheet
            // exists whenever they are clicked.
            case R.id.cancel_btn2:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            //图库选择
            case R.id.gaode_btn:
                // Gallery picking takes one image, cropped to a 1:1 frame and compressed. The code
                // 188 must match the case in onActivityResult that reads the result.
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
                        .cropCompressQuality(70)//裁剪压缩质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步或异步压缩
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .rotateEnabled(false) // 裁剪是否可旋转图片
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .forResult(188);
                popupWindow.dismiss();
                break;
            //相机拍照
            case R.id.tx_btn:
                // Uses the same options as the gallery case but opens the camera. It shares
                // request code 188, so both sources go through one result path.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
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
                        .cropCompressQuality(70)//裁剪压缩质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步或异步压缩
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .rotateEnabled(false) // 裁剪是否可旋转图片
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .forResult(188);
                popupWindow.dismiss();
                break;
            case R.id.tv_change_img:
                /**
                 * 修改头像的点击
                 */
                OpenPopWindown(tvChangeImg);
                break;
        }
    }

    @Override
    public void initView(View view) {
        //将activity与布局文件绑定
        ButterKnife.bind(this);
        // The navigation bar height is read from the platform dimension by name, and the sheet is
        // raised by this amount so it sits above the bar.
        if (GetVirtualKey.checkDeviceHasNavigationBar(this)) {
            int identifier = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationHeight = getResources().getDimensionPixelSize(identifier);
        } else {
            navigationHeight = 0;
        }
        // sellerId is only read again when the update is posted. path is handed straight to
        // Picasso below.
        sellerId = getIntent().getStringExtra("sellerId");
        path = getIntent().getStringExtra("path");
        SellerName = getIntent().getStringExtra("SellerName");
        SellerPhone = getIntent().getStringExtra("SellerPhone");
        SellerTime = getIntent().getStringExtra("SellerTime");
        loadingDialog = new LoadingDialog(this, "正在请求数据...", R.mipmap.ic_dialog_loading);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title.setText("修改个人信息");
        line_left = $(R.id.line_left);
        // Tapping the left title area closes the screen without sending anything.
        line_left.setOnClickListener(v -> finish());
        editName = $(R.id.edit_busin_name);
        change_busin_iamge = $(R.id.change_busin_iamge);
        // Both the change-image row and the underlined text route clicks to widgetClick, but only
        // the text's id has a case there, so a tap on the row outside the text does nothing.
        $(R.id.line_change_img).setOnClickListener(this);
        tvChangeImg = $(R.id.tv_change_img);
        tvChangeImg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //加下划线
        tvChangeImg.setOnClickListener(this);
        tvOk = $(R.id.tv_change_ok);

        SellerName = getIntent().getStringExtra("SellerName");
        SellerPhone = getIntent().getStringExtra("SellerPhone");
        SellerTime = getIntent().getStringExtra("SellerTime");

        editName.setText(SellerName);
        edit_busin_tel.setText(SellerPhone);
        // SellerTime must be non-null and hold a '-', as in "08:00-20:00"; without a '-', hours[1]
        // throws ArrayIndexOutOfBoundsException. Extra '-' pieces are ignored.
        String[] hours = SellerTime.split("-");
        tvStartTime.setText(hours[0]);
        tvEndTime.setText(hours[1]);
        // If the path fails to load, the launcher icon is shown in its place.
        Picasso.with(this)
                .load(path)
                .error(R.mipmap.ic_launcher)
                .into(change_busin_iamge);
        // The split pieces go to the time picker setup so it opens at the times passed in.
        initTimeChose(hours);
    }

    @Override
    public void setListener() {
        // Checks run in order and stop at the first failure: empty name, then empty phone, then
        // phone format. A bad format also clears the phone field. Only when all checks pass is the
        // loading dialog shown and the update sent, and the response handlers dismiss the dialog
        // again.
        tvOk.setOnClickListener(v -> {
            if (editName.getText().toString().trim().equals("")) {
                showToast("商家店铺名不能为空");
            } else if (edit_busin_tel.getText().toString().trim().equals("")) {
                showToast("商家店铺电话不能为空");
            } else {
                if (!CallPhoneUtils.checkMobileNumber(edit_busin_tel.getText().toString().trim())) {
                    showToast("电话号码格式有误，请重新输入");
                    edit_busin_tel.setText("");
                } else {
                    loadingDialog.show();
                    jsonpUpdateMineFromSeller(this);

                }
            }
        });
    }

    private void initTimeChose(String[] hours) {
        // The listener keeps the original hours array, so each time the picker opens it is seeded
        // with the times from the Intent, not with times chosen since.
        lineChose.setOnClickListener(v -> {
            PerioDateUtil perioDateUtil = new PerioDateUtil();
            perioDateUtil.getDateTime(ChangeBusinessInfoActivity.this, tvStartTime, tvEndTime, hours[0], hours[1]);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                if (resultCode == RESULT_OK) {
                    // Only the first item is used, and its compressed file path is both shown in
                    // the picture view and decoded. With maxSelectNum(1) there is a single item.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Picasso.with(this)
                            .load("file://" + selectList.get(0).getCompressPath())
                            .into(change_busin_iamge);
                    //读取压缩后的图片
                    bitmap = BitmapFileSetting.getBitMBitmap("file://" + selectList.get(0).getCompressPath());
                    // The decoded bitmap becomes photoUrl. If decoding returned null, photoUrl
                    // keeps its previous value and a wait message is shown.
                    updateRepairPortrait(bitmap);
                }
                break;
        }
    }

    private void updateRepairPortrait(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the platform ignores the quality value 80, and the byte size
            // depends only on the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            try {
                // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray below
                // still returns the written bytes.
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] png = baos.toByteArray();
            Log.i("---------------------", "图片的大小：" + png.length);
            // Base64.DEFAULT wraps lines, so the string contains line breaks, and the whole text
            // is posted as url.
            photoUrl = Base64.encodeToString(png, 0, png.length, Base64.DEFAULT);
        } else {
            showToast("正在压缩图片，请稍后！");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void OpenPopWindown(View layout) {
        // A second tap while the sheet is open is ignored, so sheets never stack.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // 获取自定义布局文件map_navgation_sheet.xml的视图
        View popupWindow_view = LayoutInflater.from(ChangeBusinessInfoActivity.this)
                .inflate(R.layout.map_navgation_sheet, null);
        //创建PopupWindow实例
        popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The sheet is anchored to the window bottom and lifted by navigationHeight. The listener
        // set next restores the dimmed background on any dismissal, including taps outside.
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, navigationHeight);
        popupWindow.setOnDismissListener(this);
        setOnPopupViewClick(popupWindow_view);
        // 设置背景半透明
        setBackgroundAlpha(0.5f);
    }

    /**
     * Buttons in the inflated sheet share the activity's click handler, so each of their ids needs
     * a case in widgetClick.
     */
    private void setOnPopupViewClick(View popupWindow_view) {
        TextView txPhoto = popupWindow_view.findViewById(R.id.tx_btn);
        TextView galleryPhoto = popupWindow_view.findViewById(R.id.gaode_btn);
        TextView cancel_btn = popupWindow_view.findViewById(R.id.cancel_btn2);
        txPhoto.setVisibility(View.VISIBLE);
        txPhoto.setText("拍照");
        galleryPhoto.setText("从相册获取");
        txPhoto.setOnClickListener(this);
        galleryPhoto.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
    }

    /**
     * Window alpha applies to the whole activity window: 0.5 dims it while the sheet is up, and
     * 1.0 restores it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
        // Calling dismiss on a PopupWindow that has already closed returns without effect.
        popupWindow.dismiss();
    }

    /**
     * Builds the update form from the current view contents and stored login values, then posts it
     * asynchronously. The handlers run later, after this method has returned.
     */
    public void jsonpUpdateMineFromSeller(Context mContext) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params = new HashMap<String, String>();
        // Stored preference values fall back to the empty string when absent, so the keys are
        // always sent.
        params.put("managerId", PrefUtil.getString(mContext, "usernameID", ""));
        params.put("sellerId", sellerId);
        params.put("sellerName", editName.getText().toString().trim());
        params.put("phoneNumber", edit_busin_tel.getText().toString().trim());
        params.put("startTime", tvStartTime.getText().toString().trim());
        params.put("endTime", tvEndTime.getText().toString().trim());
        params.put("url", photoUrl);
        params.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));
        // Adds the current time in milliseconds, so each request carries a different value.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://api.quickrepair.example:7070/xxapp/protect/jsonpUpdateMineFromSeller.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // On success the screen closes before the object field is read. A
                            // missing success, object or jsonpCode key throws JSONException and
                            // lands in the catch, which still dismisses the dialog.
                            if (response.getString("success").equals("true")) {
                                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                                ChangeBusinessInfoActivity.this.finish();

                                String object = response.getString("object");
                                // A value of 2 characters or fewer skips the getJSONObject call. A
                                // longer value that is not an object throws into the catch below.
                                if (object.length() > 2) {
                                    response.getJSONObject("object");
                                }
                            } else {
                                Intent intent = new Intent();
                                // jsonpCode -1 opens LoginActivity. Any other failure only shows a
                                // toast and keeps the form open.
                                if (response.getString("jsonpCode").equals("-1")) {  //登录超时
                                    Toast.makeText(mContext, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(mContext, LoginActivity.class);
                                    ChangeBusinessInfoActivity.this.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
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
                        Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }
}
