/*
 * Lists stored system messages from the local database, with swipe-left delete, and opens a
 * message's full text on tap. initView binds views, hides relative_sys and view_1, then initdata
 * loads the rows into mdata, which the menu and item listeners index by position. A delete removes
 * the row from the database and from mdata, then re-queries to switch between the list and the
 * empty view.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.MessageAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.MessageVo;
import www.lvyuankeji.com.quickrepairiaoxia.database.dao.MessageDao;

/**
 * 系统消息界面
 */
public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.view_1)
    View view_1;
    @BindView(R.id.relative_sys)
    RelativeLayout relative_sys;
    @BindView(R.id.no_data)
    LinearLayout no_data;
    private SwipeMenuListView mListView;
    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private TextView txt_main_title;
    private LinearLayout line_left;
    /**
     * Rows shown in the list. The listeners' positions index into it, so removals must happen here
     * as well as in the database.
     */
    private List<MessageVo> mdata;
    private MessageAdapter madapter;
    private MessageVo message;

    @Override
    public int bindLayout() {
        return R.layout.activity_message_acctivity;
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        mListView = $(R.id.list_mess);
        //顶部区域
        toolBar = $(R.id.common_title);
//网络监听
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        //顶部区域左边区域 点击事件
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title.setText("我的消息");
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        relative_sys.setVisibility(View.GONE);
        view_1.setVisibility(View.GONE);
        initdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 数据加载
     */
    private void initdata() {
        // The "1" argument filters the query; the same call is repeated after each delete to
        // decide whether anything is left.
        mdata = new MessageDao(SystemMessageActivity.this).querySysMessage("1");
        madapter = new MessageAdapter(mdata, SystemMessageActivity.this);
        // With no rows, the empty view is shown and neither the swipe menu nor the adapter is
        // attached, so the list stays blank.
        if (mdata.size() == 0) {
            no_data.setVisibility(View.VISIBLE);
        } else {
            mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
            //滑动监听creator
            SwipeMenuCreator creator = menu -> {
                // Rows open their menu by swiping left. Each row gets one delete item: red
                // rgb(249,63,37), 90 dp wide, converted to pixels for the screen density.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(90));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_white_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            };
            mListView.setMenuCreator(creator);
            mListView.setAdapter(madapter);
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Attaches the swipe-delete and item-click listeners. A tap opens SystemDetalisActivity with
     * content built as time, a blank line, then the body; for example, time "09:30" and body
     * "Done" give "09:30\n\nDone".
     */
    @Override
    public void setListener() {
        //侧滑选中事件监听
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            // index is the tapped menu item's position; the creator adds only one item, so 0 is
            // the only case.
            switch (index) {
                // Checks the count of all messages, not just system ones, before deleting. When
                // that table is empty, the handler only shows the empty view.
                case 0:
//侧滑删除
                    if (new MessageDao(SystemMessageActivity.this).queryAllMessage().size() > 0) {
                        // The database row is deleted before the list entry is removed, because
                        // mdata.get(position) must still point at the tapped message.
                        new MessageDao(SystemMessageActivity.this).DelMessage(mdata.get(position));
                        mdata.remove(position);
                        // After the adapter is notified, system messages are recounted from the
                        // database, not from mdata, to pick the list or the empty view. For
                        // example, deleting the only remaining message leaves 0 rows, so the list
                        // hides.
                        madapter.notifyDataSetChanged();
//                    判断数据库是否还有数据
                        if (new MessageDao(SystemMessageActivity.this).querySysMessage("1").size() > 0) {
                            no_data.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Returning false lets the swipe menu close after the click.
            return false;
        });
//        item点击事件
        mListView.setOnItemClickListener((parent, view, position, id) ->startActivity(new Intent(this, SystemDetalisActivity.class)
                .putExtra("content", mdata.get(position).getTime() + "\n\n" + mdata.get(position).getContent())));
    }
}
