/*
 * Butter Knife view binder for ChangeUserInfoActivity. bind looks up nine required views by ID in
 * the given source, casts each one to its field type and assigns it to the target. It returns an
 * unbinder that later nulls those same nine fields. The unbinder holds the target only until
 * unbind, so a second unbind call throws.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class ChangeUserInfoActivity$$ViewBinder<T extends ChangeUserInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The string argument names the field in the error raised when the layout lacks this ID.
    target.editName = finder.castView(finder.findRequiredView(source, R.id.edit_name, "field 'editName'"), R.id.edit_name, "field 'editName'");
    target.radioMan = finder.castView(finder.findRequiredView(source, R.id.radio_man, "field 'radioMan'"), R.id.radio_man, "field 'radioMan'");
    target.radioWoman = finder.castView(finder.findRequiredView(source, R.id.radio_woman, "field 'radioWoman'"), R.id.radio_woman, "field 'radioWoman'");
    target.radioGroup = finder.castView(finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'"), R.id.radio_group, "field 'radioGroup'");
    target.editTel = finder.castView(finder.findRequiredView(source, R.id.edit_tel, "field 'editTel'"), R.id.edit_tel, "field 'editTel'");
    target.tvSellerName = finder.castView(finder.findRequiredView(source, R.id.tv_sellerName, "field 'tvSellerName'"), R.id.tv_sellerName, "field 'tvSellerName'");
    target.tvArea = finder.castView(finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'"), R.id.tv_area, "field 'tvArea'");
    target.lineArea = finder.castView(finder.findRequiredView(source, R.id.line_area, "field 'lineArea'"), R.id.line_area, "field 'lineArea'");
    target.tvOk = finder.castView(finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk'"), R.id.tv_ok, "field 'tvOk'");
    return unbinder;
  }

  /**
   * This is protected so a subclass binder can supply its own unbinder for extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangeUserInfoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is cleared after the first call, a repeated unbind fails with
      // IllegalStateException instead of nulling fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This nulls exactly the fields that bind assigned, so the activity keeps no view references
     * after unbinding.
     */
    protected void unbind(T target) {
      target.editName = null;
      target.radioMan = null;
      target.radioWoman = null;
      target.radioGroup = null;
      target.editTel = null;
      target.tvSellerName = null;
      target.tvArea = null;
      target.lineArea = null;
      target.tvOk = null;
    }
  }
}
