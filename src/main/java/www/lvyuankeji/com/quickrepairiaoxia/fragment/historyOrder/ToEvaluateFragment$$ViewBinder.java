/*
 * Binds ToEvaluateFragment's views from a source found through a Finder. bind looks up three
 * required views and casts them into the target's fields. It attaches debounced click listeners to
 * two of those views, and the listeners forward to the fragment's click methods. The returned
 * InnerUnbinder keeps those two views, so unbind can detach their listeners and null the target's
 * fields. A second unbind call throws.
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

public class ToEvaluateFragment$$ViewBinder<T extends ToEvaluateFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the source; the description string names
    // the field and method for that error message.
    view = finder.findRequiredView(source, R.id.recyclelistview_all, "field 'recyclelistviewAll' and method 'onRecyclelistviewAllClicked'");
    target.recyclelistviewAll = finder.castView(view, R.id.recyclelistview_all, "field 'recyclelistviewAll'");
    // Kept on the unbinder so unbind can later remove the click listener from this exact view.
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
    // no_data gets no click listener, so the unbinder stores no view for it and only nulls the
    // field.
    view = finder.findRequiredView(source, R.id.no_event_data, "field 'no_data'");
    target.no_data = finder.castView(view, R.id.no_event_data, "field 'no_data'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ToEvaluateFragment> implements Unbinder {
    private T target;

    View recyclelistviewAllView;

    View refreshLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, which makes a repeated unbind fail instead
      // of touching stale views.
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
