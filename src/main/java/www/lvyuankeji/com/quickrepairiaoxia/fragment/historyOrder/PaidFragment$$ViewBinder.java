/*
 * Binds the views of a PaidFragment layout to that fragment's fields and click handlers, and
 * returns an unbinder that undoes the binding. bind looks up each required id in source and casts
 * it into the target's field. For the list and refresh views it also attaches a debouncing click
 * listener that forwards to the target's handler. Those two views are kept in the unbinder so
 * their listeners can be removed later, and the unbinder works once: a second unbind throws.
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

public class PaidFragment$$ViewBinder<T extends PaidFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from source, and the description string names the
    // field and method for that error.
    view = finder.findRequiredView(source, R.id.recyclelistview_all, "field 'recyclelistviewAll' and method 'onRecyclelistviewAllClicked'");
    target.recyclelistviewAll = finder.castView(view, R.id.recyclelistview_all, "field 'recyclelistviewAll'");
    // Kept so unbind can remove the listener directly, since unbind also nulls the target's field.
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
    // no_data gets no listener, so the unbinder keeps no reference to its view and only nulls the
    // field.
    view = finder.findRequiredView(source, R.id.no_paid_data, "field 'no_data'");
    target.no_data = finder.castView(view, R.id.no_paid_data, "field 'no_data'");
    return unbinder;
  }

  /**
   * Overriding this lets a subclass return an unbinder with extra cleanup in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PaidFragment> implements Unbinder {
    private T target;

    View recyclelistviewAllView;

    View refreshLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target after the cleanup is what makes a second call throw.
      this.target = null;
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
