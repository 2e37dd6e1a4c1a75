/*
 * Fills HistoryOrderActivity's editSearch and tvSearch fields from the views with ids edit_search
 * and tv_search, and returns an unbinder that later nulls them. The Finder fails with the quoted
 * field name if a view is missing or is not the declared widget class.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class HistoryOrderActivity$$ViewBinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.HistoryOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    HistoryOrderActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'");
    target.editSearch = (EditText) finder.castView(view, R.id.edit_search, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    return unbinder;
  }

  /**
   * Subclass binders can override this to return their own InnerUnbinder that also clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.HistoryOrderActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here because target is nulled after the first one. Nulling it
      // also drops the reference to the activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editSearch = null;
      target.tvSearch = null;
    }
  }
}
