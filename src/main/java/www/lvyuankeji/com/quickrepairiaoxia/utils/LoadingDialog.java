/*
 * Dialog with a spinning icon and a message line. The rotation starts in show and is cleared in
 * dismiss, so it runs only while the dialog is visible.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 加载中弹框：转动的图标和一行提示
 */
public class LoadingDialog extends Dialog {
    private ImageView ivLoading;
    private Animation rotate;

    /**
     * @param msg      提示文字
     * @param imageRes 转动的图标
     */
    public LoadingDialog(Context context, String msg, int imageRes) {
        super(context, R.style.dialog);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        ivLoading = view.findViewById(R.id.iv_loading);
        ivLoading.setImageResource(imageRes);
        ((TextView) view.findViewById(R.id.tv_loading_msg)).setText(msg);
        setContentView(view);
        // A touch outside does not close it; the back key still can, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        // Turns 0 to 360 degrees around the view's center (0.5 of its own size on each axis).
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        // One turn per second, repeated without end, at constant speed with no pause between
        // turns.
        rotate.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void show() {
        super.show();
        // Started after super.show so the icon is attached and on screen.
        ivLoading.startAnimation(rotate);
    }

    @Override
    public void dismiss() {
        // Cleared before closing so the animation stops along with the dialog.
        ivLoading.clearAnimation();
        super.dismiss();
    }
}
