package www.lvyuankeji.com.quickrepairiaoxia.BaseUi;

import android.support.v4.app.Fragment;

/**
 * A pager page that names its own tab.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getFragmentTitle();
}
