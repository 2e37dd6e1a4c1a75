/*
 * Lists the staff of the signed-in manager in a pull-to-refresh list, loading them page by page
 * from the server and showing the head count and maxCount. onResume starts each load cycle by
 * resetting paging, clearing the list and calling jsonpFindMineRepairFromSeller; pull-down does
 * the same, while pull-up asks for the next page. The fields page, index, mlist, maxCount and
 * loadingDialog carry state between these triggers and the asynchronous response handler, which
 * appends rows, updates the counts or shows the empty view. A response whose success is not "true"
 * either sends a timed-out session to the login screen or shows an error toast.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragmentActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.StaffVO;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.StaffMangeAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.MyDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * 本中心-----员工管理
 */
public class StaffManageActivity extends BaseFragmentActivity implements StaffMangeAdapter.MyOnItemClickListener{
    private LinearLayout line_left;
    private TextView txt_main_title;
    private ImageView img_left_title,img_right_title;
    private LinearLayout toolBar,network_tip;
    private RecyclerView recyclelistviewStaff;
    private StaffMangeAdapter adapter;
    /**
     * Backing list shared with the adapter; responses append to it and each fresh load clears it
     * first.
     */
    List<StaffVO> mlist;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page sent to the server; pull-up raises it and a failed pull-up lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 0 marks a first-page load and 1 a pull-up; the handler uses it to choose between the empty
     * view and a "no more data" toast, and to decide whether to roll page back.
     */
    private int index=0;
    /**
     * Created in onResume and again on each pull-up; pull-down reuses whichever one was made last.
     */
    LoadingDialog loadingDialog;
    /**
     * Set from the last successful response; it starts at 0, and the add button only opens the add
     * screen while it is above 0.
     */
    private int maxCount;
    /**
     * These three are filled by the generated StaffManageActivity$$ViewBinder when
     * ButterKnife.bind runs in initView.
     */
    @BindView(R.id.no_data)
    LinearLayout no_data;
    @BindView(R.id.tv_peopleCount)
    TextView tv_peopleCount;
    @BindView(R.id.tv_maxCount)
    TextView tv_maxCount;

    @Override
    public void onNetChange(int netType) {
        super.onNetChange(netType);
        if (netType == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netType == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netType == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_staff_manage;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Has to run before any response arrives, since the handler writes to no_data and both
        // count views.
        ButterKnife.bind(this);
        toolBar=$(R.id.common_title);
        network_tip=$(R.id.network_tip);
        txt_main_title=$(R.id.txt_main_title);
        img_right_title=$(R.id.img_right_title);
        img_left_title=$(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left=$(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("员工管理");
        recyclelistviewStaff=$(R.id.recyclelistview_staff);
        refreshLayout=$(R.id.refreshLayout);
        // Creates mlist and adapter, which onResume and the response handler both use.
        initRefush();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {


    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void initRefush() {
        recyclelistviewStaff.setLayoutManager(new LinearLayoutManager(this));
        mlist = new ArrayList<>();
        // The adapter is attached to the RecyclerView only when a non-empty page arrives.
        adapter=new StaffMangeAdapter(mlist,this,this);
        TextView tv_add_more=$(R.id.tv_add_more);
        tv_add_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // The underlined link opens MyDialog as a fragment dialog with a fade transition under the
        // tag "df".
        tv_add_more.setOnClickListener(v -> {
            MyDialog dialog = new MyDialog();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            dialog.show(ft, "df");
        });
        $(R.id.btn_add_employee).setOnClickListener(v->{
            // With maxCount 0 a tap only shows the toast; with maxCount 3 it opens
            // AddEmployeeActivity.
            if (maxCount>0) {
                Intent intent = new Intent();
                intent.setClass(StaffManageActivity.this, AddEmployeeActivity.class);
                // isLook and repairId are sent as "0" and every other field as an empty string.
                intent.putExtra("isLook","0");
                intent.putExtra("repairId","0");
                intent.putExtra("username","");
                intent.putExtra("sex","");
                intent.putExtra("role","");
                intent.putExtra("area","");
                intent.putExtra("adress","");
                intent.putExtra("tel","");
                intent.putExtra("account","");
                intent.putExtra("password","");
                startActivity(intent);
            }else {
                showToast("可添加员工数不足，请先申请之后再来添加！");
            }
        });
        refreshLayout =findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(2000) closes the header after two seconds whatever the request
                // does; the loading dialog tracks the real request.
                refreshLayout.finishRefresh(2000);
                page=1;
                index=0;
                // This listener never creates a dialog, so it shows the one from onResume or the
                // last pull-up.
                loadingDialog.show();
                mlist.clear();
                adapter.notifyDataSetChanged();
                jsonpFindMineRepairFromSeller();
            }


        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // After onResume page is 1; one pull-up sends page 2 and a second sends page 3.
            refreshlayout.finishLoadMore(2000);
            loadingDialog=new LoadingDialog(this,"正在获取数据...", R.mipmap.ic_dialog_loading);
            page++;
            index=1;
            loadingDialog.show();
            jsonpFindMineRepairFromSeller();
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for instance back from AddEmployeeActivity, so the
        // list and counts are reloaded from page 1 each time.
        loadingDialog=new LoadingDialog(this,"正在获取数据...", R.mipmap.ic_dialog_loading);
        loadingDialog.show();
        page = 1;
        index=0;
        mlist.clear();
        adapter.notifyDataSetChanged();
        jsonpFindMineRepairFromSeller();
    }
    public void jsonpFindMineRepairFromSeller() {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page+"");
        params.put("pageSize", pageSize+"");
        // Manager id, token and session all come from stored preferences; a missing entry is sent
        // as an empty string.
        params.put("managerId", PrefUtil.getString(this,"usernameID",""));
        params.put("access_token", PrefUtil.getString(this,"access_token",""));
        params.put("sessionId", PrefUtil.getString(this,"sessionId",""));
        // A time-based value that differs from call to call.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        // The handler runs later and reads page and index as they are then, not as they were when
        // this request was sent.
        myOkHttp.post().url("https://api.repair-service.example:7070/xxapp/protect/jsonpFindMineRepairFromSeller.do")
                .params(params).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + statusCode);
                      try {
                          // success arrives as the string "true"; any other value goes to the
                          // timeout or error branch.
                          if (response.getString("success").equals("true")) {
                              no_data.setVisibility(View.GONE);
                              recyclelistviewStaff.setVisibility(View.VISIBLE);
                              JSONObject object=response.getJSONObject("object");
                              // The same key feeds both the add-button check as an int and
                              // tv_maxCount as text; a missing or non-numeric value throws into
                              // the catch below.
                              maxCount=object.getInt("maxCount");
                              tv_peopleCount.setText(object.getString("peopleCount"));
                              tv_maxCount.setText(object.getString("maxCount"));
                              JSONArray jsonArray=object.getJSONArray("list");
                              // Rows are appended rather than replaced, so each pull-up adds its
                              // page below the earlier ones.
                              if (jsonArray.length()>0){
                                  for (int i=0;i<jsonArray.length();i++){
                                      JSONObject row=jsonArray.getJSONObject(i);
                                      StaffVO staffVO=new StaffVO();
                                      staffVO.setAccount(row.getString("account"));
                                      staffVO.setBelongs(row.getString("belongs"));
                                      staffVO.setCashCommission(row.getString("cashCommission"));
                                      staffVO.setCommissionRatio(row.getString("commissionRatio"));
                                      staffVO.setListNumber(row.getString("listNumber"));
                                      staffVO.setManagerId(row.getString("managerId"));
                                      staffVO.setPartsProfitRatio(row.getString("partsProfitRatio"));
                                      staffVO.setPassWord(row.getString("passWord"));
                                      staffVO.setPhoneNumber(row.getString("phoneNumber"));
                                      staffVO.setRefusedCount(row.getInt("refusedCount"));
                                      staffVO.setRegion(row.getString("region"));
                                      staffVO.setRepairId(row.getString("repairId"));
                                      staffVO.setRepairName(row.getString("repairName"));
                                      staffVO.setRole(row.getString("role"));
                                      // The row holds only a relative file name; the upload base
                                      // address is prefixed here to build the full image URL.
                                      staffVO.setUrl("https://api.repair-service.example:7070/upload/"+row.getString("url"));
                                      staffVO.setSex(row.getString("sex"));
                                      staffVO.setSuccessCount(row.getInt("successCount"));
                                      staffVO.setTurnover(row.getString("turnover"));
                                      staffVO.setUserCredit(row.getString("userCredit"));
                                      mlist.add(staffVO);
                                  }
                                  recyclelistviewStaff.setAdapter(adapter);
                                  adapter.notifyDataSetChanged();
                              }else {
                                  // An empty page on pull-up means the end was reached and the
                                  // existing rows stay; an empty first page shows the no-data view
                                  // instead.
                                  if (index == 1) {
                                      showToast("没有与更多数据....");
                                      adapter.notifyDataSetChanged();
                                  } else {
                                      no_data.setVisibility(View.VISIBLE);
                                      recyclelistviewStaff.setVisibility(View.GONE);
                                  }
                              }
                          }else {
                              Intent intent = new Intent();
                              // jsonpCode "-1" opens the login screen with a timeout toast; any
                              // other code shows a generic network error.
                              if (response.getString("jsonpCode").equals("-1")) {
                                  Toast.makeText(StaffManageActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                  intent.setClass(StaffManageActivity.this, LoginActivity.class);
                                  startActivity(intent);
                              } else {
                                  Toast.makeText(StaffManageActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                              }
                          }
                          // Reset so the next call counts as a first-page load unless a pull-up
                          // sets it again.
                          index=0;
                          loadingDialog.dismiss();
                      } catch (JSONException e) {
                          e.printStackTrace();
                          // A failed load-more keeps the rows shown and asks for the same page next time.
                          if (index == 1) {
                              page--;
                          } else {
                              no_data.setVisibility(View.VISIBLE);
                              recyclelistviewStaff.setVisibility(View.GONE);
                          }
                          loadingDialog.dismiss();
                      }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // A pull-up for page 3 that fails drops page back to 2, so the next
                        // pull-up requests 3 again; a failed first-page load shows the no-data
                        // view instead.
                        if (index == 1) {
                            page--;
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewStaff.setVisibility(View.GONE);
                        }
                        loadingDialog.dismiss();
                    }
                });
    }
    @Override
    public void OnItemClickListener(View v, int pos) {
        switch (pos){
            case 0:
                break;
        }
    }
}
