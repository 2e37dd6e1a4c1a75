/*
 * Shows the logged-in worker's profile (avatar, name, sex, phone) in a fragment and opens the
 * matching screen when a row is tapped. onCreateView inflates and binds the views. Then onResume
 * or onFush, depending on GlobalConfig.tabRefush, shows a loading dialog and calls getRepairD,
 * whose JSON reply fills the views and stores the avatar path in url for the upload screen. The
 * request sends credentials read through PrefUtil, and the logout row overwrites those keys.
 * onDestroyView cancels requests tagged with this fragment before releasing the bound views.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.ChangePasswordActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.FeedbackActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.MainteWorkerManageActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.PerInfoActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.QuestionAnswerActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.UploadImgeActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.CustManagActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CircleCornerForm;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DialogBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class PersonCenterFragment extends Fragment {

    /**
     * Bound fields are package-visible because the binder in this package assigns them directly;
     * they are null before onCreateView and after onDestroyView.
     */
    @BindView(R.id.line_info_head)
    LinearLayout line_info_head;

    @BindView(R.id.persion_avatar)
    ImageView persionAvatar;


    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_tel)
    TextView tv_tel;
    /**
     * Created lazily on the first refresh and reused for every later one.
     */
    LoadingDialog loadingDialog;
    private static int onrefush = 110;
    Unbinder unbinder;
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Avatar path from the last successful getRepairD reply, relative to the upload folder; it
     * stays null until such a reply arrives and is handed unchanged to the upload screen.
     */
    private String url;


    public PersonCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PersonCenterFragment.
     */
    public static PersonCenterFragment newInstance(String param1, String param2) {
        // Arguments travel in a Bundle so they survive the system recreating the fragment through
        // the empty constructor.
        PersonCenterFragment fragment = new PersonCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor directly, leaving
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * 个人中心fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_center, container, false);
        // Binding must happen before any refresh touches the views; the returned Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initview();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // With tabRefush equal to 1, every resume reloads the profile; with any other value
        // onResume does nothing beyond the super call.
        if (GlobalConfig.tabRefush == 1) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            getRepairD();
        }
    }

    /**
     * Same reload as onResume but gated on tabRefush equal to 2, so a caller can force a refresh
     * without waiting for a resume.
     */
    public void onFush() {
        if (GlobalConfig.tabRefush == 2) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            getRepairD();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request, so no reply reaches the views cleared below.
        new MyOkHttp().cancel(this);
        // Unbinding twice throws, but each onCreateView stores a fresh Unbinder, so one call per
        // destroyed view is safe.
        unbinder.unbind();
    }


    /**
     * Lists the same eight ids the binder wires; all of them share this one handler, which
     * dispatches on the clicked view's id.
     */
    @OnClick({R.id.line_info_head, R.id.line_revenue_management, R.id.line_cus_management, R.id.line_feedback, R.id.line_question,
            R.id.line_setting, R.id.line_drop_out, R.id.persion_avatar})
    public void Clicked(View view) {
        // One Intent is built per click and each case only sets its target class, plus extras or
        // flags where needed.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.line_info_head://个人信息
                intent.setClass(getActivity(), PerInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.line_revenue_management://收入管理
                intent.setClass(getActivity(), MainteWorkerManageActivity.class);
                startActivity(intent);
                break;
            case R.id.line_cus_management://客户管理
                intent.setClass(getActivity(), CustManagActivity.class);
                startActivity(intent);
                break;
            case R.id.line_feedback://反馈
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.line_question://常见问题
                intent.setClass(getActivity(), QuestionAnswerActivity.class);
                startActivity(intent);
                break;
            // The settings row opens the password-change screen.
            case R.id.line_setting: //设置
                intent.setClass(getActivity(), ChangePasswordActivity.class  );
                startActivity(intent);
                break;
            case R.id.line_drop_out: //退出登录
               // Nothing is cleared until the user confirms; the cancel listener itself does
               // nothing.
               new DialogBuilder(getActivity()).message("是否退出登录？").cancelText("取消").sureText("确定")
                        .setCancelOnClickListener(v -> {

                        })
                        .setSureOnClickListener(v -> {
                            // Identity and session keys are overwritten before leaving, so later
                            // reads no longer see the old login.
                            PrefUtil.putString(getActivity(), "Authority", "");
                            PrefUtil.putString(getActivity(), "sessionId", "");
                            PrefUtil.putString(getActivity(), "usernameID", "");
                            PrefUtil.putString(getActivity(), "role", "");
                            PrefUtil.putString(getActivity(), "id", "");
                            // The second argument is the sequence number JPush hands back in its
                            // alias callback.
                            JPushInterface.deleteAlias(getActivity(), 1);
                            intent.setClass(getActivity(), LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the
                            // login screen cannot return to this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            //停止服务
                            new LocaltionService().stopServices();
                            // Finishing the hosting activity also ends this fragment after the
                            // location service is stopped.
                            getActivity().finish();
                        })
                        .build().show();
                break;
            case R.id.persion_avatar: //上传头像
                intent.setClass(getActivity(), UploadImgeActivity.class);
                // If no profile reply has succeeded yet, url is null when sent to the upload
                // screen.
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the stored user id, access token and session id. The '_' parameter is the current time
     * in milliseconds, so no two requests carry identical parameters and no cache can serve an old
     * reply.
     */
    private void getRepairD() {
        String requestUrl = "https://service.example:7070/xxapp/protect/getRepairD.do";
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", PrefUtil.getString(getActivity(), "usernameID", ""));
        map.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        map.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        map.put("_", String.valueOf(System.currentTimeMillis()));
        // Tagging with this fragment lets onDestroyView cancel the call by the same tag.
        myOkHttp.post()
                .url(requestUrl)
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Dismissing first closes the dialog that onResume or onFush opened,
                        // whatever the JSON turns out to hold.
                        loadingDialog.dismiss();
                        Log.d("----", "getRepairD ->doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                // getJSONObject throws when object is missing, landing in the
                                // catch below; an empty object leaves the views showing their
                                // previous values.
                                if (response.getJSONObject("object").length() > 0) {
                                    JSONObject jsonObject = response.getJSONObject("object");
                                    url = jsonObject.getString("url");
                                    // NO_CACHE makes Picasso skip its memory cache, so a new
                                    // avatar uploaded under the same path is shown; a failed load
                                    // shows the launcher icon, drawn through CircleCornerForm.
                                    Picasso.with(getActivity()).load("https://service.example:7070/upload/" + url).memoryPolicy(MemoryPolicy.NO_CACHE)
                                            .error(R.mipmap.ic_launcher).noPlaceholder().transform(new CircleCornerForm())
                                            .into(persionAvatar);

                                    // A missing key throws JSONException here, so the text views
                                    // after it keep their earlier values.
                                    tv_username.setText(jsonObject.getString("name"));
                                    tv_sex.setText(jsonObject.getString("sex"));
                                    tv_tel.setText(jsonObject.getString("phoneNumber"));

                                }
                            } else {
                                loadingDialog.dismiss();
                                Intent intent = new Intent();
                                // jsonpCode -1 sends the user to the login screen with islogin set
                                // to 1; any other failure code only shows an error toast.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    intent.putExtra("islogin", "1");
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }

                            }

                        } catch (JSONException e) {
                            // Parse errors are only logged; the dialog was already dismissed at
                            // the top of onSuccess.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        Log.d("----", "doPost onFailure:" + error_msg);

                        // On transport failure the dialog is closed and the views keep whatever
                        // they showed before.
                        loadingDialog.dismiss();
                    }
                });
    }


    private void initview() {
    }
}
