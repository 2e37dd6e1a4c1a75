/*
 * Shows a dialog with a grid of six repair categories, each with a label and an icon, and reports
 * the tapped one to a listener. onCreateView inflates the layout, binds the grid, builds the list
 * and adapter, and installs the click handler. onStart sizes the window, and onDestroyView
 * releases the grid binding. Unlike ChoseBrandDialog, this dialog has no check for a missing
 * listener and sets no title.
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
public class ChoseFaultDialog extends DialogFragment {
    private DialgonItemClickListener onItemClickLister;
    @BindView(R.id.my_gridview)
    MyGridView myGridview;
    Unbinder unbinder;
    private FaultAdapter adapter;
    List<malfunctionVo> mdata;

    /**
     * Must be called before the dialog is shown. The click handler calls the listener with no null
     * check, and onCreate has no guard that closes the dialog.
     */
    public void setDialgonItemClickListener(DialgonItemClickListener onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public interface DialgonItemClickListener {
        /**
         * @param list   故障数据列表
         * @param position 被点击项的位置
         */
        void onItemClickLister(List<malfunctionVo> list, int position);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same shared layout as ChoseBrandDialog, inflated with no parent; the window size is set
        // in onStart.
        View root = inflater.inflate(R.layout.dialog_fault, null, false);
        unbinder = ButterKnife.bind(this, root);
        // Runs after binding, because initData sets the adapter on myGridview.
        initData();
        initView();
        initlister();
        return root;
    }


    @Override
    public void onStart() {
        // Width is 98% of the display width, cast to int, so a 720 px display gives (int) 705.6 =
        // 705. The height wraps the content.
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
        // Rebuilt on every onCreateView. Each item gets index 2, where ChoseBrandDialog's items
        // use 1, along with an icon resource.
        mdata = new ArrayList<>();

        malfunctionVo noPower = new malfunctionVo();
        noPower.setCauseIssue("车不通电");
        noPower.setPic(R.mipmap.ic_fault_01);
        noPower.setIndex(2);
        mdata.add(noPower);

        malfunctionVo poweredButStill = new malfunctionVo();
        poweredButStill.setCauseIssue("有电不走");
        poweredButStill.setPic(R.mipmap.ic_fault_02);
        poweredButStill.setIndex(2);
        mdata.add(poweredButStill);
        malfunctionVo tyre = new malfunctionVo();
        tyre.setCauseIssue("换胎补胎");
        tyre.setPic(R.mipmap.ic_fault_03);
        tyre.setIndex(2);
        mdata.add(tyre);
        malfunctionVo mechanical = new malfunctionVo();
        mechanical.setCauseIssue("机械故障");
        mechanical.setPic(R.mipmap.ic_fault_05);
        mechanical.setIndex(2);
        mdata.add(mechanical);

        malfunctionVo battery = new malfunctionVo();
        battery.setCauseIssue("更换电池");
        battery.setPic(R.mipmap.ic_fault_06);
        battery.setIndex(2);
        mdata.add(battery);
        malfunctionVo otherService = new malfunctionVo();
        otherService.setCauseIssue("其他服务");
        otherService.setPic(R.mipmap.ic_fault_08);
        otherService.setIndex(2);
        mdata.add(otherService);
        // Built after all six items are added; grid order matches the insertion order in mdata.
        adapter = new FaultAdapter(mdata, getActivity());
        myGridview.setAdapter(adapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the myGridview reference. Calling unbind again on the same unbinder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    private void initlister() {
        // Passes the dialog's own mdata list and the tapped index; for example, the first cell
        // gives position 0, which is the first category added.
        myGridview.setOnItemClickListener((parent, view, position, id) -> {
            onItemClickLister.onItemClickLister(mdata, position);
        });
    }

    private void initView() {

    }

}
