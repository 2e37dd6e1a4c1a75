package www.lvyuankeji.com.quickrepairiaoxia.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.MyGridView;

/**
 * Copies the grid view from dialog_fault into the dialog. The view is required, so a missing id
 * fails when bind is called.
 */
public class ChoseFaultDialog$$ViewBinder<T extends ChoseFaultDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.my_gridview, "field 'myGridview'");
    target.myGridview = finder.castView(view, R.id.my_gridview, "field 'myGridview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the dialog only until unbind, which can run once.
   */
  protected static class InnerUnbinder<T extends ChoseFaultDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of doing nothing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Drops the reference so the dialog is no longer held after unbind.
      target = null;
    }

    protected void unbind(T target) {
      target.myGridview = null;
    }
  }
}
