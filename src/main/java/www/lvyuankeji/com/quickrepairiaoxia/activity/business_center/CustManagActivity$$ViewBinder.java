/*
 * Fills CustManagActivity's no_data and edit_search fields from the inflated views and returns an
 * unbinder that later sets them back to null. Each view is found through the Finder by id. The
 * Finder fails with the quoted field name if the view is missing or is not the declared widget
 * class.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class CustManagActivity$$ViewBinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.CustManagActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    CustManagActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.no_data, "field 'no_data'");
    target.no_data = (LinearLayout) finder.castView(view, R.id.no_data, "field 'no_data'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = (EditText) finder.castView(view, R.id.edit_search, "field 'edit_search'");
    return unbinder;
  }

  /**
   * Subclass binders can override this to return their own InnerUnbinder that also clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.CustManagActivity> implements Unbinder {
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
      target.no_data = null;
      target.edit_search = null;
    }
  }
}
