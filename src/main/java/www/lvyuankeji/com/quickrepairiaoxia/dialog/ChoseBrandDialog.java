/*
 * Shows a dialog with a grid of twelve vehicle brand names and reports the tapped one to a
 * listener. onCreate closes the dialog when no listener is set. onCreateView inflates the layout,
 * binds the views, builds the brand list and adapter, and installs the click handler. onStart
 * sizes the window, and onDestroyView releases the bound views. A click passes the whole list and
 * the tapped position to the listener.
 */
package www.lvyuankeji.com.quickrepairiaoxia.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.malfunctionVo;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.FaultAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.utils.MyGridView;

@SuppressLint("ValidFragment")
public class ChoseBrandDialog extends DialogFragment {
    /**
     * Read only inside the grid click lambda, and checked in onCreate.
     */
    private DialgonItemClickListener onItemClickLister;
    @BindView(R.id.my_gridview)
    MyGridView myGridview;
    @BindView(R.id.tv_chose_name)
    TextView tv_chose_name;
    Unbinder unbinder;
    private FaultAdapter adapter;
    /**
     * Built fresh in every onCreateView. The same list object is handed to the listener, so
     * changes the listener makes to it affect this dialog's data.
     */
    List<malfunctionVo> mdata;

    /**
     * Set this before the dialog is shown, because the click handler calls it directly. The
     * framework recreates a shown dialog (after a rotation) without it: that one closes itself.
     */
    public void setDialgonItemClickListener(DialgonItemClickListener onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public interface DialgonItemClickListener {
        /**
         * @param list   品牌数据列表
         * @param position 被点击项的位置
         */
        void onItemClickLister(List<malfunctionVo> list, int position);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onItemClickLister == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the XML root are not applied; the window
        // size comes from onStart instead. ChoseFaultDialog inflates this same layout.
        View root = inflater.inflate(R.layout.dialog_fault, null, false);
        unbinder = ButterKnife.bind(this, root);
        // Must run after ButterKnife.bind, because initData writes to tv_chose_name and
        // myGridview, which are null until bound.
        initData();
        initView();
        initlister();
        return root;
    }


    @Override
    public void onStart() {
        // Width is 98% of the display width, truncated to int: a 1080 px wide display gives (int)
        // 1058.4 = 1058. This runs every time the dialog starts.
        super.onStart();
        //重新设定显示的宽个高
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕的宽个高
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //宽度设置为屏幕宽度的0.98，高度为自适应
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.98), ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置白色背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

    }

    private void initData() {
        // The title is set in code; ChoseFaultDialog shares this layout and never sets it.
        tv_chose_name.setText("请选择车款品牌");
        // A new list on each view creation, so a recreated view never holds duplicate brands.
        mdata = new ArrayList<>();

        // All brands use index 1. Their order in mdata is the grid order and the position passed
        // to the listener.
        malfunctionVo lvyuan = new malfunctionVo();
        lvyuan.setCauseIssue("绿源");
        lvyuan.setIndex(1);
        mdata.add(lvyuan);

        malfunctionVo yadi = new malfunctionVo();
        yadi.setCauseIssue("雅迪");
        yadi.setIndex(1);

        mdata.add(yadi);
        malfunctionVo aima = new malfunctionVo();
        aima.setCauseIssue("爱玛");
        aima.setIndex(1);

        mdata.add(aima);
        malfunctionVo xinri = new malfunctionVo();
        xinri.setCauseIssue("新日");
        xinri.setIndex(1);

        mdata.add(xinri);
        malfunctionVo tailing = new malfunctionVo();
        tailing.setCauseIssue("台铃");
        tailing.setIndex(1);

        mdata.add(tailing);

        malfunctionVo lima = new malfunctionVo();
        lima.setCauseIssue("立马");
        lima.setIndex(1);
        mdata.add(lima);

        malfunctionVo lvneng = new malfunctionVo();
        lvneng.setCauseIssue("绿能");
        lvneng.setIndex(1);
        mdata.add(lvneng);

        malfunctionVo bidewen = new malfunctionVo();
        bidewen.setCauseIssue("比德文");
        bidewen.setIndex(1);
        mdata.add(bidewen);

        malfunctionVo lvju = new malfunctionVo();
        lvju.setCauseIssue("绿驹");
        lvju.setIndex(1);
        mdata.add(lvju);

        malfunctionVo wangpai = new malfunctionVo();
        wangpai.setCauseIssue("王派");
        wangpai.setIndex(1);
        mdata.add(wangpai);


        malfunctionVo xinlei= new malfunctionVo();
        xinlei.setCauseIssue("新蕾");
        xinlei.setIndex(1);
        mdata.add(xinlei);

        malfunctionVo other= new malfunctionVo();
        other.setCauseIssue("其他");
        other.setIndex(1);
        mdata.add(other);
        // The adapter is created only after all twelve items are added, from the same list the
        // click handler passes on.
        adapter = new FaultAdapter(mdata, getActivity());
        myGridview.setAdapter(adapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. A second unbind on the same unbinder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    private void initlister() {
        // position is the grid index, which follows the insertion order of mdata. For example, a
        // tap on the third cell sends position 2, and mdata.get(2) is the third brand added.
        myGridview.setOnItemClickListener((parent, view, position, id) -> {
            onItemClickLister.onItemClickLister(mdata, position);

        });
    }

    private void initView() {

    }

}
