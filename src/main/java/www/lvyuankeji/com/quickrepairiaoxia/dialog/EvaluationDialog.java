/*
 * A DialogFragment that lets the user rate an order with stars and submit the rating to the
 * server. newInstance stores the order id in the arguments and onCreate reads it back, while
 * onCreateDialog inflates and binds the views, keeps the score current from the rating bar and
 * wires the submit text to doEvaluate. The server's reply either closes the host activity, returns
 * the user to login when the session has expired, or shows a toast. Bindings created in
 * onCreateDialog are released in onDestroyView.
 */
package www.lvyuankeji.com.quickrepairiaoxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.MyApplication;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class EvaluationDialog extends DialogFragment {

	/**
	 * Assigned in onCreateDialog and released in onDestroyView, so it is non-null only between
	 * those calls.
	 */
	Unbinder unbinder;
    @BindView(R.id.rb)
    RatingBar rb;//评价星星
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;

    /**
     * Whole-star score as text, reset to "5" each time the dialog is built.
     */
    private String score;

	/**
	 * Read from ARG_PARAM1; without arguments it stays null, and the request then sends the text
	 * "null".
	 */
	private String orderId;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam2;


	public EvaluationDialog() {
	}

	/**
	 * param1 becomes the order id, while param2 is kept as mParam2.
	 */
	public static EvaluationDialog newInstance(String param1, String param2) {
		EvaluationDialog fragment = new EvaluationDialog();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			orderId = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Made transparent while the view is created; onStart later sets the background to white.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Window dialogWindow = getDialog().getWindow();
		// Width is 90% of the screen, e.g. 1080 px gives 972; height follows content.
		dialogWindow.setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

    /**
	 * 创建评价弹窗
	 */
	@NonNull
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View selectView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_evaluation, null);

        // Must run before rb and tvEvaluation are touched below, or they are still null.
        unbinder = ButterKnife.bind(this, selectView);
        final Dialog dlg = new Dialog(getActivity(), R.style.dialog);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(selectView);
		// Touching outside does not dismiss the dialog.
		dlg.setCanceledOnTouchOutside(false);
		builder.setView(selectView);

        // Submitting without touching the stars sends 5.
        score = "5";
        rb.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser) {
                // The cast truncates, so a rating of 3.5 is sent as "3"; programmatic changes are
                // ignored.
                score = (int) rating + "";
            }
        });

        // Each tap sends a new request with the score current at that moment.
        tvEvaluation.setOnClickListener(view -> doEvaluate(getActivity()));

		return dlg;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Throws if the bindings were already cleared.
		unbinder.unbind();
	}

	/**
	 * 评价
	 */
	private void doEvaluate(Context context) {
		MyOkHttp myOkHttp = new MyOkHttp();
		// create params
		Map<String, String> params = new HashMap<>();
		// Missing stored values are sent as empty strings.
		params.put("access_token", PrefUtil.getString(context, "access_token", ""));
		params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
		params.put("repairId", PrefUtil.getString(context, "usernameID", ""));
		params.put("orderId", orderId + "");
		params.put("score", score);
		// The current time in milliseconds makes this parameter differ on every request.
		params.put("_", String.valueOf(System.currentTimeMillis()));

		myOkHttp.post().url("https://repair-service.example:7070/xxapp/protect/doEvaluate.do").params(params).tag(this).enqueue(new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				Log.d("----", "doPost onSuccess:" + response);
				try {
					// getString throws when a key is missing; the catch below absorbs that.
					if (response.getString("success").equals("true")) {
						Toast.makeText(getActivity(), "订单评价成功", Toast.LENGTH_SHORT).show();
						MyApplication.id = 4;
						getActivity().finish();
					} else {
						Intent intent = new Intent();
						// A jsonpCode of "-1" is treated as an expired login: the push alias is
						// removed, the location service stopped and login opened.
						if (response.getString("jsonpCode").equals("-1")) {
							Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
							intent.setClass(context, LoginActivity.class);
							// NEW_TASK with CLEAR_TASK leaves the login screen as the only
							// activity in its task.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							JPushInterface.deleteAlias(getActivity(),1);
							new LocaltionService().stopServices();
							startActivity(intent);
							getActivity().finish();
						} else {
							Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				// Network failures are only logged; the user sees nothing and the dialog stays
				// open.
				Log.d("----", "doPost onFailure:" + error_msg);
			}
		});

	}

}
