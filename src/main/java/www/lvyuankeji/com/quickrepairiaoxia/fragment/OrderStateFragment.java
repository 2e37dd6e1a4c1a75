/*
 * Shows a fixed order-state screen; the fragment only inflates fragment_order_state and keeps no
 * state or behaviour of its own.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 状态
 */
public class OrderStateFragment extends Fragment {

    public OrderStateFragment() {
        // Required empty public constructor
    }
    /**
     * The layout is inflated with attachToRoot false, so the fragment manager adds it to the
     * container instead of this call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_state, container, false);
    }

}
