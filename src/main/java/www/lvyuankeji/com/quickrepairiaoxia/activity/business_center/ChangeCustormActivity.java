/*
 * Edits one customer record. The extras of the launching Intent pre-fill the form, pickers and a
 * brand dialog change the sex, purchase month and brand, and the confirm button posts the whole
 * form to the server. The screen is built through the bindLayout, initView and setListener
 * overrides, and setListener relies on initView having already created brandDialog. The id read
 * from the Intent is kept in a field and sent back unchanged to name the record being updated. The
 * battery model travels as one string that is split into volts and amps on load and rebuilt from
 * the two fields on save.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.malfunctionVo;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.dialog.ChoseBrandDialog;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.BottomNavigationUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * Only bindLayout, initView, setListener and onNetChange do any work; the other four overrides are
 * empty or return null.
 */
public class ChangeCustormActivity extends BaseActivity {


    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.tv_sex_man)
    TextView tvSexMan;
    @BindView(R.id.edit_vehicleBrand)
 TextView editVehicleBrand;
    @BindView(R.id.edit_vehicleModel)
 EditText editVehicleModel;
    @BindView(R.id.edit_v)
    EditText editV;
    @BindView(R.id.edit_a)
    EditText editA;
    @BindView(R.id.tv_buytime)
    TextView tvBuytime;
    @BindView(R.id.tv_sure)
    TextView tvSure;


    /**
     * These fields are copied from the Intent extras in initView; only id is read again later,
     * when updateCustomerUR builds the request.
     */
    private String id;
    private String name;
    private String sex;
    private String vehicleBrand;
    private String vehicleModel;
    private String batteryModel;
    private String buyTime;
    private LinearLayout network_tip;

    /**
     * 网络状况监听
     *
     * @param netMobile 1：wifi 0：流量数据 -1：断网
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Mobile data (0) and wifi (1) both hide the offline banner and -1 shows it; any other
        // code leaves the banner as it was. network_tip is assigned in initView, so that method
        // must have run first.
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);

        }
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_change_custorm;
    }



    private LinearLayout toolBar;
    private TextView txt_main_title;
    private ImageView  img_right_title;
    private ImageView  img_left_title;
    private LinearLayout line_left;
    @Override
    public void initView(View view) {


        // This call must come first because it fills the @BindView fields that the rest of this
        // method sets text on and attaches listeners to.
        ButterKnife.bind(this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> {
            finish();
        });
        txt_main_title.setText("客户信息");

        Intent intent=getIntent();
         id = intent.getStringExtra("id");
         name = intent.getStringExtra("name");
        sex = intent.getStringExtra("sex");
        vehicleBrand = intent.getStringExtra("vehicleBrand");
        vehicleModel = intent.getStringExtra("vehicleModel");
        batteryModel = intent.getStringExtra("batteryModel");
        buyTime = intent.getStringExtra("buyTime");
        // Each pre-fill below writes a widget only for a non-empty extra, so the layout's own
        // default text stays in place for blank values.
        if (!name.equals("")){
            editName.setText(name);
        }
        if (!sex.equals("")){
            tvSexMan.setText(sex);
        }
        if (!vehicleBrand.equals("")){
            editVehicleBrand.setText(vehicleBrand);
        }
        if (!vehicleModel.equals("")){
            editVehicleModel.setText(vehicleModel);
        }
        try {
            // Only batteryModel is null-checked. It is read as "<volts>V<amp-hours>A...", e.g.
            // "48V20Ah" gives 48 and 20; a value with no "V" makes byV[1] throw, which the empty
            // catch turns into leaving both fields blank.
            if (null!=batteryModel && !batteryModel.equals("")){
                String[] byV = batteryModel.split("V");
                String[] byA = byV[1].split("A");
                editV.setText(byV[0]);
                editA.setText(byA[0]);
            }
        }catch (Exception e){

        }

        if (!buyTime.equals("")){
            tvBuytime.setText(buyTime);
        }
        tvSexMan.setOnClickListener(v->{
            initSex();
        });
        tvBuytime.setOnClickListener(v->{
            choseTime();
        });

         // The dialog is created once here and reused for every brand tap in setListener.
         brandDialog =new ChoseBrandDialog();

    }
    ChoseBrandDialog brandDialog;

    @Override
    public void setListener() {
        // Each tap shows the same dialog through a new fade transaction tagged "chose".
        editVehicleBrand.setOnClickListener(v->{
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            brandDialog.show(transaction,"chose");
        });
        // The picked item's getCauseIssue text becomes the brand shown here and is later sent as
        // vehicleBrand.
        brandDialog.setDialgonItemClickListener((tmpSource, pos) -> {
            brandDialog.dismiss();
            editVehicleBrand.setText(tmpSource.get(pos).getCauseIssue());
        });
        tvSure.setOnClickListener(v->{
            // A name that is empty after trimming stops the save with a toast; no other field is
            // checked before the request is sent.
            if (editName.getText().toString().trim().equals("")){
                Toast.makeText(this,"姓名不能为空",Toast.LENGTH_SHORT).show();
            }else {
                // The dialog is stored in a field so the response callbacks in updateCustomerUR
                // can dismiss it.
                loadingDialog = new LoadingDialog(this,"正在加载...",R.mipmap.ic_dialog_loading);
                loadingDialog.show();
                updateCustomerUR();
            }
        });
    }

    @Override
    public void widgetClick(View v) {


    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void doBusiness(Context mContext) {

    }
    private void initSex(){
        List<String> list=new ArrayList<>();
        list.add("男");
        list.add("女");
        // options1 is the row index into list, so 0 writes 男 and 1 writes 女 into the sex field.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            tvSexMan.setText(list.get(options1));
        })
                .setContentTextSize(20)//设置字体大小
                .setDividerColor(getResources().getColor(R.color.line_bg))
                .setCancelColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.title_color))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false)//每项是否设置同一单位,内容不同的时候使用
                .setBackgroundId(0)
                .build();
        pvOptions.setPicker(list);
        pvOptions.show();
    }
    public void choseTime(){
        Calendar selectedDate =Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so the picker spans 1 Jan 2013 to today.
        startDate.set(2013,0,1);
        // Only the year and month wheels are shown (the first two setType flags), the wheels start
        // on today, and the chosen date is written through getTime.
        TimePickerView pvTime = new TimePickerBuilder(this, (date, v) -> {
            tvBuytime.setText(getTime(date));
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.title_color))//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();

        // Hides the system navigation UI through the helper just before the picker appears.
        BottomNavigationUtil.hideBottomUIMenu(this);
        pvTime.show();
    }
    /**
     * Keeps only the four-digit year, a dash and the two-digit month; this is the text later sent
     * as buyTime.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }
    LoadingDialog loadingDialog;
    public void updateCustomerUR(){
        MyOkHttp myOkHttp =new MyOkHttp();
        Map<String, String> params =new HashMap<>();
        params.put("id",id);
        params.put("name",editName.getText().toString().trim());
        params.put("sex",tvSexMan.getText().toString().trim());
        params.put("vehicleBrand",editVehicleBrand.getText().toString().trim());
        params.put("vehicleModel",editVehicleModel.getText().toString().trim());
        // Rebuilds the battery model from both fields and gives a one-character value a leading 0.
        // For example, volts 4 and amps 12 give "04V12Ah", while 48 and 20 give "48V20Ah".
        if (!editV.getText().toString().trim().equals("") && !editA.getText().toString().trim().equals("")){
            if (editV.getText().toString().trim().length()<2 && editA.getText().toString().trim().length()<2){
                params.put("batteryModel","0"+editV.getText().toString().trim()+"V"+"0"+editA.getText().toString().trim()+"Ah");
            }else if (editV.getText().toString().trim().length()<2){
                params.put("batteryModel","0"+editV.getText().toString().trim()+"V"+editA.getText().toString().trim()+"Ah");
            }else if (editA.getText().toString().trim().length()<2){
                params.put("batteryModel",editV.getText().toString().trim()+"V"+"0"+editA.getText().toString().trim()+"Ah");
            }else {
                params.put("batteryModel",editV.getText().toString().trim()+"V"+editA.getText().toString().trim()+"Ah");
            }
        }else {
            // If either field is blank, both fall back to "0V0Ah", which initView later splits
            // back into 0 and 0.
            params.put("batteryModel","0V"+"0Ah");
        }
        params.put("buyTime",tvBuytime.getText().toString().trim());
        // The stored access token and session id are sent along with the form fields.
        params.put("access_token", PrefUtil.getString(this ,"access_token",""));
        params.put("sessionId", PrefUtil.getString(this,"sessionId",""));
        // Carries the current time in milliseconds, so the parameters of each request differ from
        // those of any earlier one.
        params.put("_",String.valueOf(System.currentTimeMillis()));

        // The post is queued asynchronously and tagged with this activity; the loading dialog
        // stays up until one of the two callbacks below dismisses it.
        myOkHttp.post()
                .url("https://www.repairshop.example:7070/xxapp/protect/updateCustomerUR.do")
                .params(params)
                .tag(ChangeCustormActivity.this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----","doPost onSuccess:"+response);
                        try {
                            // success is compared as the string "true". A response without that
                            // key throws JSONException and lands in the catch, which only logs the
                            // error and dismisses the dialog.
                            if (response.getString("success").equals("true")){
                                loadingDialog.dismiss();
                                Toast.makeText(ChangeCustormActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                                ChangeCustormActivity.this.finish();
                            }else {
                                Intent intent=new Intent();
                                // When jsonpCode is -1, the push alias is deleted, the location
                                // service is stopped and LoginActivity is started before this
                                // screen closes. Any other code only shows a network-error toast
                                // and keeps the form open.
                                if (response.getString("jsonpCode").equals("-1")){
                                    Toast.makeText(ChangeCustormActivity.this,"登录超时，请重新登录",Toast.LENGTH_SHORT).show();
                                    intent.setClass(ChangeCustormActivity.this, LoginActivity.class);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);/*删除别名*/

                                    new LocaltionService().stopServices();
                                    ChangeCustormActivity.this.startActivity(intent);
                                    ChangeCustormActivity.this.finish();
                                }else {
                                    Toast.makeText(ChangeCustormActivity.this,"网络连接错误",Toast.LENGTH_SHORT).show();
                                }

                            }


                            // Reached on every path that does not throw, so the dialog is
                            // dismissed whether or not the save succeeded.
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----","doPost onFailure:"+error_msg);
                        loadingDialog.dismiss();
                    }
                });
    }
}
