/*
 * Shows a dialog where the seller requests an SMS verification code and then moves on to the
 * withdrawal dialog for an amount given at creation. When the view is created, it asks the server
 * for the seller's phone number and keeps it in phone. The code button starts a 60-second
 * countdown and sends the code request to that number. The confirm button opens WithdrawDialog
 * with the same amount and dismisses this one. Requests tagged with this fragment are cancelled
 * when the view is destroyed, before the bindings are released.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;

public class VerificationDilaog extends DialogFragment {
    /**
     * Bundle key under which newInstance stores the amount and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    Unbinder unbinder;
    @BindView(R.id.tv_verfivation)
    TextView tv_verfivation;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Amount as passed to newInstance, forwarded unchanged to WithdrawDialog.
     */
    private String cash;
    private View view;
    /**
     * Seller phone number, filled by getSellerPH's reply; it stays null until a successful reply
     * carries a non-empty object.
     */
    private String phone;

    public VerificationDilaog() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment VerificationDilaog.
     */
    public static VerificationDilaog newInstance(String param1) {
        VerificationDilaog fragment = new VerificationDilaog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the bare constructor is used, which leaves cash null.
        if (getArguments() != null) {
            cash = getArguments().getString(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent because the dialog window hosts the view. The phone lookup
        // is queued right after binding, so it runs while the dialog is already on screen.
        view = inflater.inflate(R.layout.verfication_dialog, null, false);
        unbinder = ButterKnife.bind(this, view);
        getSellerPH();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the width to 90% of the screen, so a 1080 px display gives (int) 972.0 = 972 px,
        // and lets the height follow the content; this is done in onStart because the dialog
        // window exists by then.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply after this would find no activity for its toast or login screen.
        new MyOkHttp().cancel(this);
        unbinder.unbind();
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // The new dialog is shown through its own fading transaction, and this one then
                // dismisses itself, so the withdrawal dialog takes its place on screen.
                WithdrawDialog dilaog = WithdrawDialog.newInstance(cash);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                dilaog.show(fragmentTransaction, "df");
                dismiss();
                break;
        }
    }

    @OnClick(R.id.tv_verfivation)
    public void onClicked() {
        Log.i("-------------------","tv_verfivation");
        // A 60000 ms span with 1000 ms steps, that is 60 ticks, driven on the code button.
        new CountDownTimerUtils(tv_verfivation, 60000, 1000).start();


        ObtainVerificationCode.getSmsCode(getActivity(),phone);

    }

    /**
     * Posts the stored seller id, access token and session id; the "_" value is the current time
     * in milliseconds, so each request's parameters differ. Nothing here writes to views, and only
     * phone is changed by the reply.
     */
    private void getSellerPH() {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", PrefUtil.getString(getActivity(),"usernameID",""));
        params.put("access_token",PrefUtil.getString(getActivity(),"access_token",""));
        params.put("sessionId", PrefUtil.getString(getActivity(),"sessionId",""));
        params.put("_", String.valueOf(System.currentTimeMillis()));

//一般的post请求，传入url,params,及会调
        myOkHttp.post()
                .url("https://api.service.example:7070/xxapp/protect/getSellerPH.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // success "true" means the object may hold the phone number; any other
                            // value goes to the jsonpCode handling.
                            if (response.getString("success").equals("true")) {
                                String objectText = response.getString("object");
                                // An empty object prints as "{}", which has length 2, so only a
                                // non-empty object is parsed.
                                if (objectText.length() > 2) {
                                    JSONObject object = response.getJSONObject("object");
                                    phone= object.getString("sellerPH");
                                }
                            } else {
                                Intent intent = new Intent();
                                String jsonpCode = response.getString("jsonpCode");
                                // jsonpCode "-1" removes the push alias, stops the location
                                // service, opens LoginActivity as the only task and finishes the
                                // host activity; any other code only shows a toast.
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
                            // A reply missing one of the read keys is only logged, and phone keeps
                            // its earlier value.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A transport failure is only logged, and phone is left unchanged.
                        Log.d("----", "doPost onFailure:" + error_msg);
                    }
                });
    }
}
