/*
 * Looks up three views of an AllOrderFragment by id and assigns them to its fields, then returns
 * an unbinder that clears the same fields. The bind method finds each required view in the source,
 * casts it to the field's type and stores it on the target. The unbinder keeps the target so that
 * unbind can null the fields afterwards.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class AllOrderFragment$$ViewBinder<T extends AllOrderFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field when the id is missing from the source or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.recyclelistview_all, "field 'recyclelistviewAll'");
    target.recyclelistviewAll = finder.castView(view, R.id.recyclelistview_all, "field 'recyclelistviewAll'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.no_all_data, "field 'no_data'");
    target.no_data = finder.castView(view, R.id.no_all_data, "field 'no_data'");
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass binder can return an unbinder that also clears its
   * own extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AllOrderFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call fails here instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclelistviewAll = null;
      target.refreshLayout = null;
      target.no_data = null;
    }
  }
}
