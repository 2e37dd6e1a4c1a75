/*
 * Connects the ten TextView fields of RevenueManageAdapter.ViewHolder to views in a row layout,
 * and returns an Unbinder that sets them back to null. bind looks up each view by id through the
 * Finder, casts it and stores it on the holder. The returned InnerUnbinder keeps the holder until
 * unbind is called once.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class RevenueManageAdapter$ViewHolder$$ViewBinder<T extends RevenueManageAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and holds the same target whose fields the lines below fill.
    InnerUnbinder unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from source, naming the quoted field in its
    // message. castView then casts the found view to the field's TextView type.
    target.tv_payment_method = finder.castView(finder.findRequiredView(source, R.id.tv_payment_method, "field 'tv_payment_method'"), R.id.tv_payment_method, "field 'tv_payment_method'");
    target.tv_order_no = finder.castView(finder.findRequiredView(source, R.id.tv_order_no, "field 'tv_order_no'"), R.id.tv_order_no, "field 'tv_order_no'");
    target.tv_time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
    target.tv_adress = finder.castView(finder.findRequiredView(source, R.id.tv_adress, "field 'tv_adress'"), R.id.tv_adress, "field 'tv_adress'");
    target.tv_delivery_time = finder.castView(finder.findRequiredView(source, R.id.tv_delivery_time, "field 'tv_delivery_time'"), R.id.tv_delivery_time, "field 'tv_delivery_time'");
    target.tv_tel = finder.castView(finder.findRequiredView(source, R.id.tv_tel, "field 'tv_tel'"), R.id.tv_tel, "field 'tv_tel'");
    target.tv_fault = finder.castView(finder.findRequiredView(source, R.id.tv_fault, "field 'tv_fault'"), R.id.tv_fault, "field 'tv_fault'");
    target.tvRepairName = finder.castView(finder.findRequiredView(source, R.id.tv_repairName, "field 'tvRepairName'"), R.id.tv_repairName, "field 'tvRepairName'");
    target.tvActualCash = finder.castView(finder.findRequiredView(source, R.id.tv_actualCash, "field 'tvActualCash'"), R.id.tv_actualCash, "field 'tvActualCash'");
    target.tvActualPaymen = finder.castView(finder.findRequiredView(source, R.id.tv_actualPaymen, "field 'tvActualPaymen'"), R.id.tv_actualPaymen, "field 'tvActualPaymen'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends RevenueManageAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws rather than doing nothing, because the first call already cleared
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the holder and marks the bindings as cleared for the check
      // above.
      target = null;
    }

    /**
     * Nulls exactly the ten fields that bind sets, so a field added to one method must be added to
     * the other too.
     */
    protected void unbind(T target) {
      target.tv_payment_method = null;
      target.tv_order_no = null;
      target.tv_time = null;
      target.tv_adress = null;
      target.tv_delivery_time = null;
      target.tv_tel = null;
      target.tv_fault = null;
      target.tvRepairName = null;
      target.tvActualCash = null;
      target.tvActualPaymen = null;
    }
  }
}
