/*
 * Platform toolbar that drives a centred title text and left and right images taken from its own
 * inflated children. The children are looked up once inflation finishes, so every setter needs the
 * toolbar inflated from a layout that contains those ids.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * android.widget.Toolbar exists only from API 21.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyToolBar extends Toolbar {

    /**
     * Null until onFinishInflate runs; a toolbar built in code without these children keeps them
     * null.
     */
    private ImageView mImgLeft;
    private TextView mTxtMiddleTitle;//中间
    private ImageView mImgRightTitle;//右侧

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the layout's children are attached, the earliest point at which findViewById
        // can find them.
        mImgLeft = findViewById(R.id.img_left_title);
        mTxtMiddleTitle = findViewById(R.id.txt_main_title);
        mImgRightTitle = findViewById(R.id.img_right_title);
    }

    /**
     * 设置标题的方法
     */
    public void setMainTitle(String mainTitle) {

        // A single space as the built-in title means only the centred text view shows visible
        // title text.
        setTitle(" ");
        mTxtMiddleTitle.setVisibility(VISIBLE);
        mTxtMiddleTitle.setText(mainTitle);
    }

    public void setMainTitleColor(int color) {
        mTxtMiddleTitle.setTextColor(color);
    }

    public void setLeftTitleText(String text) {
        mImgLeft.setVisibility(VISIBLE);
    }

    public void setLeftTitleColor(int color) {
    }

    public void setLeftTitleDrawable(int resId) {
        // 调整大小
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The left image shows its icon as its background, as the title layouts set it.
        mImgLeft.setBackground(drawable);
    }

    public void setLeftTitleClickListener(View.OnClickListener onClickListener) {
        mImgLeft.setOnClickListener(onClickListener);
    }
}
