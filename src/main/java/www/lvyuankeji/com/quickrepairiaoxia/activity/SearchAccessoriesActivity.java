/*
 * Lets the user search spare parts by a term, pick quantities into a cart, and either hand the
 * cart back to the launching screen or submit it against a pending repair order. The cart lives in
 * three structures that arrive through the launching intent and leave with every outgoing intent:
 * selectedList maps a part id to its item and count, idlist keeps ids in the order they were first
 * added, and groupSelect counts selections per part type. add and remove change these structures
 * and then call update, which recomputes the badge, the total and which bottom view is visible.
 * Submitting chains two requests: jsonpAddPartOrder posts the parts, and only on its success does
 * finishiWeixiuOrder close the order and open the payment screen.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.SearchGoodsAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.SparseIntParceArray;

/**
 * Implements the alert view click and dismiss listeners; only the item click has behaviour.
 */
public class SearchAccessoriesActivity extends BaseActivity implements OnItemClickListener,OnDismissListener {
    private EditText msearchView;
    private TextView tv_search;
    /**
     * Currency formatter in the default locale, limited to two fraction digits, used for every
     * value written to tvCost.
     */
    private NumberFormat nf;
    private ImageView imgCart;//底部购物车图标
    /**
     * Container that temporary flying images are added to and later removed from.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * Main-looper handler that removes each flying image shortly after its animation ends.
     */
    private Handler mHanlder;
    private TextView tvCost;//总价
    private TextView tvTips;//提示
    private TextView tvSubmit;//提交购物车
    private ListView listView;
    private TextView tvCount;//底部小红点
    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private TextView txt_main_title;
    private TextView tv_right_title;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private LinearLayout line_left;

    //已添加商品列表 <id,item>
    public HashMap<Integer, GoodsItem> selectedList;
    //商品类型选择数量
    public SparseIntArray groupSelect;
    /**
     * Search results shown by listView through myAdapter; refilled in place on each successful
     * search.
     */
    public ArrayList<GoodsItem> mlist;
    private SearchGoodsAdapter myAdapter;
    /**
     * Order in which ids entered the cart; both the total in update and the submitted JSON walk
     * this list, so an id missing here is neither priced nor sent.
     */
    public ArrayList<Integer> idlist;
    /**
     * 提交订单弹窗
     */
    LoadingDialog loadingDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_search_accessories;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // The cart arrives as Serializable extras so a search continues an existing cart.
        // selectedList and groupSelect fall back to empty instances, but idlist has no fallback,
        // so callers are expected to pass it; initView reads its size right away.
        Bundle bundle = getIntent().getExtras();
        selectedList = (HashMap<Integer, GoodsItem>) bundle.getSerializable("selectedList");
        idlist = (ArrayList<Integer>) bundle.getSerializable("idlist");
        groupSelect = (SparseIntArray) bundle.getSerializable("groupSelect");
        if (selectedList == null) {
            selectedList = new HashMap<Integer, GoodsItem>();
        }
        if (groupSelect == null) {
            // The default is a SparseIntParceArray because groupSelect is later cast to
            // Serializable when put into intents.
            groupSelect = new SparseIntParceArray();
        }
    }

    @Override
    public void initView(View view) {
        loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        tv_right_title = $(R.id.tv_right_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        line_left = $(R.id.line_left);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        tv_right_title.setText("完成");
        tv_right_title.setVisibility(View.VISIBLE);
        // "完成" returns the whole cart to the caller with result code 1 and closes this screen.
        tv_right_title.setOnClickListener((View v) -> {
            Intent intent = new Intent();
            intent.putExtra("selectedList", selectedList);
            intent.putExtra("idlist", idlist);
            intent.putExtra("groupSelect", (Serializable) groupSelect);
            SearchAccessoriesActivity.this.setResult(1, intent);
            SearchAccessoriesActivity.this.finish();
        });
        // The back arrow closes the screen without setting a result.
        line_left.setOnClickListener((View v) -> {
            SearchAccessoriesActivity.this.finish();
        });
        txt_main_title.setText("配件搜索");
        msearchView = $(R.id.edit_search);
        tv_search = $(R.id.tv_search);
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        mHanlder = new Handler(getMainLooper());
        imgCart = $(R.id.imgCart);
        anim_mask_layout = $(R.id.containerLayout);
        tvCount = $(R.id.tvCount);
        tvCost = $(R.id.tvCost);
        tvTips = $(R.id.tvTips);
        tvSubmit = $(R.id.tvSubmit);
        listView = $(R.id.listview);
        // initdata must run first: it creates mlist and myAdapter and wires the buttons. Each
        // update then recomputes badge and total from the whole cart, so the bottom bar shows the
        // passed-in cart before any search; with an empty idlist the layout's initial state stays.
        initdata();
        for (int i = 0; i < idlist.size(); i++) {
            update(true);
        }
    }

    @Override
    public void setListener() {

    }

    private void initdata() {
        mlist = new ArrayList<>();
        myAdapter = new SearchGoodsAdapter(mlist, this);
        tv_search.setOnClickListener((View v) -> {
            // An empty or whitespace-only term is rejected with a toast; otherwise the untrimmed
            // text is sent.
            if (msearchView.getText().toString().trim().equals("")) {
                SearchAccessoriesActivity.this.showToast("搜索内容不能为空");
            } else {
                searchPartsList(SearchAccessoriesActivity.this);
            }
        });
        tvSubmit.setOnClickListener((View v) -> {
            // Submission is guarded first by the cost text, then by a stored temporaryId that
            // names the repair order; an empty temporaryId means there is no order to attach parts
            // to.
            if (tvCost.getText().toString().trim().equals("0") || tvCost.getText().toString().trim().equals("0.0")) {
                Toast.makeText(this, "请选择商品在进行结算", Toast.LENGTH_SHORT).show();
            } else {
                if (PrefUtil.getString(SearchAccessoriesActivity.this, "temporaryId", "").equals("")) {
                    Toast.makeText(this, "没有匹配的维修订单", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if (idlist.size() > 0 && selectedList.size() > 0) {
                            // One object per id in idlist order, each carrying the same orderId.
                            // Example: idlist [7, 3] with counts 2 and 1 gives [{orderId, partId
                            // 7, num 2}, {orderId, partId 3, num 1}].
                            JSONArray jsonArray = new JSONArray();
                            for (Integer key : idlist) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("orderId", PrefUtil.getString(SearchAccessoriesActivity.this, "temporaryId", ""));
                                jsonObject.put("partId", selectedList.get(key).getId());
                                jsonObject.put("num", selectedList.get(key).getCount());
                                jsonArray.put(jsonObject);
                            }
                            Log.i("------------", jsonArray.toString());
                            // The dialog stays up across both chained requests and is dismissed in
                            // their callbacks.
                            SearchAccessoriesActivity.this.loadingDialog.show();
                            SearchAccessoriesActivity.this.jsonpAddPartOrder(SearchAccessoriesActivity.this, jsonArray.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 底部栏在此处
        $(R.id.bottom).setOnClickListener((View v) -> {
            // Opens the shopping cart with the current cart and closes this screen, so no result
            // is returned to the caller on this path.
            Intent intent = new Intent();
            intent.setClass(SearchAccessoriesActivity.this, ShoppingCartActivity.class);
            intent.putExtra("selectedList", selectedList);
            intent.putExtra("idlist", idlist);
            intent.putExtra("groupSelect", (Serializable) groupSelect);
            startActivity(intent);
            SearchAccessoriesActivity.this.finish();
        });
    }


    /**
     * start_location is the tapped view's position in window coordinates; an add icon is created
     * there and flown to the cart.
     */
    public void playAnimation(int[] start_location) {
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.button_add);
        setAnim(img, start_location);
    }

    /**
     * X and Y move in separate translations, X linearly and Y accelerating, which bends the path
     * into a drop; AnimationSet(false) lets each keep its own interpolator. Example: start (100,
     * 900), cart at (40, 1800): X shifts by -60, Y by 900, alpha goes from 1 to 0.5, all over 500
     * ms.
     */
    private Animation createAnim(int startX, int startY) {
        int[] des = new int[2];
        imgCart.getLocationInWindow(des);
        AnimationSet set = new AnimationSet(false);
        Animation translationX = new TranslateAnimation(0, des[0] - startX, 0, 0);
        translationX.setInterpolator(new LinearInterpolator());

        Animation translationY = new TranslateAnimation(0, 0, 0, des[1] - startY);
        translationY.setInterpolator(new AccelerateInterpolator());

        AlphaAnimation alpha = new AlphaAnimation(1, 0.5F);

        set.addAnimation(translationX);
        set.addAnimation(translationY);
        set.addAnimation(alpha);
        set.setDuration(500);
        return set;
    }

    /**
     * Only y is shifted by the container's window top, turning window coordinates into container
     * coordinates; x is used unchanged, which places the view correctly when the container's left
     * edge sits at window x 0.
     */
    private void addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        int[] loc = new int[2];
        vg.getLocationInWindow(loc);
        view.setX(x);
        view.setY(y - loc[1]);
        vg.addView(view);

    }

    private void setAnim(final View v, int[] start_location) {
        addViewToAnimLayout(anim_mask_layout, v, start_location);
        Animation set = createAnim(start_location[0], start_location[1]);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted 100 ms after the end on the main looper, so each add leaves no
                // extra child in the container.
                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anim_mask_layout.removeView(v);
                    }
                }, 100);
            }
        });
        v.startAnimation(set);
    }


    @Override
    public void onItemClick(Object item, int position) {
        // Position -1 does nothing; any other position clears the stored history_search key.
        if (position != -1) {
            PrefUtil.clearStringKey(SearchAccessoriesActivity.this, "history_search");
        }
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void widgetClick(View view) {

    }

    public void add(int position, GoodsItem item, boolean notifyDataChange) {
        // SparseIntArray.get returns 0 for an absent type, so the first add stores 1 and later
        // adds store count + 1; append with an existing key replaces its value. Example: two adds
        // of type 5 give 1, then 2.
        int count = groupSelect.get(item.typeId);
        if (count == 0) {
            groupSelect.append(item.typeId, 1);
        } else {
            groupSelect.append(item.typeId, count + 1);
        }
        if (selectedList.containsKey(item.id)) {
            GoodsItem goodItem = selectedList.get(item.id);
            if (goodItem != null) {
                // 数量+1
                goodItem.count++;
                goodItem.setCount(goodItem.count++);
                selectedList.put(item.id, goodItem);
            } else {
                item.count = 1;
                selectedList.put(item.id, item);
            }
        } else {
            // A new id starts at count 1 and is appended to idlist, recording the order of first
            // selection.
            item.count = 1;
            selectedList.put(item.id, item);
            idlist.add(item.id);
        }
        update(notifyDataChange);
    }

    /**
     * Mirrors add. The per-type counter drops by one, and a counter of 1 deletes the key so the
     * type reads 0 again; a counter of 0 is left as is. In selectedList, a count of 1 or less
     * removes the item and its id; otherwise the passed item, its count lowered by one, is stored
     * under the id.
     */
    public void remove(int position, GoodsItem item, boolean notifyDataChange) {
        int count = groupSelect.get(item.typeId);
        if (count == 1) {
            groupSelect.delete(item.typeId);
        } else if (count > 1) {
            groupSelect.append(item.typeId, count - 1);
        }
        if (selectedList.containsKey(item.id)) {
            GoodsItem goodItem = selectedList.get(item.id);
            if (goodItem != null) {
                if (goodItem.count <= 1) {
                    selectedList.remove(item.id);
                    // The iterator's own remove is used so entries can be dropped while walking
                    // the list without a ConcurrentModificationException; every occurrence of the
                    // id is removed.
                    Iterator<Integer> iterator = idlist.iterator();
                    while (iterator.hasNext()) {
                        int id = iterator.next();
                        if (id == item.id) {
                            iterator.remove();
                        }
                    }
                } else {
                    item.count--;
                    selectedList.put(item.id, item);
                }
            } else {
                item.count--;
                selectedList.put(item.id, item);
                idlist.add(item.id);
            }
        }
        update(notifyDataChange);
    }

    /**
     * goodsCount is the number of distinct ids in selectedList, not units. The total sums count *
     * price over ids in idlist that are still in selectedList. Example: item 7 at 12.5 with count
     * 2 plus item 3 at 30 with count 1 gives a badge of 2 and a total of 55.0, shown by nf with
     * the currency symbol.
     */
    private void update(boolean notifyDataChange) {
        int goodsCount = selectedList.size();
        double totalPrice = 0.0d;
        for (int i = 0; i < idlist.size(); i++) {
            if (selectedList.containsKey(idlist.get(i))) {
                GoodsItem good = selectedList.get(idlist.get(i));
                totalPrice = totalPrice + good.count * good.price;
            }

        }
        if (goodsCount < 1) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
        }
        // The badge text is written even when it is hidden.
        tvCount.setText(String.valueOf(goodsCount));
        if (totalPrice > 0.0d) {
            tvTips.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
        }
        tvCost.setText(nf.format(totalPrice));
        if (totalPrice > 0.0d) {
            tvTips.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
        }
        tvCost.setText(nf.format(totalPrice));
        // myAdapter is null only before initdata runs; notifying lets rows redraw their counts
        // from getSelectedItemCountById.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Empties selectedList and groupSelect; idlist is not touched here and no update call is made.
     */
    public void clearCart() {
        selectedList.clear();
        groupSelect.clear();
    }

    /**
     * Count of a part in the cart, 0 when its id has not been selected.
     */
    public int getSelectedItemCountById(int id) {
        GoodsItem item = selectedList.get(id);
        if (item == null) {
            return 0;
        } else {
            return item.count;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 配件检索
     */
    private void searchPartsList(Context context) {
        // Credentials come from stored preferences. A reply with success "true" replaces the
        // result list; jsonpCode -1 sends the user to login and any other failure shows a network
        // error toast.
        MyOkHttp myOkHttp = new MyOkHttp();//okhttp封装类
        Map<String, String> params = new HashMap<String, String>();//上传的数据集合
        params.put("term", msearchView.getText().toString());
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));//身份id
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        // A millisecond timestamp makes each request's parameters differ.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post().url("https://server.example:7070/xxapp/protect/searchPartsList.do").params(params).tag(this).enqueue(new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    if (response.getString("success").equals("true")) {
                        JSONArray data = response.getJSONObject("object").getJSONArray("parts");
                        // Results are cleared only on success, so a failed search keeps the
                        // previous list. If a part lacks a field, the JSONException ends parsing
                        // midway, leaving the items read so far in mlist without reaching
                        // setAdapter.
                        mlist.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            GoodsItem appearItem = new GoodsItem();
                            appearItem.setId(object.getInt("id"));
                            appearItem.setPrice(object.getDouble("price"));
                            appearItem.setName(object.getString("name"));
                            appearItem.setImgUrl(object.getString("imgUrl"));
                            appearItem.setModel(object.getString("model"));
                            appearItem.setUnit(object.getString("unit"));
                            appearItem.setVender(object.getString("vender"));
                            // fid becomes typeId, the key that groupSelect counts by.
                            appearItem.setTypeId(object.getInt("fid"));
                            appearItem.setTypeName(object.getString("type"));
                            mlist.add(appearItem);
                        }
                        // The adapter is attached on the first successful search; before that the
                        // list shows nothing.
                        listView.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent();
                        // jsonpCode -1 marks an expired login.
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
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
                Log.d("----", "doPost onFailure:" + error_msg);
                Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加修理订单配件
     */
    private void jsonpAddPartOrder(Context context, String partOrder) {
        // partOrder is the JSON array text built in the submit handler. On success the cart is
        // emptied and redrawn, then the order is finished with the dialog still shown; onFailure
        // only dismisses the dialog.
        MyOkHttp myOkHttp = new MyOkHttp();//okhttp封装类
        Map<String, String> params = new HashMap<String, String>();//上传的数据集合
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));//身份id
        params.put("partOrder", partOrder);
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post().url("https://server.example:7070/xxapp/protect/addPartOrderN.do").params(params).tag(this).enqueue(new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    if (response.getString("success").equals("true")) {
                        idlist.clear();
                        selectedList.clear();
                        groupSelect.clear();
                        myAdapter.notifyDataSetChanged();
                        update(true);
                        finishiWeixiuOrder(context);
                    } else {
                        loadingDialog.dismiss();
                        Intent intent = new Intent();
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK makes login the root of a fresh task, so
                            // back cannot return to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Removes the push alias so the logged-out device stops receiving this
                            // user's pushes; 1 is the request sequence number.
                            JPushInterface.deleteAlias(SearchAccessoriesActivity.this, 1);
                            SearchAccessoriesActivity.this.finish();
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * 完成维修订单
     */
    private void finishiWeixiuOrder(Context context) {
        // Called only after the parts were added. Success opens the payment screen for this order
        // and closes the search; jsonpCode -1 leads to login as above.
        MyOkHttp myOkHttp = new MyOkHttp();//okhttp封装类
        Map<String, String> params = new HashMap<String, String>();//上传的数据集合
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));//身份id
        // temporaryId is parsed as an integer; a non-numeric value throws before any request is
        // sent.
        params.put("orderId", "" + Integer.valueOf(PrefUtil.getString(this, "temporaryId", "")));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post().url("https://server.example:7070/xxapp/protect/finishiWeixiuOrder.do").params(params).tag(this).enqueue(new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    if (response.getString("success").equals("true")) {
                        Intent intent = new Intent();
                        intent.setClass(SearchAccessoriesActivity.this, OnlinePayActivity.class);
                        // The payment screen receives the order id as an Integer extra.
                        intent.putExtra("orderId", Integer.valueOf(PrefUtil.getString(SearchAccessoriesActivity.this, "temporaryId", "")));
                        startActivity(intent);
                        SearchAccessoriesActivity.this.finish();
                    } else {
                        Intent intent = new Intent();
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            JPushInterface.deleteAlias(SearchAccessoriesActivity.this, 1);
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The dialog is dismissed after both the success and the non-success branches.
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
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
}
