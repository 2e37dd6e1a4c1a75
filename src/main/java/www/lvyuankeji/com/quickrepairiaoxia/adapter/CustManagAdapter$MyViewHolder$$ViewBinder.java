/*
 * Fills the ten views of one customer row into a CustManagAdapter.MyViewHolder by id: one
 * ImageView, eight TextViews and one LinearLayout. It returns an unbinder that later nulls those
 * same fields. bind must run before unbind, and the unbinder alone keeps the reference to the
 * holder.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class CustManagAdapter$MyViewHolder$$ViewBinder<T extends CustManagAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so a subclass overriding createUnbinder can supply its own clearing; it is
    // returned only after every field is set.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not in the row. Any layout
    // used with MyViewHolder therefore needs all ten ids.
    view = finder.findRequiredView(source, R.id.image_ic_avauter, "field 'image_ic_avauter'");
    // castView checks the view against the field type, here ImageView, and fails with the same
    // description on a mismatch.
    target.image_ic_avauter = finder.castView(view, R.id.image_ic_avauter, "field 'image_ic_avauter'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_vehicleBrand, "field 'tvVehicleBrand'");
    target.tvVehicleBrand = finder.castView(view, R.id.tv_vehicleBrand, "field 'tvVehicleBrand'");
    view = finder.findRequiredView(source, R.id.tv_vehicleModel, "field 'tvVehicleModel'");
    target.tvVehicleModel = finder.castView(view, R.id.tv_vehicleModel, "field 'tvVehicleModel'");
    view = finder.findRequiredView(source, R.id.tv_batteryModel, "field 'tvBatteryModel'");
    target.tvBatteryModel = finder.castView(view, R.id.tv_batteryModel, "field 'tvBatteryModel'");
    view = finder.findRequiredView(source, R.id.tv_buyTime, "field 'tvBuyTime'");
    target.tvBuyTime = finder.castView(view, R.id.tv_buyTime, "field 'tvBuyTime'");
    // line_change must be a LinearLayout in the layout, since the field is declared as one.
    view = finder.findRequiredView(source, R.id.line_change, "field 'lineChange'");
    target.lineChange = finder.castView(view, R.id.line_change, "field 'lineChange'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CustManagAdapter.MyViewHolder> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are gone.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, because the first call left target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls all ten fields bind assigned.
     */
    protected void unbind(T target) {
      target.image_ic_avauter = null;
      target.tvName = null;
      target.tvTel = null;
      target.tvScore = null;
      target.tvSex = null;
      target.tvVehicleBrand = null;
      target.tvVehicleModel = null;
      target.tvBatteryModel = null;
      target.tvBuyTime = null;
      target.lineChange = null;
    }
  }
}
