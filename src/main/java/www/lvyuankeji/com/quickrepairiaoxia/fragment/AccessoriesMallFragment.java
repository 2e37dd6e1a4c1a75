/*
 * Runs a parts shop screen: a left column of part categories and a right list of parts, both
 * loaded over HTTP, with a running cart and a checkout button. Each category click or list scroll
 * keeps the two columns in step; adapters call back into add, remove and the count getters to
 * change and read the cart. The cart is three structures kept together: a map of selected parts by
 * id, the ids in the order they were first added, and unit counts per category. The search and
 * cart screens get copies of these and hand them back through activity results, and an EventBus
 * event can also replace them; every path ends in update, which redraws the totals. Checkout posts
 * one order line per selected id, then completes the stored repair order, then opens the payment
 * screen.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.flipboard.bottomsheet.BottomSheetLayout;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.MyApplication;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.OnlinePayActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.SearchAccessoriesActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.ShoppingCartActivity;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;
import www.lvyuankeji.com.quickrepairiaoxia.events.GoodsItemEvent;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.shoppingcart.DividerDecoration;
import www.lvyuankeji.com.quickrepairiaoxia.shoppingcart.GoodsAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.shoppingcart.SelectAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.shoppingcart.TypeAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.SparseIntParceArray;

/**
 * Acts as its own click listener for the search box, the bottom bar and the submit button, and is
 * handed to TypeAdapter and GoodsAdapter so they can reach the public cart methods and fields
 * below.
 */
public class AccessoriesMallFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys used only by newInstance and onCreate to pass the two string parameters
     * through the fragment's arguments Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ImageView imgCart;
    /**
     * Overlay container that the flying add-to-cart image is placed in for the length of its
     * animation.
     */
    private ViewGroup anim_mask_layout;
    private String mParam1;
    private String mParam2;
    private TextView tvCost;
    private TextView tvSubmit;
    private TextView editext;
    private TextView tvTips;
    private TextView tvCount;
    private RecyclerView rvType;
    private LinearLayout bottom;
    private ListView listView;
    private RecyclerView rvSelected;
    private GoodsAdapter myAdapter;
    private TypeAdapter typeAdapter;
    private SelectAdapter selectAdapter;
    private BottomSheetLayout bottomSheetLayout;

    /**
     * Cart contents keyed by part id; each value's count is the number of units chosen, and update
     * multiplies it by price to get the total.
     */
    public HashMap<Integer, GoodsItem> selectedList;
    /**
     * Units selected per category, keyed by typeId; add raises it by one and remove lowers it or
     * drops the key, so category rows can show a badge.
     */
    public SparseIntParceArray groupSelect;
    /**
     * Currency formatter for the total; submit compares the shown text with nf.format(0) to detect
     * an empty cart.
     */
    private NumberFormat nf;
    /**
     * Selected part ids in the order they were first added; update and the order payload both walk
     * this list rather than the map's keys.
     */
    public List<Integer> idlist;
    private LinearLayout footView;
    /**
     * Set to 1 after the first non-empty parts response, so the footer view is added and the
     * adapter attached only once.
     */
    private int oneIndex = 0;

    /**
     * Main-looper handler used to remove the animated image a short time after its animation ends.
     */
    private Handler mHanlder;
    private View view;
    /**
     * OnedataList backs the parts ListView for the category being shown; dataList collects earlier
     * contents each time a category is clicked and the list is cleared for a new fetch.
     */
    public ArrayList<GoodsItem> OnedataList,dataList;
    /**
     * typeList holds one GoodsItem per category, with only typeId and typeName set, in server
     * order, and backs the category RecyclerView.
     */
    public List<GoodsItem> OnetypeList,typeList;
    LoadingDialog loadingDialog;
    private LinearLayout noData;

    public AccessoriesMallFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the fragment with the two strings stored as arguments so they survive recreation;
     * onCreate reads them back.
     */
    public static AccessoriesMallFragment newInstance(String param1, String param2) {
        AccessoriesMallFragment fragment = new AccessoriesMallFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared static id on MyApplication to 0 each time this fragment is created.
        MyApplication.id = 0;
        // Registers for GoodsItemEvent delivery to onMessageEvent; the matching unregister is in
        // onDestroy, so events reach this fragment for its whole life, even while its view is
        // gone.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_accessories_mall, container, false);

        // Default-locale currency format with at most two fraction digits, so a cost of 12.345
        // prints as 12.35 with the locale's symbol.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);

        mHanlder = new Handler(Looper.getMainLooper());

        // All lists, the cart structures and the loading dialog must exist before initView,
        // because initView builds adapters over these lists, shows the dialog and starts the first
        // request.
        OnedataList = new ArrayList<>();
        OnetypeList = new ArrayList<>();

        dataList = new ArrayList<>();
        typeList = new ArrayList<>();

        selectedList = new HashMap<>();
        idlist = new ArrayList<>();
        groupSelect = new SparseIntParceArray();

        loadingDialog = new LoadingDialog(getActivity(),"正在获取数据...", R.mipmap.ic_dialog_loading);
        initView(view);
        // Must run after initView, since typeAdapter is created there.
        initLister();



        return view;
    }

    private void initLister() {
        // A category tap first refetches that category's parts and jumps the list, then moves the
        // highlight to the tapped row and redraws the column.
        typeAdapter.setOnRecyclerViewItemClickListener(new TypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                onTypeClicked(typeList.get(position).getTypeId());
                typeAdapter.setThisPosition(position);
                typeAdapter.notifyDataSetChanged();
            }
        });



    }

    private void initView(View view) {
        editext = view.findViewById(R.id.edit_search);
        tvCount = view.findViewById(R.id.tvCount);
        tvCost = view.findViewById(R.id.tvCost);
        tvTips = view.findViewById(R.id.tvTips);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        rvType = view.findViewById(R.id.typeRecyclerView);
        bottom = view.findViewById(R.id.bottom);
        imgCart = view.findViewById(R.id.imgCart);

        anim_mask_layout = view.findViewById(R.id.containerLayout);
        bottomSheetLayout = view.findViewById(R.id.bottomSheetLayout);
        listView = view.findViewById(R.id.itemListView);
        // Footer is inflated with no parent, so it takes no layout params from a container;
        // findThisParts attaches it once.
        footView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_foot,null);
        noData = view.findViewById(R.id.no_shopping_data);




        // The category adapter shares typeList itself, so categories added later by
        // findPartsTypeALL appear once the adapter is attached.
        typeAdapter = new TypeAdapter(getActivity(), this, typeList);


        editext.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        bottom.setOnClickListener(this);

        // The dialog shown here is dismissed by the first findThisParts response, or by a failure
        // of either request.
        loadingDialog.show();

        // Created over OnedataList but only attached to the ListView once the first page of parts
        // arrives.
        myAdapter = new GoodsAdapter(OnedataList, this);

        // Starts the chain: categories load, then the first category's parts are requested, and
        // only then is the category RecyclerView given its adapter and layout manager.
        findPartsTypeALL(getActivity());

        //listview滚动事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                System.out.println("firstVisibleItem:" + firstVisibleItem +
                        "visibleItemCount:" + visibleItemCount + "totalItemCount:" + totalItemCount);
                // OnedataList is indexed by the list's firstVisibleItem to find the category at the
                // top of the screen. The left-hand highlight and scroll follow it only when its
                // typeId differs from the current selection.
                if (firstVisibleItem < OnedataList.size()){
                    GoodsItem data = OnedataList.get(firstVisibleItem);

                    if (typeAdapter.selectTypeId != data.typeId) {
                        typeAdapter.selectTypeId = data.typeId;
                        typeAdapter.notifyDataSetChanged();
                        // 将分类列表滚动到当前分类
                        rvType.smoothScrollToPosition(getSelectedGroupPosition(data.typeId));
                    }
                }
            }
        });

    }

    /**
     * start_location is the tapped point in window coordinates, as from getLocationInWindow; a new
     * image is made for each tap, so several can fly at once.
     */
    public void playAnimation(int[] start_location) {

        ImageView img = new ImageView(getActivity());
        img.setImageResource(R.drawable.button_add);
        setAnim(img, start_location);
    }


    /**
     * moveX and moveY are the start point in window coordinates; each translation runs from there
     * to the cart icon's window position, so for a start of (600, 800) and a cart at (40, 1700)
     * the image moves -560 on x and +900 on y.
     */
    private Animation createAnim(int moveX, int moveY) {
        int[] des = new int[2];
        //终点位置的获取一定要在oncreat方法之后才能获取到
        imgCart.getLocationInWindow(des);

        AnimationSet set = new AnimationSet(false);
        // A linear x move combined with an accelerating y move makes the path a curve that drops
        // faster near the cart, not a straight line.
        Animation translationX = new TranslateAnimation(0f, des[0] - moveX, 0f, 0f);
        translationX.setInterpolator(new LinearInterpolator());
        Animation translationY = new TranslateAnimation(0f, 0f, 0f, des[1] - moveY);
        translationY.setInterpolator(new AccelerateInterpolator());
        // Fades to half opacity while moving; the AnimationSet is built with false, so each child
        // keeps its own interpolator and the 500 ms duration applies to all three.
        AlphaAnimation alpha = new AlphaAnimation(1, 0.5f);

        set.addAnimation(translationX);
        set.addAnimation(translationY);
        set.addAnimation(alpha);
        set.setDuration(500);
        return set;
    }

    // 把控件加入动画层，注意坐标
    private void addViewToAnimLayout(final ViewGroup parent, final View view, int[] location_start) {
        // X is used as given but y is shifted by the overlay's window top, since setY works in
        // parent coordinates: a start y of 800 with the overlay at 200 places the view at 600.
        int x = location_start[0];
        int y = location_start[1];
        int[] loc = new int[2];
        parent.getLocationInWindow(loc);
        view.setX(x);
        view.setY(y - loc[1]);
        parent.addView(view);
    }

    private void setAnim(final View v, int[] start_location) {
        // The view is added to the overlay before the animation is built and started, so it is
        // drawn from its start point.
        addViewToAnimLayout(anim_mask_layout, v, start_location);
        Animation set = createAnim(start_location[0], start_location[1]);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted 100 ms later instead of done inside the end callback, so the
                // overlay is not changed while it is still dispatching this animation.
                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anim_mask_layout.removeView(v);
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(set);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_search:
                search();
                break;
            case R.id.clear:
                clearCart();
                break;
            case R.id.bottom:
                showBottomSheet();
                break;
            case R.id.tvSubmit:
                // The cart counts as empty when the total text equals the formatted zero or "0.0".
                if (tvCost.getText().toString().trim().equals(nf.format(0))||tvCost.getText().toString().trim().equals("0.0")){
                    Toast.makeText(getActivity(),"请选择商品在进行结算",Toast.LENGTH_SHORT).show();
                }else {
                    // temporaryId is the repair order that parts are attached to; with none
                    // stored, checkout stops here.
                    if (PrefUtil.getString(getActivity(),"temporaryId","").equals("")){
                        Toast.makeText(getActivity(),"没有匹配的维修订单",Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            // Builds one JSON object per id in idlist, in add order, each holding
                            // the stored order id, the part id and its count; idlist [5, 9] with
                            // counts 2 and 1 gives two objects with num 2 and 1.
                            if (idlist.size() > 0 && selectedList.size() > 0){
                                JSONArray array = new JSONArray();
                                    for (Integer id : idlist) {
                                        JSONObject object = new JSONObject();
                                        object.put("orderId",PrefUtil.getString(getActivity(),"temporaryId",""));

                                        object.put("partId",selectedList.get(id).getId());
                                        object.put("num",selectedList.get(id).getCount());
                                        array.put(object);
                                    }
                                Log.i("------------",array.toString());
                                // This dialog is dismissed by jsonpAddPartOrder on failure, or by
                                // finishiWeixiuOrder after a successful order.
                                loadingDialog.show();
                                jsonpAddPartOrder(getActivity(),array.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
                break;
        }
    }

    /**
     * Passes the three cart structures to the search screen under request code 110; it returns
     * them through onActivityResult, which decides by result code alone.
     */
    private void search() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(),SearchAccessoriesActivity.class);
        bundle.putSerializable("selectedList",selectedList);
        bundle.putSerializable("idlist",(Serializable)idlist);
        bundle.putSerializable("groupSelect",groupSelect);
        intent.putExtras(bundle);
        startActivityForResult(intent,110);

    }

    /**
     * Adds one unit of item to the cart and mirrors the new count into the shown row at position,
     * then redraws through update; isList is only passed on to update.
     */
    public void add(int position, GoodsItem item, boolean isList) {

        int count;
        // A stored count of 0 is treated as no entry, so the category's first unit writes 1 and
        // later units write the old count plus one.
        int groupCount = groupSelect.get(item.typeId);
        if (groupCount == 0) {
            groupSelect.append(item.typeId, 1);
        } else {
            groupSelect.append(item.typeId, groupCount + 1);
        }

        // For a part already in the cart, the stored entry's count ends one higher than before and
        // the map then holds the passed item under that id; a new part starts at 1 and its id is
        // appended to idlist.
        if (selectedList.containsKey(item.id)) {
            GoodsItem goodsItem = selectedList.get(item.id);
            if (goodsItem != null) {

                selectedList.get(item.id).count++;
                count = selectedList.get(item.id).count;
                selectedList.get(item.id).count++;
                selectedList.get(item.id).setCount(count);
                selectedList.put(item.id, item);
            } else {
                item.count = 1;
                selectedList.put(item.id, item);
                count = item.count;
            }
        } else {
            item.count = 1;
            selectedList.put(item.id, item);
            idlist.add(item.id);
            count = item.count;
        }

            // position indexes OnedataList, so the caller must pass the row's index in the list
            // currently shown.
            GoodsItem onedata = OnedataList.get(position);
            onedata.setCount(count);
            OnedataList.set(position,onedata);

            if (dataList.size()>0){
                if (dataList.contains(item.id)){
                    int i = dataList.indexOf(item.id);
                    OnedataList.set(i,onedata);
                }
            }

        update(isList);

    }

    /**
     * Takes one unit of item out of the cart; the per-category count is lowered even if the part
     * is not in the map, and the row and map only change when it is.
     */
    public void remove(int position, GoodsItem item, boolean isList) {
        int count;
        int groupCount = groupSelect.get(item.typeId);
        // A category at 1 loses its key, above 1 it is decremented, and at 0 it is left as is, so
        // it never goes negative.
        if (groupCount == 1) {
            groupSelect.delete(item.typeId);
        } else if (groupCount > 1) {
            groupSelect.append(item.typeId, groupCount - 1);
        }

        if (selectedList.containsKey(item.id)) {
            GoodsItem goodsItem = selectedList.get(item.id);
            if (goodsItem != null) {

                // At one unit or fewer the part leaves the map and idlist and its row shows 0;
                // above that the passed item's count is lowered and stored back.
                if (selectedList.get(item.id).count <= 1) {
                    selectedList.remove(item.id);
                    count = 0;
                    for (Iterator<Integer> it = idlist.iterator(); it.hasNext(); ) {
                        Integer li = it.next();
                        if (li == item.id) {
                            it.remove();
                        }
                    }
                } else {
                    item.count--;
                    count = item.count;
                    selectedList.put(item.id, item);
                }
            } else {

                item.count--;
                count = item.count;
                selectedList.put(item.id, item);
            }

            // As in add, the row at position gets the new count so the list's quantity display
            // follows the cart.
            GoodsItem onedata = OnedataList.get(position);
            onedata.setCount(count);
            OnedataList.set(position,onedata);

            if (dataList.size()>0){
                if (dataList.contains(item.id)){
                    int i = dataList.indexOf(item.id);
                    OnedataList.set(i,onedata);
                }
            }

        }



        update(isList);

    }



    /**
     * Redraws every cart display from selectedList and idlist; isList is not read. The badge shows
     * the number of distinct parts, not units.
     */
    private void update(boolean isList) {
        int size = selectedList.size();
        double cost = 0;
        // The total covers only ids present in both idlist and the map: 2 units at 3.5 plus 1 at
        // 10 gives 17.0.
        for (int i=0;i< idlist.size();i++){
            if (selectedList.containsKey(idlist.get(i))) {
                cost += selectedList.get(idlist.get(i)).count*selectedList.get(idlist.get(i)).price;
            }
        }

        if (size < 1) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
        }
        tvCount.setText(String.valueOf(size));
        tvTips.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.VISIBLE);
        tvCost.setText(nf.format(cost));
        if (myAdapter != null)

            myAdapter.notifyDataSetChanged();

        if (typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
        }

        // The bottom sheet is closed once the last part is removed.
        if (bottomSheetLayout.isSheetShowing() && selectedList.size() < 1) {
            bottomSheetLayout.dismissSheet();
        }



    }

    /**
     * Empties the part map and the per-category counts; idlist is left as is, so update afterwards
     * skips its ids.
     */
    public void clearCart() {
        selectedList.clear();
        groupSelect.clear();

    }

    /**
     * Count for an id, or 0 when the id is absent or maps to null; used by adapters to draw
     * quantities.
     */
    public int getSelectedItemCountById(int id) {
        if (selectedList.containsKey(id)) {
            GoodsItem goods = selectedList.get(id);
            if (goods == null) {
                return 0;
            } else {
                return goods.count;
            }
        } else {
            return 0;
        }
    }

    /**
     * Category badge count, read straight from groupSelect.
     */
    public int getSelectedGroupCountByTypeId(int typeId) {
        return groupSelect.get(typeId);
    }

    /**
     * Index of typeId within typeList for scrolling the category column; unknown ids give 0.
     */
    public int getSelectedGroupPosition(int id) {
        for (int i=0;i<typeList.size();i++){
            if (id == typeList.get(i).getTypeId()){

                return i;
            }
        }
        return 0;
    }

    public void onTypeClicked(int typeId) {
        // The returned index is a category index in typeList, used as the parts list selection; it
        // runs while OnedataList has just been cleared and the new parts are still loading.
        listView.setSelection(getSelectedPosition(typeId));
    }
    /**
     * Besides finding the index, this moves the current parts into dataList, clears the list,
     * redraws it empty and starts fetching the matching category's parts; an unknown typeId
     * changes nothing and returns 0.
     */
    private int getSelectedPosition(int typeId) {
        for (int i=0;i<typeList.size();i++){
            if (typeList.get(i).typeId==typeId){
                dataList.addAll(OnedataList);
                OnedataList.clear();
                myAdapter.notifyDataSetChanged();
                findThisParts(getActivity(),typeList.get(i).getTypeId()+"",typeList.get(i).getTypeName());
                return i;
            }
        }

        return 0;
    }

    /**
     * Opens the cart screen with the three cart structures under request code 120 rather than
     * showing the sheet in place; edits come back through onActivityResult.
     */
    private void showBottomSheet() {
         Intent intent = new Intent();
         intent.setClass(getActivity(),ShoppingCartActivity.class);
         intent.putExtra("selectedList",selectedList);
         intent.putExtra("idlist",(Serializable)idlist);
         intent.putExtra("groupSelect",groupSelect);
        startActivityForResult(intent,120);
    }



    //获取全部配件类型
    private void findPartsTypeALL(final Context context) {
        MyOkHttp okHttp = new MyOkHttp();
        Map<String,String> params = new HashMap<String,String>();
        // Every request sends the user id, access token and session id from preferences, plus the
        // current time in ms under "_" so each request differs.
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));
        params.put("access_token",PrefUtil.getString(context,"access_token",""));
        params.put("sessionId",PrefUtil.getString(context,"sessionId",""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        okHttp.post()
                .url("https://api.partsmall.example:7070/app/protect/findPartsTypeALL.do")
                .params(params)
                .tag(context)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----","doPost onSuccess:"+response);
                        try {
                            // success is compared as the string "true"; any other value goes to
                            // the error branch, where jsonpCode "-1" means the login has expired.
                            if (response.getString("success").equals("true")){
                                JSONObject jsonObject = response.getJSONObject("object");
                                JSONArray jsonArray = jsonObject.getJSONArray("partsType");
                                // Each category becomes a GoodsItem with only typeId and typeName
                                // set, appended to typeList in server order.
                                for (int i=0;i< jsonArray.length();i++){
                                    JSONObject orderObject = jsonArray.getJSONObject(i);
                                    GoodsItem item = new GoodsItem();

                                    item.setTypeId(orderObject.getInt("id"));
                                    item.setTypeName(orderObject.getString("name"));
                                    typeList.add(item);

                                }
                                // The first category is requested right away, and the adapter,
                                // divider and layout manager are attached only after typeList is
                                // filled.
                                findThisParts(getActivity(),""+typeList.get(0).getTypeId(),typeList.get(0).getTypeName());
                                rvType.setAdapter(typeAdapter);
                                rvType.addItemDecoration(new DividerDecoration(getActivity()));
                                rvType.setLayoutManager(new LinearLayoutManager(getActivity()));
                            }else {
                                loadingDialog.dismiss();
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")){
                                    Toast.makeText(context,"登录超时，请重新登录",Toast.LENGTH_SHORT).show();
                                    intent.setClass(context,LoginActivity.class);
                                    context.startActivity(intent);
                                }else {
                                    loadingDialog.dismiss();
                                    Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----","doPost onFailure:"+error_msg);
                        Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }

    //查询某类型的配件信息
    private void findThisParts(final Context context,final String fid,final String typeName) {
        MyOkHttp okHttp = new MyOkHttp();
        Map<String,String> params = new HashMap<String,String>();
        params.put("fid", fid);
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));
        params.put("access_token",PrefUtil.getString(context,"access_token",""));
        params.put("sessionId",PrefUtil.getString(context,"sessionId",""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        okHttp.post()
                .url("https://api.partsmall.example:7070/app/protect/findThisParts.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----","doPost onSuccess:"+response);
                        try {
                            if (response.getString("success").equals("true")){
                                JSONObject jsonObject = response.getJSONObject("object");
                                JSONArray jsonArray = jsonObject.getJSONArray("parts");
                                // An empty result shows the no-data view and hides the list;
                                // OnedataList is left unchanged in that case.
                                if (jsonArray.length()>0){
                                    noData.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    for (int i=0;i< jsonArray.length();i++){
                                        JSONObject orderObject = jsonArray.getJSONObject(i);
                                        GoodsItem item = new GoodsItem();
                                        item.setId(orderObject.getInt("id"));
                                        item.setPrice(orderObject.getDouble("price"));
                                        item.setName(orderObject.getString("name"));
                                        item.setImgUrl(orderObject.getString("imgUrl"));
                                        item.setModel(orderObject.getString("model"));
                                        item.setUnit(orderObject.getString("unit"));
                                        item.setVender(orderObject.getString("vender"));
                                        item.setTypeId(Integer.valueOf(fid));
                                        item.setTypeName(typeName);

                                        // Parts are appended, so the list only holds one category
                                        // because getSelectedPosition clears it before each fetch.
                                        OnedataList.add(item);

                                    }
                                    // The first non-empty response adds the footer and attaches
                                    // myAdapter; later responses only notify, since the adapter
                                    // already wraps OnedataList.
                                    if (oneIndex == 1){
                                        myAdapter.notifyDataSetChanged();
                                    }else {
                                        oneIndex = 1 ;
                                        listView.addFooterView(footView);
                                        listView.setAdapter(myAdapter);

                                    }
                                }else {
                                    noData.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                                    // Dismissed for both empty and non-empty results.
                                    loadingDialog.dismiss();
                            }else {
                                loadingDialog.dismiss();
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")){
                                    Toast.makeText(context,"登录超时，请重新登录",Toast.LENGTH_SHORT).show();
                                    intent.setClass(context,LoginActivity.class);
                                    context.startActivity(intent);
                                }else{
                                    loadingDialog.dismiss();
                                    Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----","doPost onFailure:"+error_msg);
                        Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 are handled the same way: the returned cart copies replace the
        // fragment's three structures and the display is redrawn. Any other code, including a
        // cancelled screen, keeps the current cart.
        if (resultCode == 1){
            selectedList =  (HashMap<Integer, GoodsItem>)data.getSerializableExtra("selectedList");
            idlist =  (ArrayList<Integer>)data.getSerializableExtra("idlist");
            groupSelect =  (SparseIntParceArray)data.getSerializableExtra("groupSelect");
            update(true);
        }
        if (resultCode == 2){
            selectedList =  (HashMap<Integer, GoodsItem>)data.getSerializableExtra("selectedList");
            idlist =  (ArrayList<Integer>)data.getSerializableExtra("idlist");
            groupSelect =  (SparseIntParceArray)data.getSerializableExtra("groupSelect");
            update(true);
        }

    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event; the
     * event's structures replace the cart outright and update redraws, which touches views.
     */
    @Subscribe
    public void onMessageEvent(GoodsItemEvent event){
            selectedList = event.getSelectedList();
            idlist = event.getIdlist();
            groupSelect = (SparseIntParceArray) event.getGroupSelect();
            update(true);
    }

    /*
     * 接口用于创建订单
     * */
    private void jsonpAddPartOrder(final Context context, String partOrder) {
        MyOkHttp okHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));
        params.put("partOrder",partOrder);
        params.put("_", String.valueOf(System.currentTimeMillis()));

        okHttp.post()
                .url("https://api.partsmall.example:7070/app/protect/addPartOrderN.do")
                .params(params)
                .tag(this)
                .enqueue( new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                // After a successful order the cart is emptied and redrawn before
                                // the repair order is completed, so the shown total returns to
                                // zero.
                                idlist.clear();
                                selectedList.clear();
                                groupSelect.clear();
                                myAdapter.notifyDataSetChanged();
                                typeAdapter.notifyDataSetChanged();
                                update(true);
                                finishiWeixiuOrder(context);
                            }else{
                                loadingDialog.dismiss();
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")){
                                    Toast.makeText(context,"登录超时，请重新登录",Toast.LENGTH_SHORT).show();
                                    intent.setClass(context,LoginActivity.class);
                                    // On an expired login a fresh task is started at the login
                                    // screen, the push alias is deleted with sequence number 1,
                                    // and the hosting activity is finished.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    JPushInterface.deleteAlias(getActivity(),1);
                                    getActivity().finish();
                                }else {
                                    Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();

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

    //完成维修订单
    private void finishiWeixiuOrder(final Context context) {
        MyOkHttp okHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));
        // temporaryId is parsed as an integer before sending, and parsed again for the payment
        // screen's int orderId extra.
        params.put("orderId",Integer.valueOf(PrefUtil.getString(getActivity(),"temporaryId",""))+"");
        params.put("_", String.valueOf(System.currentTimeMillis()));

        okHttp.post()
                .url("https://api.partsmall.example:7070/app/protect/finishiWeixiuOrder.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), OnlinePayActivity.class);
                                intent.putExtra("orderId",Integer.valueOf(PrefUtil.getString(getActivity(),"temporaryId","")));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")){
                                    Toast.makeText(context,"登录超时，请重新登录",Toast.LENGTH_SHORT).show();
                                    intent.setClass(context,LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    JPushInterface.deleteAlias(getActivity(),1);
                                }else {
                                    Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();

                                }
                            }
                            // The dialog is closed after either branch, ending the loading shown
                            // at submit.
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
