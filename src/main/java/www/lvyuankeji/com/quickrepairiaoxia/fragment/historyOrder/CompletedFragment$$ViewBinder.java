/*
 * Binds the fragment's views by resource id once its layout exists. bind finds each required view,
 * casts it into the matching target field, and gives the list and the refresh layout a debounced
 * click listener that calls the target's handler. The returned InnerUnbinder keeps those two views
 * so that unbind can detach their listeners and then null all three target fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class CompletedFragment$$ViewBinder<T extends CompletedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method for the error that is reported when
    // the layout lacks this id, so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.recyclelistview_all, "field 'recyclelistviewAll' and method 'onRecyclelistviewAllClicked'");
    target.recyclelistviewAll = finder.castView(view, R.id.recyclelistview_all, "field 'recyclelistviewAll'");
    // Kept on the unbinder so unbind can clear this view's listener without reading it back from
    // the target.
    unbinder.recyclelistviewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecyclelistviewAllClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout' and method 'onRefreshLayoutClicked'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    unbinder.refreshLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshLayoutClicked();
      }
    });
    target.no_data = finder.castView(finder.findRequiredView(source, R.id.no_complete_data, "field 'no_data'"), R.id.no_complete_data, "field 'no_data'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CompletedFragment> implements Unbinder {
    private T target;

    View recyclelistviewAllView;

    View refreshLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      recyclelistviewAllView.setOnClickListener(null);
      target.recyclelistviewAll = null;
      refreshLayoutView.setOnClickListener(null);
      target.refreshLayout = null;
      target.no_data = null;
    }
  }
}
