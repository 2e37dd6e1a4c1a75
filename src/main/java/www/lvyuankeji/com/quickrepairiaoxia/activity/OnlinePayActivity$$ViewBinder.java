/*
 * ButterKnife binder for OnlinePayActivity. bind looks up the two required views in the source and
 * casts them into the activity's fields. The returned unbinder nulls those same fields once; a
 * second unbind throws.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class OnlinePayActivity$$ViewBinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.OnlinePayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field description if the inflated layout lacks the
    // id, so both views must exist in the bound layout.
    target.tvCankao = finder.castView(finder.findRequiredView(source, R.id.tv_cankao, "field 'tvCankao'"), R.id.tv_cankao, "field 'tvCankao'");
    target.lineCankao = finder.castView(finder.findRequiredView(source, R.id.line_cankao, "field 'lineCankao'"), R.id.line_cankao, "field 'lineCankao'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.OnlinePayActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target makes any later unbind call fail the check above.
      target = null;
    }

    protected void unbind(T target) {
      target.tvCankao = null;
      target.lineCankao = null;
    }
  }
}
