/*
 * Supplies a ViewPager with fragments from a fixed list and page titles from a parallel array. It
 * overrides destroyItem to do nothing.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class HistoryFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The count and every page come from this list, so it must not be null or empty.
     */
    private List<Fragment> mFragmentList = null;
    private String [] titles;
    public HistoryFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,String [] titles) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.titles = titles;
    }
    @Override
    public Fragment getItem(int position) {
        if(position<mFragmentList.size()){
            Fragment fragment = mFragmentList.get(position);
        }else{
            Fragment fragment = mFragmentList.get(0);
        }
        // position is used directly; the pager only asks for positions below getCount, which is
        // the list size.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        // A non-empty titles array needs at least as many entries as the list has fragments, or
        // titles[position] throws. A null or empty array gives no titles.
        if(titles != null && titles.length > 0){
            return titles[position];
        }else {
            return null;
        }
    }
    /**
     * With this empty body, fragments that page out of range are not detached from the
     * FragmentManager and keep their views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
