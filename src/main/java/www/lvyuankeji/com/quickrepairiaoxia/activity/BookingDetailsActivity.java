package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.QueryPeopleRepairBean;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.QuerySellerListBean;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.SystemDispatch;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.AppointOrderPeopleAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.AppointOrderShopAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DialogBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

//预约详情：系统派单可接单/拒单，已接的单可转给维修员或商家
public class BookingDetailsActivity extends BaseActivity {
    private LinearLayout line_left, network_tip, line_dispatch, line_transfer;
    private ImageView img_left_title;
    private TextView txt_main_title, tvOrderNo, tvName, tvTel, tvAdress, tvBespeakTime, tvFault, tvState;
    private TextView tvAccept, tvRefuse, tvTransferPeople, tvTransferShop;
    private ListView listTransfer;
    SystemDispatch dispatch;
    int orderId;
    LoadingDialog loadingDialog;
    List<QueryPeopleRepairBean> peopleList = new ArrayList<>();
    List<QuerySellerListBean> shopList = new ArrayList<>();
    AppointOrderPeopleAdapter peopleAdapter;
    AppointOrderShopAdapter shopAdapter;

    @Override
    public void onNetChange(int netState) {
        super.onNetChange(netState);
        if (netState == 1 || netState == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netState == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_booking_details;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        dispatch = (SystemDispatch) intent.getSerializableExtra("dispatch");
        orderId = intent.getIntExtra("orderId", 0);
    }

    @Override
    public void initView(View view) {
        loadingDialog = new LoadingDialog(this, "正在加载...", R.mipmap.ic_dialog_loading);
        network_tip = $(R.id.network_tip);
        line_left = $(R.id.line_left);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title = $(R.id.txt_main_title);
        txt_main_title.setText("预约详情");
        tvOrderNo = $(R.id.tv_orderNo);
        tvName = $(R.id.tv_name);
        tvTel = $(R.id.tv_tel);
        tvAdress = $(R.id.tv_adress);
        tvBespeakTime = $(R.id.tv_bespeakTime);
        tvFault = $(R.id.tv_fault);
        tvState = $(R.id.tv_state);
        line_dispatch = $(R.id.line_dispatch);
        tvAccept = $(R.id.tv_accept);
        tvRefuse = $(R.id.tv_refuse);
        line_transfer = $(R.id.line_transfer);
        tvTransferPeople = $(R.id.tv_transfer_people);
        tvTransferShop = $(R.id.tv_transfer_shop);
        listTransfer = $(R.id.list_transfer);
        peopleAdapter = new AppointOrderPeopleAdapter(this, R.layout.item_appoint_order, peopleList);
        shopAdapter = new AppointOrderShopAdapter(this, R.layout.item_appoint_order, shopList);
    }

    @Override
    public void setListener() {
        line_left.setOnClickListener(v -> finish());
        tvAccept.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
        tvTransferPeople.setOnClickListener(this);
        tvTransferShop.setOnClickListener(this);
        listTransfer.setOnItemClickListener((parent, view, position, id) -> {
            boolean people = listTransfer.getAdapter() == peopleAdapter;
            String name = people ? peopleList.get(position).getDuty_people() : shopList.get(position).getName();
            String targetId = String.valueOf(people ? peopleList.get(position).getId() : shopList.get(position).getId());
            new DialogBuilder(this).title("转单").message("确定将此订单转给" + name + "？")
                    .cancelText("取消").sureText("确定")
                    .setCancelOnClickListener(v -> {
                    })
                    .setSureOnClickListener(v -> transferOrder(people ? "repairId" : "sellerId", targetId))
                    .build().show();
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // 派单(takeOrders=false)先接单或拒单；已接的单才可转单
        line_dispatch.setVisibility(dispatch.isTakeOrders() ? View.GONE : View.VISIBLE);
        getOrderRD();
        if (dispatch.isTakeOrders()) {
            selectIsNotTransfer();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accept://接单
                sendToMyOrdersAlone();
                break;
            case R.id.tv_refuse://拒单
                new DialogBuilder(this).title("拒单").message("多次拒绝系统派单不利于信用建立，确定拒单？")
                        .cancelText("取消").sureText("确定")
                        .setCancelOnClickListener(view -> {
                        })
                        .setSureOnClickListener(view -> sendToMyOrdersRefuse()).build().show();
                break;
            case R.id.tv_transfer_people:
                queryPeopleRepairList();
                break;
            case R.id.tv_transfer_shop:
                querySellerList();
                break;
        }
    }

    private void sendToMyOrdersAlone() {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("userId", PrefUtil.getString(this, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("_", String.valueOf(System.currentTimeMillis()));
        new MyOkHttp().post().url(GlobalConfig.sendToMyOrdersAlone).params(map).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                loadingDialog.dismiss();
                try {
                    if (response.getString("success").equals("true")) {
                        showToast("接单成功");
                        dispatch.setTakeOrders(true);
                        // 加载框已先关掉，重新加载详情时显示的是它自己的加载框
                        doBusiness(BookingDetailsActivity.this);
                    } else if (response.getString("jsonpCode").equals("-1")) {
                        loginTimeout();
                    } else {
                        showToast("网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                showToast("网络连接错误");
                loadingDialog.dismiss();
            }
        });
    }

    private void sendToMyOrdersRefuse() {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("userId", PrefUtil.getString(this, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("_", String.valueOf(System.currentTimeMillis()));
        new MyOkHttp().post().url(GlobalConfig.sendToMyOrdersRefuse).params(map).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                loadingDialog.dismiss();
                try {
                    if (response.getString("success").equals("true")) {
                        showToast("拒单成功");
                        finish();
                    } else if (response.getString("jsonpCode").equals("-1")) {
                        loginTimeout();
                    } else {
                        showToast("网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                showToast("网络连接错误");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取订单详情
     */
    private void getOrderRD() {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("repairId", PrefUtil.getString(this, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("_", String.valueOf(System.currentTimeMillis()));
        new MyOkHttp().post().url(GlobalConfig.getOrderRD).params(map).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                loadingDialog.dismiss();
                try {
                    if (response.getString("success").equals("true")) {
                        JSONObject order = response.getJSONObject("object").getJSONObject("order");
                        tvOrderNo.setText(order.getString("orderNo"));
                        tvName.setText(order.getString("name"));
                        tvTel.setText(order.getString("phoneNumber"));
                        tvAdress.setText(order.getString("bespeakAddress"));
                        tvBespeakTime.setText(order.getString("bespeakTime"));
                        tvFault.setText(order.getString("fault"));
                        // 派单/转单未答复时为 "-4"/"-5"
                        tvState.setText(order.getString("state").startsWith("-") ? "待接单" : order.getString("state"));
                    } else if (response.getString("jsonpCode").equals("-1")) {
                        loginTimeout();
                    } else {
                        showToast("网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                showToast("网络连接错误");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 查询订单是否还能转单（isTransfer "0" 未转过）
     */
    private void selectIsNotTransfer() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("userId", PrefUtil.getString(this, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("_", String.valueOf(System.currentTimeMillis()));
        new MyOkHttp().post().url(GlobalConfig.selectIsNotTransfer).params(map).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                loadingDialog.dismiss();
                try {
                    if (response.getString("success").equals("true")) {
                        if (response.getJSONObject("object").getString("isTransfer").equals("0")) {
                            line_transfer.setVisibility(View.VISIBLE);
                            queryPeopleRepairList();
                        } else {
                            line_transfer.setVisibility(View.GONE);
                        }
                    } else if (response.getString("jsonpCode").equals("-1")) {
                        loginTimeout();
                    } else {
                        showToast("网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                showToast("网络连接错误");
                loadingDialog.dismiss();
            }
        });
    }

    private void queryPeopleRepairList() {
        tvTransferPeople.setTextColor(getResources().getColor(R.color.title_color));
        tvTransferShop.setTextColor(getResources().getColor(R.color.color_8a));
        listTransfer.setAdapter(peopleAdapter);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("userId", PrefUtil.getString(this, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("_", String.valueOf(System.currentTimeMillis()));
        new MyOkHttp().post().url(GlobalConfig.queryPeopleRepairList).params(map).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                loadingDialog.dismiss();
                try {
                    if (response.getString("success").equals("true")) {
                        JSONArray array = response.getJSONArray("object");
                        peopleList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            QueryPeopleRepairBean bean = new QueryPeopleRepairBean();
                            bean.setId(array.getJSONObject(i).getInt("id"));
                            bean.setDuty_people(array.getJSONObject(i).getString("duty_people"));
                            peopleList.add(bean);
                        }
                        peopleAdapter.notifyDataSetChanged();
                    } else if (response.getString("jsonpCode").equals("-1")) {
                        loginTimeout();
                    } else {
                        showToast("网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                showToast("网络连接错误");
                loadingDialog.dismiss();
            }
        });
    }

    private void querySellerList() {
        tvTransferPeople.setTextColor(getResources().getColor(R.color.color_8a));
        tvTransferShop.setTextColor(getResources().getColor(R.color.title_color));
        listTransfer.setAdapter(shopAdapter);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("userId", PrefUtil.getString(this, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("_", String.valueOf(System.currentTimeMillis()));
        new MyOkHttp().post().url(GlobalConfig.querySellerList).params(map).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                loadingDialog.dismiss();
                try {
                    if (response.getString("success").equals("true")) {
                        JSONArray array = response.getJSONArray("object");
                        shopList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            QuerySellerListBean bean = new QuerySellerListBean();
                            bean.setId(array.getJSONObject(i).getInt("id"));
                            bean.setName(array.getJSONObject(i).getString("name"));
                            shopList.add(bean);
                        }
                        shopAdapter.notifyDataSetChanged();
                    } else if (response.getString("jsonpCode").equals("-1")) {
                        loginTimeout();
                    } else {
                        showToast("网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                showToast("网络连接错误");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 转单给维修员(repairId)或商家(sellerId)
     */
    private void transferOrder(String key, String value) {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("userId", PrefUtil.getString(this, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put(key, value);
        map.put("_", String.valueOf(System.currentTimeMillis()));
        new MyOkHttp().post().url(GlobalConfig.transferOrder).params(map).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                loadingDialog.dismiss();
                try {
                    if (response.getString("success").equals("true")) {
                        showToast("转单成功");
                        finish();
                    } else if (response.getString("jsonpCode").equals("-1")) {
                        loginTimeout();
                    } else {
                        showToast("网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                showToast("网络连接错误");
                loadingDialog.dismiss();
            }
        });
    }

    //登录超时
    private void loginTimeout() {
        showToast("登录超时，请重新登录");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        JPushInterface.deleteAlias(getApplicationContext(), 1);
        finish();
    }
}
