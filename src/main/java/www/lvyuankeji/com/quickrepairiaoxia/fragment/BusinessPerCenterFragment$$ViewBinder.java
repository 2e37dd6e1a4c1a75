/*
 * Binds the fragment's six view fields to views looked up by resource id in a given source, and
 * clears them again through an unbinder. bind finds each required view through the Finder, casts
 * it to the field's type and stores it on the target. The returned InnerUnbinder keeps the target
 * until unbind is called, which nulls the same six fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class BusinessPerCenterFragment$$ViewBinder<T extends www.lvyuankeji.com.quickrepairiaoxia.fragment.BusinessPerCenterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup; if findRequiredView throws for a missing view,
    // the fields assigned before it stay set and no unbinder is returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.imagePict = finder.castView(finder.findRequiredView(source, R.id.image_pict, "field 'imagePict'"), R.id.image_pict, "field 'imagePict'");
    target.nickname = finder.castView(finder.findRequiredView(source, R.id.nickname, "field 'nickname'"), R.id.nickname, "field 'nickname'");
    target.tvSuccessCount = finder.castView(finder.findRequiredView(source, R.id.tv_successCount, "field 'tvSuccessCount'"), R.id.tv_successCount, "field 'tvSuccessCount'");
    target.tvRefusedCount = finder.castView(finder.findRequiredView(source, R.id.tv_refusedCount, "field 'tvRefusedCount'"), R.id.tv_refusedCount, "field 'tvRefusedCount'");
    target.tvScore = finder.castView(finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'"), R.id.tv_score, "field 'tvScore'");
    target.gridview = finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'gridview'"), R.id.gridview, "field 'gridview'");
    return unbinder;
  }

  /**
   * Overridable hook: a subclass binder may return an InnerUnbinder subclass whose unbind(T)
   * clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends www.lvyuankeji.com.quickrepairiaoxia.fragment.BusinessPerCenterFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot: the target reference is dropped after the first call, so a second
      // call throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, so the target no longer holds the views.
     */
    protected void unbind(T target) {
      target.imagePict = null;
      target.nickname = null;
      target.tvSuccessCount = null;
      target.tvRefusedCount = null;
      target.tvScore = null;
      target.gridview = null;
    }
  }
}
