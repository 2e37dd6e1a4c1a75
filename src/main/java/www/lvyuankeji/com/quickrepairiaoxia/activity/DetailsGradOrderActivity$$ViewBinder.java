/*
 * Connects the order-details activity's fields to views in its layout, and disconnects them later.
 * bind looks up each view by resource id in source, casts it to the field's type and assigns it,
 * then returns an InnerUnbinder that holds the target. Calling unbind on that object sets the same
 * nineteen fields back to null and drops the reference. The unbinder works once; a second unbind
 * call throws.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class DetailsGradOrderActivity$$ViewBinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.DetailsGradOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. If a lookup throws, bind exits without returning
    // it, and the fields already assigned stay set on the target.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is not in the view tree, and castView fails when the view
    // is not of the field's type; in both cases the quoted text names the field in the error
    // message.
    target.tvMinOne = finder.castView(finder.findRequiredView(source, R.id.tv_min_one, "field 'tvMinOne'"), R.id.tv_min_one, "field 'tvMinOne'");
    target.tvMinTwo = finder.castView(finder.findRequiredView(source, R.id.tv_min_two, "field 'tvMinTwo'"), R.id.tv_min_two, "field 'tvMinTwo'");
    target.tvSecodeOne = finder.castView(finder.findRequiredView(source, R.id.tv_secode_one, "field 'tvSecodeOne'"), R.id.tv_secode_one, "field 'tvSecodeOne'");
    target.tvSecodeTwo = finder.castView(finder.findRequiredView(source, R.id.tv_secode_two, "field 'tvSecodeTwo'"), R.id.tv_secode_two, "field 'tvSecodeTwo'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvSex = finder.castView(finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'"), R.id.tv_sex, "field 'tvSex'");
    target.lineTel = finder.castView(finder.findRequiredView(source, R.id.line_tel, "field 'lineTel'"), R.id.line_tel, "field 'lineTel'");
    target.tvTel = finder.castView(finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'"), R.id.tv_tel, "field 'tvTel'");
    // The field lineAdress is bound from the id line_adree, so renaming either side must keep this
    // pairing.
    target.lineAdress = finder.castView(finder.findRequiredView(source, R.id.line_adree, "field 'lineAdress'"), R.id.line_adree, "field 'lineAdress'");
    target.tvAdress = finder.castView(finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'"), R.id.tv_adress, "field 'tvAdress'");
    target.tvMalfunction = finder.castView(finder.findRequiredView(source, R.id.tv_malfunction, "field 'tvMalfunction'"), R.id.tv_malfunction, "field 'tvMalfunction'");
    target.tvBrands = finder.castView(finder.findRequiredView(source, R.id.tv_brands, "field 'tvBrands'"), R.id.tv_brands, "field 'tvBrands'");
    target.tvCarModels = finder.castView(finder.findRequiredView(source, R.id.tv_car_models, "field 'tvCarModels'"), R.id.tv_car_models, "field 'tvCarModels'");
    target.tvBatteryModel = finder.castView(finder.findRequiredView(source, R.id.tv_battery_model, "field 'tvBatteryModel'"), R.id.tv_battery_model, "field 'tvBatteryModel'");
    target.tvPurchaseTime = finder.castView(finder.findRequiredView(source, R.id.tv_purchase_time, "field 'tvPurchaseTime'"), R.id.tv_purchase_time, "field 'tvPurchaseTime'");
    target.tvOk = finder.castView(finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk'"), R.id.tv_ok, "field 'tvOk'");
    target.lineOne = finder.castView(finder.findRequiredView(source, R.id.line_one, "field 'lineOne'"), R.id.line_one, "field 'lineOne'");
    target.TvRemark = finder.castView(finder.findRequiredView(source, R.id.tv_remark, "field 'TvRemark'"), R.id.tv_remark, "field 'TvRemark'");
    target.tv_yuyue_time = finder.castView(finder.findRequiredView(source, R.id.tv_yuyue_time, "field 'tv_yuyue_time'"), R.id.tv_yuyue_time, "field 'tv_yuyue_time'");
    // The caller keeps this object and calls unbind on it to release the nineteen view references.
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder subclass that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.DetailsGradOrderActivity> implements Unbinder {
    /**
     * Non-null until unbind runs; null marks the bindings as already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The guard makes a second unbind fail fast instead of silently clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared before the target reference is dropped, because unbind(T) needs the
      // target.
      unbind(target);
      target = null;
    }

    /**
     * Must clear exactly the fields that bind assigned, so the two lists have to change together.
     */
    protected void unbind(T target) {
      target.tvMinOne = null;
      target.tvMinTwo = null;
      target.tvSecodeOne = null;
      target.tvSecodeTwo = null;
      target.tvName = null;
      target.tvSex = null;
      target.lineTel = null;
      target.tvTel = null;
      target.lineAdress = null;
      target.tvAdress = null;
      target.tvMalfunction = null;
      target.tvBrands = null;
      target.tvCarModels = null;
      target.tvBatteryModel = null;
      target.tvPurchaseTime = null;
      target.tvOk = null;
      target.lineOne = null;
      target.TvRemark = null;
      target.tv_yuyue_time = null;
    }
  }
}
