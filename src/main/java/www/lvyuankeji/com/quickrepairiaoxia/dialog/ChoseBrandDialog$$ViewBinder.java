/*
 * Binds ChoseBrandDialog's grid and title views from an inflated view tree into its fields, and
 * returns an Unbinder that later clears them. bind looks up each id as a required view, casts it
 * to the field's type and assigns it. The returned InnerUnbinder holds the target until unbind
 * nulls those same fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.MyGridView;

public class ChoseBrandDialog$$ViewBinder<T extends ChoseBrandDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so it can be returned once both fields are set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing view fails the bind, with the quoted field description in the error. A view of the
    // wrong type fails at castView.
    view = finder.findRequiredView(source, R.id.my_gridview, "field 'myGridview'");
    target.myGridview = finder.castView(view, R.id.my_gridview, "field 'myGridview'");
    view = finder.findRequiredView(source, R.id.tv_chose_name, "field 'tv_chose_name'");
    target.tv_chose_name = finder.castView(view, R.id.tv_chose_name, "field 'tv_chose_name'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps a reference to the dialog only until unbind runs, then drops it.
   */
  protected static class InnerUnbinder<T extends ChoseBrandDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently doing nothing, because target was nulled by the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the two fields that bind assigned, so the dialog stops holding its destroyed
     * views.
     */
    protected void unbind(T target) {
      target.myGridview = null;
      target.tv_chose_name = null;
    }
  }
}
