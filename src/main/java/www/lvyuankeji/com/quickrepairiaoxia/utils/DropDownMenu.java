/*
 * Filter drop-down: showSelectList toggles a popup, built by showBelow, under an anchor, holding a
 * caller-supplied layout whose ListView is located by findView. A click marks the item in the
 * adapter, calls changeSelectPanel, writes the display text, closes the popup and then calls
 * search. The field keys chosen by setShowName and setSelectName must be set before an item is
 * clicked. isClose follows the open state through the dismiss listener.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.adapter.Madapter;

/**
 * 筛选条下拉菜单：在筛选项下方弹出列表，选中一项后把它的显示名写到筛选项上，
 * 并回调 search(选中项的 selectName 字段, 显示名)。
 */
public class DropDownMenu {
    /** 1：菜单已打开；0：已关闭 */
    public int isClose;
    private Context mContext;
    private OnListCkickListence mListener;
    /**
     * Popup from the latest open, used to detect the toggle case.
     */
    private PopupWindow popupWindow;
    /**
     * 0 means the label keeps its color when an item is chosen.
     */
    private int indexColor;
    private boolean showShadow;
    private String showName, selectName;

    public interface OnListCkickListence {
        void search(String code, String name);

        void changeSelectPanel(Madapter adapter, View view);

        void dismiss();
    }

    /**
     * Private; instances come from getInstance.
     */
    private DropDownMenu(Context context, OnListCkickListence listener) {
        mContext = context;
        mListener = listener;
    }

    /** 每次返回一个新菜单，一个页面可有多个 */
    public static DropDownMenu getInstance(Context context, OnListCkickListence listener) {
        return new DropDownMenu(context, listener);
    }

    /** 选中项文字颜色（颜色资源） */
    public void setIndexColor(int colorRes) {
        indexColor = colorRes;
    }

    /** 菜单下方显示半透明遮罩 */
    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    /** 列表显示的字段 */
    public void setShowName(String showName) {
        this.showName = showName;
    }

    /** 选中后回传的字段 */
    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    /**
     * 打开菜单；已打开时关闭它。
     *
     * @param listView 含一个 ListView 的列表布局
     * @param listItem 选中时随 changeSelectPanel 回传
     * @param anchor   筛选项，菜单显示在它下方
     * @param textView 显示选中项的文字
     * @param type     未使用
     * @param multiple 未使用（只支持单选）
     */
    public void showSelectList(int screenWidth, int screenHeight, Madapter adapter, View listView, View listItem,
                               View anchor, TextView textView, String type, boolean multiple) {
        // A call while the menu is open only closes it and builds nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // The layout must contain a ListView; listView itself counts if it is one.
        ListView lv = findView(listView, ListView.class);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            mListener.changeSelectPanel(adapter, listItem);
            // With showName "name" and selectName "id", the label shows the item's name value and
            // search receives (its id value, that name).
            String name = adapter.getShowKey(position, showName);
            textView.setText(name);
            if (indexColor != 0) {
                textView.setTextColor(ContextCompat.getColor(mContext, indexColor));
            }
            // The popup is closed before search runs, so isClose is reset and dismiss() is
            // reported first.
            popupWindow.dismiss();
            mListener.search(adapter.getShowKey(position, selectName), name);
        });
        popupWindow = showBelow(mContext, listView, anchor, screenWidth, screenHeight, showShadow);
        popupWindow.setOnDismissListener(() -> {
            isClose = 0;
            mListener.dismiss();
        });
        isClose = 1;
    }

    /**
     * 在 anchor 下方弹出 content，宽为屏宽，高到屏幕底部；点 content 以外的区域关闭。
     */
    static PopupWindow showBelow(Context context, View content, View anchor, int screenWidth, int screenHeight,
                                 boolean shadow) {
        // A View can have only one parent, so the layout is detached from its last container; the
        // same layout can then be reused on every open.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout container = new FrameLayout(context);
        container.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (shadow) {
            container.setBackgroundColor(0x80000000);
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Height runs from the anchor's bottom to the screen's bottom. For example, screen 1920,
        // anchor top 300 and anchor height 120 give 1500. A non-positive result falls back to wrap
        // content.
        int height = screenHeight - location[1] - anchor.getHeight();
        PopupWindow popupWindow = new PopupWindow(container, screenWidth,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps on the area not covered by the list land on the container and close the popup.
        container.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /** 布局里第一个该类型的控件 */
    static <T extends View> T findView(View root, Class<T> type) {
        // Depth-first search that checks root before its children in order; null when no match
        // exists.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
