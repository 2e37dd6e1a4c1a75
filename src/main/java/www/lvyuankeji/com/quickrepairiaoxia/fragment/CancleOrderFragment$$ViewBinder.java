/*
 * Binds and unbinds the two views of CancleOrderFragment: the order ListView and the empty-state
 * layout. bind assigns them to the target's fields and returns an unbinder that nulls them again.
 * bind must run before the fields are used, and unbind may run only once.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class CancleOrderFragment$$ViewBinder<T extends CancleOrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than returning null when the id is missing. The string names
    // the field for that error message.
    view = finder.findRequiredView(source, R.id.list_order_all, "field 'listOrderAll'");
    target.listOrderAll = finder.castView(view, R.id.list_order_all, "field 'listOrderAll'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'no_data'");
    target.no_data = finder.castView(view, R.id.no_data, "field 'no_data'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CancleOrderFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
      target.listOrderAll = null;
      target.no_data = null;
    }
  }
}
