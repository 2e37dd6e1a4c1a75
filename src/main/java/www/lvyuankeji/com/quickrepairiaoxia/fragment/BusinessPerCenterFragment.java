/*
 * A fragment showing a seller's account summary (success and refused counts, score, name, avatar)
 * above a nine-item grid that opens other screens. onCreateView inflates the layout, binds the
 * view fields through ButterKnife and fills the grid. onResume or the public onFush, depending on
 * GlobalConfig.tabRefush being 1 or 2, shows a loading dialog and posts a request whose JSON reply
 * fills the header views. A failure reply with jsonpCode "-1" sends the user to the login screen.
 * onDestroyView cancels requests tagged with this fragment before clearing the bound views.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.BusinessSetUpActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.FeedbackActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.OrderRewardActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.QuestionAnswerActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.BusinessCustManagActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.BusinessPerInfoActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.HistoryOrderActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.RevenueManageActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.StaffManageActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.GridViewAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CircleCornerForm;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class BusinessPerCenterFragment extends Fragment {
    /**
     * Assigned in onCreateView and used in onDestroyView, so the teardown relies on the view
     * having been created.
     */
    Unbinder unbinder;
    /**
     * Created lazily on the first refresh and reused; both response callbacks dismiss it, so each
     * caller of the request creates it first.
     */
    LoadingDialog loadingDialog;
    private static int businRefush=110;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    @BindView(R.id.image_pict)
    ImageView imagePict;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.tv_successCount)
    TextView tvSuccessCount;
    @BindView(R.id.tv_refusedCount)
    TextView tvRefusedCount;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.gridview)
    GridView gridview;


    public BusinessPerCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BusinessPerCenterFragment.
     */
    public static BusinessPerCenterFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle, and onCreate reads them back under the same
        // keys.
        BusinessPerCenterFragment fragment = new BusinessPerCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private GridViewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor instead
        // of newInstance, leaving both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_business, container, false);
        // Binding must come before initview, which sets up gridview through the bound field.
        unbinder= ButterKnife.bind(this,view);
        initview();
        return view;

    }

    public void onFush(){
        // Reloads only when the shared flag is 2; any other value makes this call do nothing.
        if(GlobalConfig.tabRefush==2){
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            jsonpfindSellerThreeFromSeller();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume path reloads only when the flag is 1, so onResume and onFush split the
        // refresh between them on this shared value; for any other value the header keeps its
        // earlier text.
        if(GlobalConfig.tabRefush==1){
            businRefush=123;
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            jsonpfindSellerThreeFromSeller();
        }
    }

    private void initview() {
        int[] iconIds = new int[]{R.mipmap.ic_btn_business_info, R.mipmap.ic_btn_business_staff, R.mipmap.ic_btn_business_custum, R.mipmap.ic_btn_business_order, R.mipmap.ic_btn_business_revenue, R.mipmap.ic_btn_business_reward, R.mipmap.ic_btn_business_feedback, R.mipmap.ic_btn_business_perinfo, R.mipmap.ic_btn_business_setup};
        String[] titles = new String[]{"个人信息","员工管理","客户管理","订单管理","收益管理","接单奖励","意见反馈","疑问解答","设置"};
        List<Map<String, Object>> data = new ArrayList<>();
        // The loop bounds on titles.length and indexes iconIds with the same i, so both arrays
        // must keep equal length and matching order: item 0 pairs the first icon with the first
        // title. Each map holds the keys "img" and "title" handed to GridViewAdapter.
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("img", iconIds[i]);
            item.put("title", titles[i]);
            data.add(item);
        }
        adapter= new GridViewAdapter(data,getActivity());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener((adapterView,view,position,id) -> {
            Intent intent = new Intent();
            // The clicked position is the index into titles, so case n opens the screen for
            // titles[n]; reordering the arrays means reordering these cases. Positions outside 0
            // to 8 reach default and start nothing.
            switch (position) {
                case 0:
                    intent.setClass(getActivity(), BusinessPerInfoActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent.setClass(getActivity(), StaffManageActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent.setClass(getActivity(), BusinessCustManagActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent.setClass(getActivity(), HistoryOrderActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    intent.setClass(getActivity(), RevenueManageActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    intent.setClass(getActivity(), OrderRewardActivity.class);
                    startActivity(intent);
                    break;
                case 6:
                    intent.setClass(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                    break;
                case 7:
                    intent.setClass(getActivity(), QuestionAnswerActivity.class);
                    startActivity(intent);
                    break;
                case 8:
                    intent.setClass(getActivity(), BusinessSetUpActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request before the bound views are cleared, so no response reaches
        // the null fields.
        new MyOkHttp().cancel(this);
        // unbind throws if called twice, so this relies on one onCreateView per onDestroyView.
        unbinder.unbind();
    }

    private void jsonpfindSellerThreeFromSeller() {
        MyOkHttp mMyOkHttp=new MyOkHttp();
        Map<String,String> params=new HashMap<>();
        // The user id, token and session id are read from saved preferences on each request rather
        // than cached in the fragment.
        params.put("managerId", PrefUtil.getString(getActivity(),"usernameID",""));
        params.put("access_token",PrefUtil.getString(getActivity(),"access_token",""));
        params.put("sessionId",PrefUtil.getString(getActivity(),"sessionId",""));
        // The "_" parameter carries the current time in milliseconds, giving each request a
        // distinct value.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        // tag(this) pairs with cancel(this) in onDestroyView, which uses the same fragment as the
        // tag.
        mMyOkHttp.post().url("https://repairapp.example:7070/xxapp/protect/jsonpfindSellerThreeFromSeller.do").params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Dismissed before parsing, so a malformed reply that throws below still closes
                // the dialog.
                loadingDialog.dismiss();
            Log.d("----", "getRepairD ->doPost onSuccess:" + response);
                try {
                    // "success" is compared as the string "true"; a missing key throws
                    // JSONException, caught below, leaving the header unchanged.
                    if (response.getString("success").equals("true")) {
                        // An empty "object" counts as no data, and the views keep their previous
                        // text.
                        if (response.getJSONObject("object").length() > 0) {//有数据
                            JSONObject object=response.getJSONObject("object");
                            // Each count gets a unit character appended, so a successCount of "5"
                            // shows as "5" followed by that unit.
                            tvSuccessCount.setText(object.getString("successCount")+"次");
                            tvRefusedCount.setText(object.getString("refusedCount")+"次");
                            tvScore.setText(object.getString("score")+"分");
                            nickname.setText(object.getString("name"));
                            // The avatar address is the upload path plus the reply's "url"; the
                            // image is transformed by CircleCornerForm, and if loading fails the
                            // launcher icon is shown instead.
                            Picasso.with(getActivity())
                                    .load("https://repairapp.example:7070/upload/"+object.getString("url"))
                                    .transform(new CircleCornerForm())
                                    .error(R.mipmap.ic_launcher)
                                    .into(imagePict);
                        }
                    } else {
                        Intent intent = new Intent();
                        // Session-expired path: removes the push alias with sequence 1, stops the
                        // location service, opens the login screen and finishes the host activity,
                        // so back navigation does not return here.
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(getActivity(), LoginActivity.class);
                            JPushInterface.deleteAlias(getActivity(), 1);
                            new LocaltionService().stopServices();
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // Any other failure code only shows a generic network error toast.
                            Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the dialog was already dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                // Transport failures show the same network error toast and then close the dialog.
                Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

}
