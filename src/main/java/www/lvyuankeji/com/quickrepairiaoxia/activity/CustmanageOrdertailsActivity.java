/*
 * Shows the details of one repair order. The order id comes from the launching Intent and is
 * posted, together with the stored access_token and sessionId, to the order-flow endpoint; the
 * JSON reply then fills the views. Views are reached in two ways: @BindView fields set by
 * ButterKnife.bind in initView, and fields fetched with $(...), some of which point at the same
 * ids. Tapping the booking or repair address row opens ChoseMapUtil's popup with coordinates saved
 * from the reply, and tapping a phone row dials the displayed number through CallPhoneUtils. A
 * LoadingDialog is shown before the request and dismissed in the success, JSON-error and failure
 * callbacks.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragmentActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.OrderDeatilGoodsItemAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CallPhoneUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.ChoseMapUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class CustmanageOrdertailsActivity extends BaseFragmentActivity {
	private static final String[] name = {"请选择取消本次上门服务的原因", "身体不适", "家里有事"};
	@BindView(R.id.tv_orderNo)
	TextView tvOrderNo;
	@BindView(R.id.tv_placeTime)
	TextView tvPlaceTime;
	@BindView(R.id.line_adress)
	LinearLayout lineAdress;
	/**
	 * Not bound by ButterKnife. It is assigned with $(R.id.tv_adress) in initView, and its text is
	 * the address passed to the booking address map popup.
	 */
	private TextView tvAdress;
	@BindView(R.id.tv_bespeakTime)
	TextView tvBespeakTime;
	@BindView(R.id.tv_booking_brand)
	TextView tvBookingBrand;
	@BindView(R.id.tv_reservation_model)
	TextView tvReservationModel;
	@BindView(R.id.tv_fault)
	TextView tvFault;
	@BindView(R.id.tv_remark)
	TextView tvRemark;
	@BindView(R.id.tv_order_deatils_status)
	TextView tvOrderDeatilsStatus;
	@BindView(R.id.tv_orderAmount)
	TextView tvOrderAmount;
	@BindView(R.id.tv_vip_price)
	TextView tvVipPrice;
	@BindView(R.id.tv_youhuiAmount)
	TextView tvYouhuiAmount;
	@BindView(R.id.tv_payment_method)
	TextView tvPaymentMethod;
	@BindView(R.id.line_payment_method)
	LinearLayout linePaymentMethod;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_lxdianhua)
	TextView lxPhone;//联系电话
	@BindView(R.id.line_lianxidianhua)
	LinearLayout line_lianxidianhua;//联系电话布局

	@BindView(R.id.tv_userCredit)
	TextView tvUserCredit;
	@BindView(R.id.tv_vehicleBrand)
	TextView tvVehicleBrand;
	@BindView(R.id.tv_vehicleModel)
	TextView tvVehicleModel;
	@BindView(R.id.tv_batteryModel)
	TextView tvBatteryModel;
	@BindView(R.id.tv_buyTime)
	TextView tvBuyTime;
	@BindView(R.id.line_repair)
	LinearLayout lineRepair;
	@BindView(R.id.infoTvRepair)
	LinearLayout infoTvRepair;
	@BindView(R.id.tvRepairName)
	TextView tvRepairName;
	@BindView(R.id.line_repair_tel)
	LinearLayout line_repair_tel;
	@BindView(R.id.line_repair_adress)
	LinearLayout line_repair_adress;
	@BindView(R.id.tvRepairPhone)
	TextView tvRepairPhone;
	@BindView(R.id.tv_Reference_price)
	TextView tv_Reference_price;//服务报价

	@BindView(R.id.list_goods)
	ListView listGoods;//配件商品
	/**
	 * Built in initView around mlist and attached to listGoods only after the reply's parts have
	 * been appended.
	 */
	private OrderDeatilGoodsItemAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so GoodsItems added here in the response
	 * handler are the rows that listGoods shows.
	 */
	private List<GoodsItem> mlist;
	@BindView(R.id.tv_sellerName)
	TextView tvSellerName;
	@BindView(R.id.tv_nature)
	TextView tvNature;
	@BindView(R.id.tv_repair_address)
	TextView tvRepairAddress;
	@BindView(R.id.line_shopping)
	LinearLayout line_shopping;//商品布局

	/**
	 * Read from the orderId extra, which is 0 when the extra is absent, and sent as the id
	 * parameter.
	 */
	private int orderId;
	private String maintence = "0";
	private String repairId = "";
	private String reason;
	private ImageView img_right_title;
	private LinearLayout toolBar;
	private TextView txt_main_title;
	private LinearLayout network_tip;
	private LinearLayout line_left;
	private ImageView img_left_title;
	private LinearLayout line_payment_method;
	private TextView tv_payment_method;
	private TextView tv_order_deatils_status;
	private LinearLayout line_adress;
	private TextView tv_tel;//预约电话
	private LinearLayout line_tel;//预约电话布局
	/**
	 * These coordinates stay 0.0 until a successful reply sets them. Tapping an address row before
	 * that passes zeros to the map popup.
	 */
	private double latitude;//预约地址
	private double longitude;//预约地址
	/**
	 * Repair address coordinates, set from slongitude and slatitude in the reply and used by the
	 * line_repair_adress click handler.
	 */
	private double slongitude;//维修地址
	private double slatitude;//维修地址

	@Override
	public int bindLayout() {
		return R.layout.activity_order_deatlis;
	}

	@Override
	public View bindView() {
		return null;
	}


	@Override
	public void widgetClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {

		}
	}

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// 只有在无网络(-1)时显示提示
		if (netMobile == 1) {
			network_tip.setVisibility(View.GONE);
		} else if (netMobile == 0) {
			network_tip.setVisibility(View.GONE);
		} else if (netMobile == -1) {
			network_tip.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void doBusiness(Context mContext) {

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void initView(View view) {
		// This call has to come first, because the listeners below and the response handler use
		// @BindView fields such as line_repair_adress and line_lianxidianhua, which are null until
		// it runs.
		ButterKnife.bind(this);
		try {
			// getStringExtra gives null when the extra is missing, so maintence can end up null
			// rather than "0".
			maintence = getIntent().getStringExtra("maintence");
		} catch (Exception e) {
			e.printStackTrace();
			maintence = "0";
		}
		// If the extra is missing, 0 is used, and the request still sends "0" as the id.
		orderId = getIntent().getIntExtra("orderId", 0);
		repairId = getIntent().getStringExtra("repairId");
		toolBar = $(R.id.common_title);
		network_tip = $(R.id.network_tip);
		txt_main_title = $(R.id.txt_main_title);
		img_right_title = $(R.id.img_right_title);
		img_left_title = $(R.id.img_left_title);
		img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
		txt_main_title.setText("订单详情");

		line_left = $(R.id.line_left);
		line_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These lookups use ids that also back @BindView fields (linePaymentMethod,
		// tvOrderDeatilsStatus, lineAdress). The response handler updates status and payment
		// through these copies.
		line_payment_method = $(R.id.line_payment_method);
		tv_payment_method = $(R.id.tv_payment_method);
		tv_order_deatils_status = $(R.id.tv_order_deatils_status);
		line_adress = $(R.id.line_adress);
		line_tel = $(R.id.line_tel);
		tvAdress = $(R.id.tv_adress);
		line_adress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address text is read at click time, so the popup receives whatever the last
				// reply set, together with the saved booking coordinates.
				new ChoseMapUtil(CustmanageOrdertailsActivity.this).dhPopupView(line_adress, latitude, longitude, tvAdress.getText().toString().trim());
			}
		});
		line_repair_adress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the repair address text and the coordinates taken from slatitude and
				// slongitude in the reply.
				new ChoseMapUtil(CustmanageOrdertailsActivity.this).dhPopupView(line_repair_adress, slatitude, slongitude, tvRepairAddress.getText().toString().trim());

			}
		});
		tv_tel = $(R.id.tv_tel);
		line_tel = $(R.id.line_tel);
		// The number is taken from the displayed text and trimmed. Empty or whitespace-only text
		// shows a toast instead of dialing, and the two listeners below follow the same rule.
		line_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String exttel = tv_tel.getText().toString().trim();
				if (TextUtils.isEmpty(exttel)) {
					Toast.makeText(CustmanageOrdertailsActivity.this, "号码不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					CallPhoneUtils.getInstance().CallPhone(CustmanageOrdertailsActivity.this, exttel);
				}
			}
		});
		line_lianxidianhua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String exttel = lxPhone.getText().toString().trim();
				if (TextUtils.isEmpty(exttel)) {
					Toast.makeText(CustmanageOrdertailsActivity.this, "号码不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					CallPhoneUtils.getInstance().CallPhone(CustmanageOrdertailsActivity.this, exttel);
				}
			}
		});
		line_repair_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String repairPhone = tvRepairPhone.getText().toString().trim();
				if (TextUtils.isEmpty(repairPhone)) {
					Toast.makeText(CustmanageOrdertailsActivity.this, "号码不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					CallPhoneUtils.getInstance().CallPhone(CustmanageOrdertailsActivity.this, repairPhone);
				}
			}
		});

		// Shown before the request so that it covers the whole load. Every callback in
		// jsonpOrderFlowFromApp dismisses it.
		loadingDialog = new LoadingDialog(CustmanageOrdertailsActivity.this, "正在加载...", R.mipmap.ic_dialog_loading);
		loadingDialog.show();
		// The list has to exist before the adapter is built, because the adapter receives this
		// exact instance.
		mlist =new ArrayList<GoodsItem>();
		adapter = new OrderDeatilGoodsItemAdapter(this, mlist);

		// The request is started last, after every view the response handler writes to has been
		// looked up or bound.
		jsonpOrderFlowFromApp();

	}

	/**
	 * Package-private field, set in initView and dismissed from the request callbacks.
	 */
	LoadingDialog loadingDialog;

	@Override
	public void initParms(Bundle parms) {

	}

	/**
	 * Posts the order id with the stored session values and fills the screen from the reply.
	 * initView calls it once.
	 */
	public void jsonpOrderFlowFromApp() {
		MyOkHttp okHttp = new MyOkHttp();
		Map<String, String> map = new HashMap<String, String>();
		// Appending an empty string turns the int into its decimal text, so 42 becomes "42".
		map.put("id", orderId + "");
		// Both session values are read from PrefUtil with an empty default, so the keys are always
		// present in the request.
		map.put("access_token", PrefUtil.getString(this, "access_token", ""));
		map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
		// The current time in milliseconds makes each request's parameters differ from the
		// previous one.
		map.put("_", String.valueOf(System.currentTimeMillis()));

		okHttp.post()
				.url("https://www.repair-app.example:7070/app/protect/jsonpOrderFlowFromApp.do")
				.params(map)
				.tag(this)
				.enqueue(new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						Log.d("----", "doPost onSuccess:" + response);
						try {
							// Any reply whose success value is not "true" goes to the jsonpCode
							// branch. A missing success key throws JSONException and ends in the
							// catch.
							if (response.getString("success").equals("true")) {
								JSONObject object = response.getJSONObject("object");

								// Each getString or getDouble below throws JSONException if its
								// key is missing. That skips every later line, including the parts
								// list and the status switch, and jumps to the catch, while views
								// set before the missing key keep their new text.
								tvOrderNo.setText(object.getString("orderNo"));
								tvPlaceTime.setText(object.getString("placeTime"));
								tvAdress.setText(object.getString("bespeakAddress"));
								tvBespeakTime.setText(object.getString("bespeakTime"));
								tvFault.setText(object.getString("fault"));
								tvRemark.setText(object.getString("remark"));
								// The tvOrderAmount view shows actualPaymen, while tvVipPrice
								// further down shows orderAmount.
								tvOrderAmount.setText(object.getString("actualPaymen"));
								tvYouhuiAmount.setText(object.getString("discount"));
								tvName.setText(object.getString("name"));
								tvUserCredit.setText(object.getString("userCredit"));//信用额度
								tvVehicleBrand.setText(object.getString("vehicleBrand"));//车辆品牌
								tvVehicleModel.setText(object.getString("vehicleModel"));//车辆型号
								tvBatteryModel.setText(object.getString("batteryModel"));//电池型号
								tvBuyTime.setText(object.getString("buyTime"));//购买时间
								tv_tel.setText(object.getString("phoneNumber"));//预约电话
								longitude = object.getDouble("longitude");//预约地址经度
								latitude = object.getDouble("latitude");
								tvBookingBrand.setText(object.getString("yyBrand"));
								tvReservationModel.setText(object.getString("yyModel"));
								lxPhone.setText(object.getString("userPhoneNumber"));//联系电话

								tv_Reference_price.setText(object.getString("referPrice"));//服务报价
								tvVipPrice.setText(object.getString("orderAmount"));//订单金额
								tvRepairName.setText(object.getString("repairName"));//维修师傅
								tvRepairPhone.setText(object.getString("repairPhone"));//电话

								tvSellerName.setText(object.getString("sellerName"));//销售商
								// A nature of "1" shows "加盟"; any other value, for example "0",
								// shows "自营".
								if (object.getString("nature").equals("1")) {
									tvNature.setText("加盟");
								} else {
									tvNature.setText("自营");
								}

								tvRepairAddress.setText(object.getString("address"));//维修师傅地址
								slongitude = object.getDouble("slongitude");
								slatitude = object.getDouble("slatitude");


								// parts is required, so a missing array throws here and the status
								// handling below never runs.
								JSONArray parts = object.getJSONArray("parts");
								// An empty array hides the goods section. For example, two parts
								// append two GoodsItems to mlist, and the adapter is then set once
								// after the loop.
								if (parts.length() > 0) {
									line_shopping.setVisibility(View.VISIBLE);
									for (int i = 0; i < parts.length(); i++) {
										JSONObject part = parts.getJSONObject(i);
										int id = part.getInt("id");
										double price = part.getDouble("price");
										String name = part.getString("name");
										String imgUrl = part.getString("imgUrl");
										String model = part.getString("model");
										String unit = part.getString("unit");
										String vender = part.getString("vender");
										int num = part.getInt("num");
										GoodsItem item = new GoodsItem();
										item.setId(id);
										item.setPrice(price);
										item.setName(name);
										item.setImgUrl(imgUrl);
										item.setModel(model);
										item.setUnit(unit);
										item.setVender(vender);
										// The part's num is stored as the item's count.
										item.setCount(num);
										mlist.add(item);
									}
									listGoods.setAdapter(adapter);

								} else {
									line_shopping.setVisibility(View.GONE);

								}


								// The status text selects the colour and which price and payment
								// views are visible. A status not listed here leaves the layout's
								// default text and visibility; "已完成" keeps the default colour.
								switch (object.getString("status")) {
									case "待支付":
										tv_order_deatils_status.setText("待支付");
										tv_order_deatils_status.setTextColor(getResources().getColor(R.color.search_bg_color));
										tvVipPrice.setVisibility(View.VISIBLE);
										tvYouhuiAmount.setVisibility(View.VISIBLE);
										line_payment_method.setVisibility(View.VISIBLE);
										// actualCash is read only in the three states that make
										// the payment row visible, so a reply in any other state
										// need not contain it.
										tv_payment_method.setText(object.getString("actualCash"));
										break;
									case "待评价":
										tv_order_deatils_status.setText("待评价");
										tv_order_deatils_status.setTextColor(getResources().getColor(R.color.color_37));
										tvVipPrice.setVisibility(View.VISIBLE);
										tvYouhuiAmount.setVisibility(View.VISIBLE);
										line_payment_method.setVisibility(View.VISIBLE);
										tv_payment_method.setText(object.getString("actualCash"));
										break;
									case "已完成":
										tv_order_deatils_status.setText("已完成");
										line_payment_method.setVisibility(View.VISIBLE);
										line_payment_method.setVisibility(View.VISIBLE);
										tv_payment_method.setText(object.getString("actualCash"));
										break;
									case "已拒绝":
										tv_order_deatils_status.setText("已拒绝");
										tv_order_deatils_status.setTextColor(getResources().getColor(R.color.color_8a));
										line_payment_method.setVisibility(View.GONE);
										tvVipPrice.setVisibility(View.GONE);
										tvYouhuiAmount.setVisibility(View.GONE);
										break;
									case "已接单":
										tv_order_deatils_status.setText("已接单");
										tv_order_deatils_status.setTextColor(getResources().getColor(R.color.search_bg_color));
										tvVipPrice.setVisibility(View.GONE);
										tvYouhuiAmount.setVisibility(View.GONE);
										line_payment_method.setVisibility(View.GONE);
										break;
									case "已取消":
										tv_order_deatils_status.setText("已取消");
										tv_order_deatils_status.setTextColor(getResources().getColor(R.color.title_color));
										line_payment_method.setVisibility(View.GONE);
										tvVipPrice.setVisibility(View.GONE);
										tvYouhuiAmount.setVisibility(View.GONE);
										break;
									case "订单失败":
										tv_order_deatils_status.setText("订单失败");
										tv_order_deatils_status.setTextColor(getResources().getColor(R.color.color_8a));
										tvVipPrice.setVisibility(View.GONE);
										tvYouhuiAmount.setVisibility(View.GONE);
										line_payment_method.setVisibility(View.GONE);
										break;
								}


								// Its only effect is to throw JSONException when repairId is
								// absent, which skips the dismiss on the next line and ends in the
								// catch.
								object.getString("repairId");

								loadingDialog.dismiss();

							} else {
								Intent intent = new Intent();
								// A jsonpCode of "-1" is treated as an expired login. The user is
								// sent to LoginActivity with NEW_TASK and CLEAR_TASK, which clears
								// the existing task, and this screen is finished; other codes only
								// show a toast.
								if (response.getString("jsonpCode").equals("-1")) {

									Toast.makeText(CustmanageOrdertailsActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
									intent.setClass(CustmanageOrdertailsActivity.this, LoginActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									finish();

								} else {
									Toast.makeText(CustmanageOrdertailsActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();

								}
							}
							// Reached after both branches, so the dialog also closes when the
							// reply reports failure.
							loadingDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							// A parsing error only logs and closes the dialog, and any fields
							// already set keep their values.
							loadingDialog.dismiss();

						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						Log.d("----", "doPost onFailure:" + error_msg);
						loadingDialog.dismiss();

					}

				});
	}


	@Override
	public void setListener() {

	}

}
