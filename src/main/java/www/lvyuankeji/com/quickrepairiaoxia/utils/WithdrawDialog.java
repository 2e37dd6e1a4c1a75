/*
 * Shows a withdrawal confirmation dialog for an amount given at creation. On view creation it
 * displays the amount and fetches the seller's bank card to fill the name, card number and bank
 * fields. Cancel dismisses the dialog. Confirm posts the withdrawal, and on success it posts a
 * DataSynEvent(1) on the default EventBus and dismisses. Both requests send the same session
 * parameters, handle jsonpCode "-1" by logging out, and are tagged with this fragment so
 * onDestroyView can cancel them before the views are unbound.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.DataSynEvent;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link WithdrawDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WithdrawDialog extends DialogFragment {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.tv_cancal)
    TextView tvCancal;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_bank_no)
    TextView tvBankNo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    Unbinder unbinder;

    /**
     * Amount text as received; it is shown in tvCash and sent unchanged as applyCash.
     */
    private String cash;

    public WithdrawDialog() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment WithdrawDialog.
     */
    public static WithdrawDialog newInstance(String param1) {
        WithdrawDialog fragment = new WithdrawDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments are absent only when the bare constructor is used.
            cash = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_withdraw, null, false);
        // Binding must come before initView, which writes to the bound TextViews and attaches
        // their listeners.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // cash is appended as it is, with no number formatting.
        tvCash.setText("提现金额:" + cash);
        findBankCard();
        // Click handlers are set here with lambdas because the binder attaches none.
        tvCancal.setOnClickListener(v -> dismiss());
        tvSure.setOnClickListener(v -> addApplyCash());
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is used as a plain fragment rather than shown
        // as a dialog, and the window sizing is skipped in that case.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 90% of the screen width, so a 720 px display gives 648 px; the height wraps the
            // content.
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still on their way would write to the unbound views.
        new MyOkHttp().cancel(this);
        unbinder.unbind();
    }

    /**
     * Submits the withdrawal; the button stays disabled until a reply other than success comes
     * back, so repeated taps send one request.
     */
    private void addApplyCash() {
        tvSure.setEnabled(false);
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", PrefUtil.getString(getActivity(), "usernameID", ""));
        // applyCash is the amount string exactly as passed to newInstance.
        params.put("applyCash", cash);
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        // Current time in milliseconds, so each request's parameters are distinct.
        params.put("_", String.valueOf(System.currentTimeMillis()));

//一般的post请求，传入url,params,及会调
        myOkHttp.post()
                .url("https://api.service.example:7070/xxapp/protect/addApplyCash.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                // Subscribers get DataSynEvent(1) before the dialog closes; the
                                // button is not re-enabled on this path because the dialog goes
                                // away.
                                EventBus.getDefault().post(new DataSynEvent(1));
                                dismiss();
                            } else {
                                // Re-enabled before the jsonpCode branch so the user can retry,
                                // unless the logout path closes the activity.
                                tvSure.setEnabled(true);
                                Intent intent = new Intent();
                                String jsonpCode = response.getString("jsonpCode");
                                // jsonpCode "-1" removes the push alias, stops the location
                                // service, starts LoginActivity as a fresh task and finishes the
                                // host activity.
                                if (jsonpCode.equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getActivity(), 1);
                                    new LocaltionService().stopServices();
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // A transport failure re-enables the button so another attempt can be
                        // made.
                        tvSure.setEnabled(true);
                    }
                });
    }

    /**
     * Fetches the card on file using the same session parameters; if the reply's object is empty,
     * the three fields keep their layout text.
     */
    private void findBankCard() {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", PrefUtil.getString(getActivity(), "usernameID", ""));
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));

//一般的post请求，传入url,params,及会调
        myOkHttp.post()
                .url("https://api.service.example:7070/xxapp/protect/findBankCard.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                String objectText = response.getString("object");
                                // A length above 2 excludes "{}" and empty text, so the fields
                                // change only for a non-empty object.
                                if (objectText.length() > 2) {
                                    JSONObject object = response.getJSONObject("object");
                                    tvName.setText("持卡人姓名：" + object.getString("cardName"));
                                    tvBankNo.setText("银行卡号：" + object.getString("cardNumber"));
                                    tvBank.setText("所属行：" + object.getString("bank"));
                                }
                            } else {
                                Intent intent = new Intent();
                                String jsonpCode = response.getString("jsonpCode");
                                // Same logout path as in addApplyCash, so a session expired while
                                // the dialog opens also returns to login.
                                if (jsonpCode.equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getActivity(), 1);
                                    new LocaltionService().stopServices();
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure is only logged, and the card fields keep their layout text.
                        Log.d("----", "doPost onFailure:" + error_msg);
                    }
                });
    }
}
