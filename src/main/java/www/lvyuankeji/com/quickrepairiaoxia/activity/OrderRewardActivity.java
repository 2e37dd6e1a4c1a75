/*
 * Loads three reward totals from the server and shows them. It also lets the user open the
 * withdrawal records, see a list of pending items, and request a withdrawal. When the layout is
 * set up, initView starts the first load, which fills the amount fields and their labels. Pressing
 * withdraw checks the cached pending amount, then checkBankMsg fetches the account,
 * showGetMoneyDialog asks for confirmation, and applyCash submits the request and reloads the
 * totals. Every request shares one loadingDialog and sends the same session values read from
 * PrefUtil. A failed response whose jsonpCode is "-1" sends the user back to LoginActivity.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class OrderRewardActivity extends BaseActivity {

    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private TextView txt_main_title;
    private ImageView img_left_title;
    private LinearLayout line_left;
    private TextView tv_right_title;



    /**
     * Created lazily by whichever request runs first, then reused by all later requests. onFailure
     * handlers can call isShowing on it without a null check because the request method always
     * builds it before sending.
     */
    private LoadingDialog loadingDialog;
    private TextView tvAllMoney, tvDtxMoney, tvMonthMoney;
    private LinearLayout llAllMoney, llDtxMoney, llMonthMoney;
    private Button btnApplyWithdrawal;
    /**
     * Hold the last totals parsed by getOrderRewardData. They stay 0 until a load succeeds with a
     * non-empty object. Only dtxMoney is read again, by the withdraw button's guard.
     */
    private double allMoney, dtxMoney, monthMoney;
    /**
     * Formats the current moment as a year-month string in yyyy-MM form, using the device's
     * default locale. The month row passes it on to filter the records screen.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Values 1 and 0 hide the offline banner and -1 shows it. Any other value leaves the
        // banner as it was.
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView(View inflate) {
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        tv_right_title = $(R.id.tv_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        // The left title area acts as back navigation and just closes this screen.
        line_left.setOnClickListener(view -> finish());
        txt_main_title.setText("接单奖励");
        tv_right_title.setText("提现记录");
        tv_right_title.setVisibility(View.VISIBLE);
        // The "none" value for Time opens the records screen without a month filter. The total row
        // below sends the same value.
        tv_right_title.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("Time", "none");
            startActivity(WithdrawalRecordActivity.class, bundle);
        });


        tvAllMoney = $(R.id.tv_allMoney);
        tvDtxMoney = $(R.id.tv_dtxMoney);
        tvMonthMoney = $(R.id.tv_monthMoney);
        llAllMoney = $(R.id.ll_allMoney);
        llDtxMoney = $(R.id.ll_dtxMoney);
        llMonthMoney = $(R.id.ll_monthMoney);
        btnApplyWithdrawal = $(R.id.btn_apply_withdrawal);
        // The first data load starts here, as soon as the views exist. The amounts therefore show
        // before any listener from setListener has fired.
        getOrderRewardData(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void setListener() {
        // setListener uses the row views assigned in initView, so it must run after initView or
        // these calls hit null references.
        llAllMoney.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("Time", "none");
            startActivity(WithdrawalRecordActivity.class, bundle);
        });

        // Sends the current month, for example a string shaped like yyyy-MM, so the records screen
        // can limit itself to this month's entries.
        llMonthMoney.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("Time", TimeUtils.getNowString(simpleDateFormat));
            startActivity(WithdrawalRecordActivity.class, bundle);
        });
        // Tapping the pending amount fetches and lists the items that make it up, instead of
        // opening the records screen.
        llDtxMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFindSellerMoney(OrderRewardActivity.this);
            }
        });
        btnApplyWithdrawal.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The guard uses the cached double from the last total load, not a fresh value.
                // Before the first successful load it is 0, so the button refuses with a toast.
                if (dtxMoney > 0) {
                    checkBankMsg(OrderRewardActivity.this);
                } else {
                    ToastUtils.showLong("待提现金额过小，无法提现");
                }
            }
        });
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_order_reward;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * 获取接单奖励
     */
    private void getOrderRewardData(Context context) {
        // The same lazy-create, show, request sequence opens every request method in this class.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, "正在获取数据...", R.mipmap.ic_dialog_loading);
        }
        loadingDialog.show();
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        // userId and managerId both take the stored usernameID. A missing preference sends an
        // empty string rather than leaving the key out.
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));
        params.put("managerId", PrefUtil.getString(context, "usernameID", ""));
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        // The "_" key carries the current time in milliseconds, so the parameters differ on every
        // call.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post().url("https://api.repair-service.example:7070/xxapp/protect/jsonpFindSellerMoney.do").params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("ysk-onSuccess", response.toString());
                Log.d("--selectIsNotTransfer--", "doPost onSuccess:" + response);
                try {
                    // success is compared as a string, so a missing key throws JSONException and
                    // lands in the catch below.
                    if (response.getString("success").equals("true")) {
                        // An empty object leaves the fields and labels unchanged from the previous
                        // load.
                        if (response.getJSONObject("object").length() > 0) {
                            JSONObject jsonObject = response.getJSONObject("object");
                            allMoney = jsonObject.getDouble("allMoney");
                            dtxMoney = jsonObject.getDouble("dtxMoney");
                            monthMoney = jsonObject.getDouble("monthMoney");
                            // String.valueOf on a double always shows at least one decimal, for
                            // example 100 becomes "100.0" and 12.5 stays "12.5".
                            tvAllMoney.setText(String.valueOf(allMoney));
                            tvDtxMoney.setText(String.valueOf(dtxMoney));
                            tvMonthMoney.setText(String.valueOf(monthMoney));
                        }
                    } else {
                        //登录超时
                        Intent intent = new Intent();
                        // Session expiry, signalled by jsonpCode "-1", is handled the same way in
                        // all four request methods. Any other failure code only shows a generic
                        // network-error toast.
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the whole back stack, so
                            // back from the login screen cannot return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Removes the push alias registered with JPush, using sequence number
                            // 1, so this device stops receiving the logged-out user's pushes.
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            finish();
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This dismiss sits after the try/catch, so it also runs after a parse exception.
                // The other request methods instead dismiss inside both branches.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                ToastUtils.showLong("网络请求错误");
                // Guarded with isShowing because the dialog may already have been closed by
                // another request's handler.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 查询账户信息
     */
    private void checkBankMsg(Context context) {
        // Reached only from the withdraw button once the cached pending amount is positive.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, "正在获取数据...", R.mipmap.ic_dialog_loading);
        }
        loadingDialog.show();
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));
        params.put("managerId", PrefUtil.getString(context, "usernameID", ""));
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        Log.d("ysk-jsonpFindTixianList", "url:https://api.repair-service.example:7070/xxapp/protect/jsonpFindTixianList.do\n->params:" + params.keySet());
        myOkHttp.post().url("https://api.repair-service.example:7070/xxapp/protect/jsonpFindTixianList.do").params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("ysk-onSuccess", response.toString());
                try {
                    // The local dtxMoney hides the field of the same name. The amount shown and
                    // later submitted is this response's string, not the cached double.
                    String dtxMoney, cardNumber, cardName, bank;
                    if (response.getString("success").equals("true")) {
                        // Account details count only when jsonpCode is "0" and the object has
                        // content. Any other successful reply is treated as no bound card.
                        if (response.getString("jsonpCode").equals("0") && response.getJSONObject("object").length() > 0) {
                            JSONObject jsonObject = response.getJSONObject("object");
                            dtxMoney = jsonObject.getString("dtxMoney");
                            cardNumber = jsonObject.getString("cardNumber");
                            cardName = jsonObject.getString("cardName");
                            bank = jsonObject.getString("bank");
                            // The confirmation dialog receives the server strings unchanged, and
                            // its confirm action carries this money string into applyCash.
                            showGetMoneyDialog(context, dtxMoney, cardNumber, cardName, bank);
                        } else {
                            // This prompt asks the user to bind a bank card before withdrawing.
                            ToastUtils.showLong("请绑定银行卡后再进行提现操作。");
                        }
                    } else {
                        //登录超时
                        Intent intent = new Intent();
                        if (response.getString("jsonpCode").equals("-1")) {
                            ToastUtils.showLong("登录超时，请重新登录");
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            finish();
                        } else {
                            ToastUtils.showLong("网络连接错误");
                        }
                    }
                    // Dismissed after every non-throwing path, including the login redirect,
                    // before the activity finishes.
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                ToastUtils.showLong("网络请求错误");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 申请提现
     */
    private void applyCash(Context context, String money) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, "正在获取数据...", R.mipmap.ic_dialog_loading);
        }
        loadingDialog.show();
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));
        params.put("managerId", PrefUtil.getString(context, "usernameID", ""));
        // money is the raw string from the account response, sent without reformatting or any
        // range check here.
        params.put("money", money);
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        Log.d("ysk-jsonpTixianMoney", "url:https://api.repair-service.example:7070/xxapp/protect/jsonpFindTixianList.do\n->params:" + params.keySet());
        myOkHttp.post().url("https://api.repair-service.example:7070/xxapp/protect/jsonpTixianMoney.do").params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("ysk-onSuccess", response.toString());
                try {
                    // A refusal or an expired session is told as in checkBankMsg. The reload
                    // below still runs.
                    if (response.getString("success").equals("true")) {
                        //申请提现成功
                        showApplyCashDialog(context, response.getString("message"));
                    } else {
                        //登录超时
                        Intent intent = new Intent();
                        if (response.getString("jsonpCode").equals("-1")) {
                            ToastUtils.showLong("登录超时，请重新登录");
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            finish();
                        } else {
                            ToastUtils.showLong("网络连接错误");
                        }
                    }
                    // The totals reload after both acceptance and refusal, so the pending amount
                    // and the button guard reflect the server's new state.
                    loadingDialog.dismiss();
                    getOrderRewardData(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                ToastUtils.showLong("网络请求错误");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 提现账户确认弹窗
     */
    private void showGetMoneyDialog(Context context, String money, String account, String name, String bank) {
        // Cancel only closes the dialog. Confirm closes it first and then starts the withdrawal
        // request.
        QMUIDialog dialog = new QMUIDialog.CustomDialogBuilder(context)
                .setLayout(R.layout.dialog_check_bank_msg)
                .setTitle("确定以下申请提现信息是否正确？")
                .addAction("取消", (dialog1, index) -> dialog1.dismiss())
                .addAction("确认", (dialog1, index) -> {
                    dialog1.dismiss();
                    applyCash(context, money);
                })
                .create(R.style.QMUI_DialogTheme);
        // The four labels are looked up on the already created dialog, before show, and filled
        // with the account response values.
        TextView tvMoney = dialog.findViewById(R.id.tv_money);
        TextView tvAccount = dialog.findViewById(R.id.tv_account);
        TextView tvName = dialog.findViewById(R.id.tv_account_name);
        TextView tvBank = dialog.findViewById(R.id.tv_account_bank);
        tvMoney.setText(money);
        tvAccount.setText(account);
        tvName.setText(name);
        tvBank.setText(bank);
        dialog.show();
    }

    /**
     * 提现申请成功
     */
    private void showApplyCashDialog(Context context, String message) {
        // A one-button message dialog that shows the server's message text after a successful
        // withdrawal request.
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("提现")
                .setMessage(message)
                .addAction("好的", (dialog, index) -> dialog.dismiss())
                .create(R.style.QMUI_DialogTheme).show();
    }


    /**
     * 查看待提现明细
     */
    private void getFindSellerMoney(Context context) {
        // Lists the entries behind the pending amount in a menu dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, "正在获取数据...", R.mipmap.ic_dialog_loading);
        }
        loadingDialog.show();
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));
        params.put("managerId", PrefUtil.getString(context, "usernameID", ""));
        params.put("type", "2");
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        Log.d("ysk-jsonpFindMoneyMx", "url:https://api.repair-service.example:7070/xxapp/protect/jsonpFindMoneyMx.do\n->params:"+params.keySet());
        myOkHttp.post().url("https://api.repair-service.example:7070/xxapp/protect/jsonpFindMoneyMx.do").params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("ysk-onSuccess", response.toString());
                try {
                    String name,money;
                    if (response.getString("success").equals("true")) {
                        if (response.getJSONObject("object").length() > 0) {
                            // The entries come from object.list. If object is empty, nothing is
                            // shown and only the loading dialog closes.
                            JSONArray list = response.getJSONObject("object").getJSONArray("list");
                            // An empty list gives a "no details" toast instead of an empty menu.
                            if (list.length() == 0) {
                                ToastUtils.showLong("暂无明细");
                            } else {
                                String[] moneyMxList = new String[list.length()];
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject jsonObject = list.getJSONObject(i);
                                    name = jsonObject.getString("name");
                                    money = jsonObject.getString("money") + " 元";
                                    // Pads the name by 20 minus its length, in units of three
                                    // spaces from returnSpace. For example, a 4-character name
                                    // gets 16 units, that is 48 spaces. A name of 20 or more
                                    // characters gets no padding.
                                    name += returnSpace(20 - name.length());
                                    moneyMxList[i] = name + money;
                                }
                                // The menu is display only: the item click handler does nothing,
                                // and the dialog closes by the library's own means.
                                new QMUIDialog.MenuDialogBuilder(context)
                                        .addItems(moneyMxList, (dialog, which) -> {
                                        })
                                        .create(R.style.QMUI_DialogTheme).show();
                            }
                        }
                    }else {
                        //登录超时
                        Intent intent = new Intent();
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            finish();
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Dismissing here and in the catch keeps the loading dialog from staying open
                    // when parsing throws partway through the list.
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                ToastUtils.showLong("网络请求错误");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns three spaces for each unit of size. For example, size 2 gives 6 spaces, and 0 or any
     * negative size gives an empty string.
     */
    private String returnSpace(int size) {
        StringBuilder stringBuilder = new StringBuilder();
        // The negative check comes first, so a name longer than 20 characters returns at once
        // without logging.
        if (size < 0) {
            return "";
        }
        for (int i = 0; i < size; i++) {
            stringBuilder.append("   ");
        }
        Log.d("returnSpace", "-->" + stringBuilder.toString() + "<--");
        return stringBuilder.toString();
    }

}
