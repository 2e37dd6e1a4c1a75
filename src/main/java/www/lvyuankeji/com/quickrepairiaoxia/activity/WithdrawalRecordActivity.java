/*
 * Shows the signed-in user's withdrawal records in a list, filtered by a year-month chosen with a
 * picker, and shows a breakdown dialog for a record when it is tapped. initParms runs before
 * initView and reads any preset month into chooseTime, which is then used to filter the first
 * load. getWithdrawalRecord fills withdrawalRecordList, the master list that each later month
 * filter reads from, while the adapter only ever shows a filtered copy. Both network requests
 * share one lazily created loading dialog, and on an expired session both send the user to the
 * login screen and end this activity.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.WithdrawalRecordBean;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.WithdrawalRecordAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.decoration.RecycleViewDivider;

/**
 * 提现记录
 * */
public class WithdrawalRecordActivity extends BaseActivity {
	private TextView tvChooseDate;
	private RecyclerView rvContent;
	// 无网络
	private LinearLayout network_tip;
	// 标题栏
	private TextView txt_main_title;
	// 后退按钮
	private ImageView img_left_title;
	private LinearLayout line_left;
	private WithdrawalRecordAdapter adapter;
	/**
	 * Gives the same "yyyy-MM" shape that createTime values are prefix-matched against, so a
	 * chosen month keeps exactly the records whose createTime starts with that year and month.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
	/**
	 * Empty and "none" both mean no month filter; anything else is treated as a "yyyy-MM" prefix.
	 */
	private String chooseTime;
	/**
	 * Holds every record from the last successful load; the adapter is given filtered copies, so
	 * this list is never narrowed by a filter.
	 */
	private List<WithdrawalRecordBean> withdrawalRecordList;
	private LoadingDialog loadingDialog;

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// Only -1 shows the no-network tip; 1 and 0 both hide it, and any other value leaves it as
		// it is.
		if (netMobile == 1) {
			network_tip.setVisibility(View.GONE);
		}
		else if (netMobile == 0) {
			network_tip.setVisibility(View.GONE);
		} else if (netMobile == -1) {
			network_tip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_withdrawal_record;
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public void initParms(Bundle parms) {
		// Defaults to an empty string when "Time" is absent, which the later checks treat as no
		// filter.
		chooseTime = parms.getString("Time", "");
		Log.d("ysk-test", "time:" + chooseTime);
	}

	@Override
	public void initView(View view) {
		network_tip = $(R.id.network_tip);
		txt_main_title = $(R.id.txt_main_title);
		img_left_title = $(R.id.img_left_title);
		img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
		line_left = $(R.id.line_left);
		line_left.setOnClickListener(view1 -> finish());
		txt_main_title.setText("提现记录");

		tvChooseDate = findViewById(R.id.tv_choose_date);
		// A preset month is only shown here; the matching filter is applied when
		// getWithdrawalRecord's response arrives.
		if (!StringUtils.isEmpty(chooseTime) && !chooseTime.equals("none")) {
			tvChooseDate.setText(chooseTime);
		}
		rvContent = findViewById(R.id.rv_content);
		rvContent.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.black)));
		rvContent.setLayoutManager(new LinearLayoutManager(this));
		withdrawalRecordList = new ArrayList<>();
		adapter = new WithdrawalRecordAdapter(R.layout.item_withdrawal_record, withdrawalRecordList);
		rvContent.setAdapter(adapter);
		// Starts the first load after the adapter is attached, so the response always has a list
		// and adapter to fill.
		getWithdrawalRecord(this);
	}

	@Override
	public void setListener() {
		tvChooseDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDate();
			}
		});
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Reads from the adapter's own data rather than the master list, so the position
				// matches the filtered rows on screen.
				WithdrawalRecordBean item = (WithdrawalRecordBean) adapter.getData().get(position);
				// The record's flag is sent as the detail request's "type" and its id as the bill
				// id.
				getFindSellerMoney(WithdrawalRecordActivity.this,item.getFlag(),item.getId());
			}
		});
	}

	@Override
	public void widgetClick(View view) {

	}

	private void selectDate() {
		TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// Picks up the newly chosen month; later reloads will also filter by it.
				chooseTime = TimeUtils.date2String(date,simpleDateFormat);
				tvChooseDate.setText(chooseTime);
				List<WithdrawalRecordBean> list = new ArrayList<>();
				// Filters from the full master list, not from what is on screen, so switching
				// months works in both directions.
				for (WithdrawalRecordBean record : withdrawalRecordList) {
					if (record.getCreateTime().startsWith(chooseTime)){
						list.add(record);
					}
				}
				if (list.size() == 0){
					TextView emptyView = new TextView(WithdrawalRecordActivity.this);
					emptyView.setText("本月无数据");
					emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					emptyView.setGravity(Gravity.CENTER);
					// Clearing the data lets the adapter fall back to the empty view set on the
					// next line.
					adapter.setNewData(null);
					adapter.setEmptyView(emptyView);
				}else {
					adapter.setNewData(list);
				}
			}
		})
				.setType(new boolean[]{true, true, false, false, false, false})
				.build();
		pvTime.show();
	}

	/*查询提现记录 */
	private void getWithdrawalRecord(Context context) {
		// The dialog is built once and reused by both requests, so whichever request ends
		// dismisses the same instance.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(context, "正在获取数据...", R.mipmap.ic_dialog_loading);
		loadingDialog.show();
		MyOkHttp mMyOkHttp = new MyOkHttp();
		String url = "https://www.repair-service.example:7070/xxapp/protect/jsonpFindSellerMoneyList.do";
		Map<String, String> params = new HashMap<>();
		params.put("userId", PrefUtil.getString(context, "usernameID", ""));
		// managerId and userId carry the same stored value.
		params.put("managerId", PrefUtil.getString(context, "usernameID", ""));
		params.put("access_token", PrefUtil.getString(context, "access_token", ""));
		params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
		// The current time in milliseconds, so each request carries a different value.
		params.put("_", String.valueOf(System.currentTimeMillis()));
		mMyOkHttp.post()
				.url(url)
				.params(params)
				.tag(this)
				.enqueue(new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						Log.d("ysk-onSuccess", response.toString());

						try {

							// "success" is read as a string and compared to "true"; any other
							// value takes the error branch.
							if (response.getString("success").equals("true")) {
								// An empty "object" leaves the list and adapter unchanged, though
								// the dialog is still dismissed below.
								if(response.getJSONObject("object").length()>0){
									JSONArray jsonArray = response.getJSONObject("object").getJSONArray("list");
									// Cleared before refilling so a reload replaces the records
									// instead of appending duplicates.
									withdrawalRecordList.clear();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject data = jsonArray.getJSONObject(i);
										WithdrawalRecordBean record = new WithdrawalRecordBean();
										record.setCreateTime(data.getString("createTime"));
										record.setFlag(data.getString("flag"));
										record.setId(data.getString("id"));
										record.setMoney(data.getString("money"));
										withdrawalRecordList.add(record);
									}
									List<WithdrawalRecordBean> list = new ArrayList<>();
									// Same rule as initView: empty or "none" shows everything,
									// otherwise only records in that month are shown.
									if (!StringUtils.isEmpty(chooseTime) && !chooseTime.equals("none")) {
										for (WithdrawalRecordBean record : withdrawalRecordList) {
											if (record.getCreateTime().startsWith(chooseTime))
												list.add(record);
										}
									}else {
										list.addAll(withdrawalRecordList);
									}
									adapter.setNewData(list);
								}
							} else {
								Intent intent = new Intent();
								// A jsonpCode of "-1" means the session has expired; every other
								// failure only shows a toast.
								if (response.getString("jsonpCode").equals("-1")) {
									Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
									intent.setClass(context, LoginActivity.class);
									// Clearing the task removes this and earlier screens, so back
									// does not return here after logging in.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									//注销极光推送 给id 赋值空
									JPushInterface.deleteAlias(getApplicationContext(), 1);
									finish();
								} else {
									Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
								}
							}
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
						//关闭加载中动画
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Fetches the breakdown of one record and shows it as a menu dialog with one "name  amount 元"
	 * line per entry, or a toast when the list is empty. Error handling and dialog use match
	 * getWithdrawalRecord.
	 */
	private void getFindSellerMoney(Context context,String type,String billId) {

		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(context, "正在获取数据...", R.mipmap.ic_dialog_loading);
		loadingDialog.show();
		MyOkHttp mMyOkHttp = new MyOkHttp();
		String url = "https://www.repair-service.example:7070/xxapp/protect/jsonpFindMoneyMx.do";
		Map<String, String> params = new HashMap<>();
		params.put("userId", PrefUtil.getString(context, "usernameID", ""));
		params.put("managerId", PrefUtil.getString(context, "usernameID", ""));
		params.put("type", type);
		params.put("id", billId);
		params.put("access_token", PrefUtil.getString(context, "access_token", ""));
		params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
		params.put("_", String.valueOf(System.currentTimeMillis()));
		Log.d("ysk-jsonpFindMoneyMx","url:"+url+"\n->params:type="+type+", id="+billId);
		mMyOkHttp.post()
				.url(url)
				.params(params)
				.tag(this)
				.enqueue(new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						Log.d("ysk-onSuccess", response.toString());

						try {

							if (response.getString("success").equals("true")) {
								// As in the list request, an empty "object" shows nothing at all.
								if(response.getJSONObject("object").length()>0){
									JSONArray jsonArray = response.getJSONObject("object").getJSONArray("list");
									if (jsonArray.length() == 0){
										ToastUtils.showLong("暂无明细");
									}else {
										String[] list = new String[jsonArray.length()];
										for (int i = 0; i < jsonArray.length(); i++){
											JSONObject data = jsonArray.getJSONObject(i);
											String cname = data.getString("name");
											String money = data.getString("money") + " 元";
											// Pads each name toward a column of 20 units. A
											// 4-character name gets returnSpace(16), which is 48
											// spaces; names of 20 or more characters get no
											// padding.
											list[i] = cname + returnSpace(20 - cname.length()) + money;
										}
										new QMUIDialog.MenuDialogBuilder(context)
												.addItems(list, (dialog, which) -> {
												})
												.create(R.style.QMUI_DialogTheme).show();
									}
								}
							} else {
								Intent intent = new Intent();
								if (response.getString("jsonpCode").equals("-1")) {
									Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
									intent.setClass(context, LoginActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									//注销极光推送 给id 赋值空
									JPushInterface.deleteAlias(getApplicationContext(), 1);
									finish();
								} else {
									Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
								}
							}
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
						//关闭加载中动画
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Returns num units of three spaces each, so the result has 3 × num characters; zero or a
	 * negative num gives an empty string.
	 */
	private String returnSpace(int num){
		if (num < 0){
			return "";
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < num; i ++){
			result.append("   ");
		}
		Log.d("returnSpace", "-->"+result.toString()+"<--");
		return result.toString();
	}

	@Override
	public void doBusiness(Context mContext) {
	}
}
