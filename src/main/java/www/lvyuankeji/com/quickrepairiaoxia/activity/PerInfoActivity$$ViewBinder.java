/*
 * Binds ten TextView fields of a PerInfoActivity to views found by resource id, and returns an
 * unbinder that clears those fields again. bind creates the unbinder first, then looks up each
 * view through the Finder and casts it to the field's type. If a view is missing, findRequiredView
 * fails, and the quoted field name is passed along for its message. The unbinder holds the target
 * until unbind is called once; a second call throws.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class PerInfoActivity$$ViewBinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.PerInfoActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only if every required view
    // below is found.
    InnerUnbinder unbinder = createUnbinder(target);
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvUserCredit = finder.castView(finder.findRequiredView(source, R.id.tv_userCredit, "field 'tvUserCredit'"), R.id.tv_userCredit, "field 'tvUserCredit'");
    target.tvSex = finder.castView(finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'"), R.id.tv_sex, "field 'tvSex'");
    target.tvRole = finder.castView(finder.findRequiredView(source, R.id.tv_role, "field 'tvRole'"), R.id.tv_role, "field 'tvRole'");
    target.tvArea = finder.castView(finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'"), R.id.tv_area, "field 'tvArea'");
    target.tvC = finder.castView(finder.findRequiredView(source, R.id.tv_c, "field 'tvC'"), R.id.tv_c, "field 'tvC'");
    target.tvW = finder.castView(finder.findRequiredView(source, R.id.tv_w, "field 'tvW'"), R.id.tv_w, "field 'tvW'");
    target.tvRegion = finder.castView(finder.findRequiredView(source, R.id.tv_region, "field 'tvRegion'"), R.id.tv_region, "field 'tvRegion'");
    target.tvPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.tv_phoneNumber, "field 'tvPhoneNumber'"), R.id.tv_phoneNumber, "field 'tvPhoneNumber'");
    target.tvInc = finder.castView(finder.findRequiredView(source, R.id.tv_inc, "field 'tvInc'"), R.id.tv_inc, "field 'tvInc'");
    return unbinder;
  }

  /**
   * Because this is protected, a subclass binder can return an InnerUnbinder subclass that also
   * clears its own extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.PerInfoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call reaches this check and fails
      // loudly instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the ten fields bind assigned, so the activity keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.tvName = null;
      target.tvUserCredit = null;
      target.tvSex = null;
      target.tvRole = null;
      target.tvArea = null;
      target.tvC = null;
      target.tvW = null;
      target.tvRegion = null;
      target.tvPhoneNumber = null;
      target.tvInc = null;
    }
  }
}
