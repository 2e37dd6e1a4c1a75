/*
 * Shows a portrait image fetched from the server by a path passed in the intent, and lets the user
 * replace it with a new photo or a gallery picture. Tapping the title bar's message frame opens a
 * bottom popup with the two choices. Either choice starts the picture selector with request code
 * 188 and closes the popup. onActivityResult takes the first compressed result, shows it, decodes
 * it to a Bitmap and hands it to updateRepairPortrait, which posts it as Base64 with the stored
 * login fields. initView and OpenPopWindown share popupWindow and navigationHeight, and the
 * loading dialog created in onActivityResult is dismissed by the upload callbacks.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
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
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.BitmapFileSetting;
import www.lvyuankeji.com.quickrepairiaoxia.utils.GetVirtualKey;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.PictureSelector;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.config.PictureMimeType;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.entity.LocalMedia;

/**
 * Implements OnDismissListener so that every way the popup closes ends in onDismiss, which undoes
 * the window dimming that OpenPopWindown applies.
 */
public class UploadImgeActivity extends BaseActivity implements PopupWindow.OnDismissListener {

    /**
     * Filled by ButterKnife.bind in initView through the companion view binder; it is null before
     * that call.
     */
    @BindView(R.id.image_pic)
    ImageView imagePic;
    /**
     * Created anew for each picture result and dismissed by whichever upload callback runs; it
     * stays null until the first result arrives.
     */
    LoadingDialog loadingDialog;

    private ImageView img_left_title;
    private TextView txt_main_title;
    private ImageView img_right_title;
    private LinearLayout toolBar;
    private LinearLayout line_left;
    private LinearLayout network_tip;
    private FrameLayout frame_message;
    private TextView tv_unread;

    //选择图片方式的弹窗
    private PopupWindow popupWindow;
    //距离底部的高度尺寸
    private int navigationHeight;

    @Override
    public int bindLayout() {
        return R.layout.activity_upload_imge;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void initView(View view) {
        // Binding has to come before the Picasso call below, which loads into imagePic.
        ButterKnife.bind(this);

        // The extra is appended to the upload directory as is; if it is missing, string
        // concatenation makes the URL end in the text null.
        String path = getIntent().getStringExtra("url");
        // NO_CACHE skips Picasso's memory-cache lookup, so the image is fetched again rather than
        // reused from memory. A failed load shows the launcher icon, and nothing is shown while
        // loading.
        Picasso
                .with(this)
                .load("https://www.repairshop.example:7070/upload/"+path)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(R.mipmap.ic_launcher)
                .noPlaceholder()
                .into(imagePic);


        // navigationHeight is the offset OpenPopWindown uses to lift the popup above an on-screen
        // navigation bar. It is read from the platform's navigation_bar_height dimension only when
        // GetVirtualKey reports such a bar, and is 0 otherwise, so the popup then sits at the very
        // bottom.
        if (GetVirtualKey.checkDeviceHasNavigationBar(this)) {
            final int id = this.getResources().getIdentifier("navigation_bar_height",
                    "dimen", "android");
            navigationHeight = this.getResources().getDimensionPixelSize(id);
        } else {
            navigationHeight = 0;
        }

        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_right_title.setBackgroundResource(R.mipmap.ic_more);

        frame_message = $(R.id.frame_message);
        tv_unread = $(R.id.tv_unread);
        // The message frame is made visible, with its unread badge hidden, because on this screen
        // it is the button that opens the picture popup.
        frame_message.setVisibility(View.VISIBLE);
        tv_unread.setVisibility(View.GONE);

        //设置左侧按钮图标
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);

        line_left = $(R.id.line_left);
        // The left title area closes the screen without a result; an upload only happens after a
        // picture comes back.
        line_left.setOnClickListener(v->{
            finish();
        });

        txt_main_title.setText("个人头像");

        frame_message.setOnClickListener(v->{
            // imagePic is only the anchor that showAtLocation needs; the popup's position comes
            // from Gravity.BOTTOM and navigationHeight.
            OpenPopWindown(imagePic);
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Codes 1 and 0 hide the offline banner, and -1 shows it; any other value leaves it as it
        // was.
        if (netMobile == 1) {
            //wifi
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            //数据
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            //无网络
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出选择图片方式的菜单
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void OpenPopWindown(View view) {

        // Returning early while the popup is showing keeps a second tap from stacking another
        // popup and dimming the window again.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // A fresh content view and PopupWindow are built on each opening and replace the field, so
        // setOnPopupViewClick wires the buttons of the current window.
        View contentView = LayoutInflater.from(this).inflate(R.layout.map_navgation_sheet, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key dismiss it, and that dismissal fires onDismiss.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The y offset raises the popup from the bottom edge: with a 144 px navigation bar it sits
        // 144 px up, and without a bar it sits at 0.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, navigationHeight);
        popupWindow.setOnDismissListener(this);
        setOnPopupViewClick(contentView);
        // Dims the activity window to half opacity; onDismiss restores it to 1.
        setBackgroundAlpha(0.5f);
    }

    /**
     * Reuses a sheet layout, relabels its two upper buttons as camera and gallery, and passes all
     * three buttons to this activity as their click listener; the switch in widgetClick tells the
     * buttons apart by id.
     */
    private void setOnPopupViewClick(View contentView) {
        TextView tx_btn = contentView.findViewById(R.id.tx_btn);
        TextView gaode_btn = contentView.findViewById(R.id.gaode_btn);
        TextView cancel_btn = contentView.findViewById(R.id.cancel_btn2);

        tx_btn.setText("拍照");
        gaode_btn.setText("从相册获取");

        tx_btn.setOnClickListener(this);
        gaode_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // dismiss here also fires onDismiss, which restores the window alpha.
            case R.id.cancel_btn2:
                //取消
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            // The selector is asked for exactly one image, cropped to 1:1 and compressed. Request
            // code 188 is the code that onActivityResult checks.
            case R.id.gaode_btn:
                //打开相册
                PictureSelector.create(UploadImgeActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .sizeMultiplier(0.5f)// 加载图片大小 0~1之间
                        .openClickSound(false)// 是否开启点击声音
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .cropCompressQuality(70)// 裁剪压缩质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .rotateEnabled(false)// 裁剪是否可旋转图片
                        .isDragFrame(true)
                        .forResult(188);
                // The popup closes right after the selector is launched, and the alpha comes back
                // through onDismiss.
                popupWindow.dismiss();
                break;
            // The camera path differs from the gallery path only in calling openCamera instead of
            // openGallery; every other option is the same.
            case R.id.tx_btn:
                //拍照
                PictureSelector.create(UploadImgeActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .sizeMultiplier(0.5f)// 加载图片大小 0~1之间
                        .openClickSound(false)// 是否开启点击声音
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .cropCompressQuality(70)// 裁剪压缩质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .rotateEnabled(false)// 裁剪是否可旋转图片
                        .isDragFrame(true)
                        .forResult(188);
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's own window, from 0 (transparent) to 1 (opaque); the
        // popup is a separate window and keeps full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    public void onDismiss() {
        //在dismiss中恢复透明度
        setBackgroundAlpha(1f);
        popupWindow.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any request code other than 188, does nothing, so no dialog appears
        // and nothing is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The new picture is shown locally at once, before the upload finishes and
                    // whatever its outcome.
                    Picasso
                            .with(this)
                            .load("file://"+selectList.get(0).getCompressPath())
                            .into(imagePic);
                    Bitmap portrait = BitmapFileSetting.getBitMBitmap("file://"+selectList.get(0).getCompressPath());

                    // The dialog must exist before updateRepairPortrait runs, because that
                    // method's callbacks dismiss it.
                    loadingDialog = new LoadingDialog(this, "正在请求数据...", R.mipmap.ic_dialog_loading);
                    loadingDialog.show();

                    updateRepairPortrait(portrait);
                    break;
            }
        }

    }

    private void updateRepairPortrait(Bitmap portrait) {
        // The bitmap is encoded to bytes in memory, turned into Base64 text and sent as the url
        // form field together with the user's stored identity fields.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        portrait.compress(Bitmap.CompressFormat.PNG,80,baos);
        try {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // written bytes afterwards.
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] imageBytes = baos.toByteArray();

        Log.i("---------------------", "图片的大小："+imageBytes.length);
        // Base64 turns every 3 bytes into 4 characters, so 3000 PNG bytes become 4000 characters;
        // the DEFAULT flag also inserts line breaks every 76 characters.
        String photoBase64 = Base64.encodeToString(imageBytes,0,imageBytes.length, Base64.DEFAULT);

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String,String> params = new HashMap<>();
        params.put("url",photoBase64);
        // Each identity field falls back to an empty string when it is not stored; _ carries the
        // current time in milliseconds, so each request differs from the last.
        params.put("id", PrefUtil.getString(this,"usernameID",""));
        params.put("access_token", PrefUtil.getString(this,"access_token",""));
        params.put("sessionId", PrefUtil.getString(this,"sessionId",""));
        params.put("_",String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.repairshop.example:7070/xxapp/protect/updateRepairPortrait.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // success and jsonpCode are read as strings, and a missing key throws
                            // JSONException, which still dismisses the dialog. A success needs no
                            // further step, since the picture is already on screen.
                            if (!response.getString("success").equals("true")) {
                                Intent intent = new Intent();
                                // A jsonpCode of -1 is treated as an expired login: a toast is
                                // shown, LoginActivity opens in a cleared task, and this screen
                                // finishes. Any other failure code only shows a network-error
                                // toast.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(UploadImgeActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(UploadImgeActivity.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(UploadImgeActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        Toast.makeText(UploadImgeActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }
}
