/*
 * Shows the evaluation layout through BaseActivity's hooks. Only bindLayout supplies anything;
 * every other override here is empty or returns null.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;

//评价界面
public class EvaluationActivity extends BaseActivity {
    /**
     * Supplies the layout that BaseActivity displays for this screen.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_evaluation;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
