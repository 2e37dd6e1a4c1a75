/*
 * Finds the list and the empty-state layout in an inflated view by id and stores them in a
 * FlashOrderFragment's fields. It then returns an unbinder that sets those same two fields back to
 * null. Each lookup is required, and castView turns the found view into the field's type.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class FlashOrderFragment$$ViewBinder<T extends FlashOrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_order_all, "field 'listOrderAll'");
    target.listOrderAll = finder.castView(view, R.id.list_order_all, "field 'listOrderAll'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'no_data'");
    target.no_data = finder.castView(view, R.id.no_data, "field 'no_data'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FlashOrderFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
        target = null;
    }

    /**
     * Only the two bound fields are cleared; the fragment's other state stays as it is.
     */
    protected void unbind(T target) {
      target.listOrderAll = null;
      target.no_data = null;
    }
  }
}
