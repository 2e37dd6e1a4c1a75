/*
 * Binds the eight view fields of ChangeCustormActivity to views found by id in a source, and later
 * clears them. bind fills each field through the Finder and returns an InnerUnbinder that holds
 * the target. Calling unbind on that object nulls the same eight fields and drops its own
 * reference, so each unbinder works only once.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class ChangeCustormActivity$$ViewBinder<T extends ChangeCustormActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but is returned only after all eight fields have
    // been found and cast. createUnbinder is the hook a subclass can override to supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.editName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_name, "field 'editName'"), R.id.edit_name, "field 'editName'");
    target.tvSexMan = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sex_man, "field 'tvSexMan'"), R.id.tv_sex_man, "field 'tvSexMan'");
    target.editVehicleBrand = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.edit_vehicleBrand, "field 'editVehicleBrand'"), R.id.edit_vehicleBrand, "field 'editVehicleBrand'");
    target.editVehicleModel = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_vehicleModel, "field 'editVehicleModel'"), R.id.edit_vehicleModel, "field 'editVehicleModel'");
    target.editV = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_v, "field 'editV'"), R.id.edit_v, "field 'editV'");
    target.editA = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_a, "field 'editA'"), R.id.edit_a, "field 'editA'");
    target.tvBuytime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_buytime, "field 'tvBuytime'"), R.id.tv_buytime, "field 'tvBuytime'");
    target.tvSure = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'"), R.id.tv_sure, "field 'tvSure'");
    return unbinder;
  }

  /**
   * Returns a fresh unbinder for each bind call, so every binding can be cleared independently of
   * any other.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangeCustormActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, so each unbinder clears the
      // bindings exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind set, in the same order, so a field added to bind must
     * also be cleared here.
     */
    protected void unbind(T target) {
      target.editName = null;
      target.tvSexMan = null;
      target.editVehicleBrand = null;
      target.editVehicleModel = null;
      target.editV = null;
      target.editA = null;
      target.tvBuytime = null;
      target.tvSure = null;
    }
  }
}
