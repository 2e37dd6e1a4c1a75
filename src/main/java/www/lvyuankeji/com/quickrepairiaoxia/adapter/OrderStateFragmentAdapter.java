/*
 * Feeds a view pager with the given BaseFragment list, one page per element, and titles each page
 * with that fragment's getFragmentTitle.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragment;

public class OrderStateFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> lists;
    private Context context;

    public OrderStateFragmentAdapter(FragmentManager fm, Context context, List<BaseFragment> data) {
        super(fm);
        this.context = context;
        this.lists = data;

    }


    @Override
    public int getCount() {
        // A null list yields zero pages; getItem and getPageTitle index the list directly.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return lists.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lists.get(position).getFragmentTitle();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to tag the fragment it keeps, so returning the
        // position ties each page's fragment to its index.
        return position;
    }

}
