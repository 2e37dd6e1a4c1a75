/*
 * Binds the three views of a ReceivedFragment from an inflated layout by id and returns an
 * unbinder that clears them again. bind looks up each required view, casts it to the field's type
 * and assigns it. The returned InnerUnbinder holds the fragment until unbind nulls those same
 * three fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class ReceivedFragment$$ViewBinder<T extends www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.ReceivedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups, and findRequiredView throws if an id is absent
    // from the layout, so a layout missing a view ends bind without returning it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.recyclelistviewAll = finder.castView(finder.findRequiredView(source, R.id.recyclelistview_all, "field 'recyclelistviewAll'"), R.id.recyclelistview_all, "field 'recyclelistviewAll'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    target.no_data = finder.castView(finder.findRequiredView(source, R.id.no_reci_data, "field 'no_data'"), R.id.no_reci_data, "field 'no_data'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.ReceivedFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind drops the target reference, so a second call throws instead of silently
      // doing nothing.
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
