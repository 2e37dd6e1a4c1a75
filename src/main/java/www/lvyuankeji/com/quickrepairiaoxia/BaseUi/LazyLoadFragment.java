package www.lvyuankeji.com.quickrepairiaoxia.BaseUi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A pager page told when the user sees it: onFragmentFirstVisible the first time (load the data there),
 * onFragmentVisibleChange on every change.
 */
public abstract class LazyLoadFragment extends Fragment {
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible = false;
    private boolean viewCreated = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        isFragmentVisible = false;
    }

    private void changeVisible(boolean visible) {
        if (visible == isFragmentVisible) {
            return;
        }
        isFragmentVisible = visible;
        onFragmentVisibleChange(visible);
        if (visible && isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    protected abstract void onFragmentVisibleChange(boolean isVisible);

    protected abstract void onFragmentFirstVisible();
}
