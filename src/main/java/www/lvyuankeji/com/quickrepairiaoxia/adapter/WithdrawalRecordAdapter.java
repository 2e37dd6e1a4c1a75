/*
 * Fills each withdrawal-record row from a WithdrawalRecordBean through BaseQuickAdapter's convert
 * callback. The row shows a fixed label, the amount with a currency sign and the creation time. A
 * state label is green when the flag is "1" and orange otherwise.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.WithdrawalRecordBean;

/**
 * 提现记录
 */
public class WithdrawalRecordAdapter extends BaseQuickAdapter<WithdrawalRecordBean,BaseViewHolder>{
    public WithdrawalRecordAdapter(int layoutResId, @Nullable List<WithdrawalRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawalRecordBean item) {
        // Setters chain on the helper; the amount is shown with a "￥" prefix, for example 50
        // becomes "￥50".
        helper.setText(R.id.tv_desc,"提现")
                .setText(R.id.tv_money,"￥"+item.getMoney())
                .setText(R.id.tv_time,item.getCreateTime());
        TextView tv_state = helper.getView(R.id.tv_state);
        // Only the string "1" counts as withdrawn; any other flag shows as in progress. The flag
        // must not be null.
        if (item.getFlag().equals(String.valueOf(1))) { //已提现
            tv_state.setText("已提现");
            tv_state.setTextColor(Color.parseColor("#379243"));
        } else { //提现中
            tv_state.setText("提现中");
            tv_state.setTextColor(Color.parseColor("#eb6100"));
        }
    }
}
