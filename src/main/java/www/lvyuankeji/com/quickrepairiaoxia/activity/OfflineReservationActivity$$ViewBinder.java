/*
 * Copies views from a layout source into the fields of an OfflineReservationActivity and returns
 * an object that later clears them. bind walks 21 view ids in a fixed order. It looks each one up
 * through the Finder, casts it to the field's type, and then returns the InnerUnbinder made by
 * createUnbinder. That unbinder holds the activity until unbind is called. It then sets the same
 * 21 fields to null and drops its reference, so a second call fails.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * The type bound limits target to OfflineReservationActivity or its subclasses, so every field
 * written below exists on it.
 */
public class OfflineReservationActivity$$ViewBinder<T extends OfflineReservationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but is returned only after all 21 views are found;
    // if a lookup throws, the caller never receives it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception that includes the quoted field description when the id
    // is absent from source. castView does the same when the view is not of the field's type, for
    // example if img_left_title were not an ImageView.
    view = finder.findRequiredView(source, R.id.img_left_title, "field 'imgLeftTitle'");
    target.imgLeftTitle = finder.castView(view, R.id.img_left_title, "field 'imgLeftTitle'");
    view = finder.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.lineLeft = finder.castView(view, R.id.line_left, "field 'lineLeft'");
    view = finder.findRequiredView(source, R.id.txt_main_title, "field 'txtMainTitle'");
    target.txtMainTitle = finder.castView(view, R.id.txt_main_title, "field 'txtMainTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.line_tel, "field 'lineTel'");
    target.lineTel = finder.castView(view, R.id.line_tel, "field 'lineTel'");
    // The descriptions repeat each field name exactly as declared, so tv_credit and edit_remark
    // appear with underscores in any error text.
    view = finder.findRequiredView(source, R.id.tv_credit, "field 'tv_credit'");
    target.tv_credit = finder.castView(view, R.id.tv_credit, "field 'tv_credit'");
    view = finder.findRequiredView(source, R.id.line_chose_fault, "field 'lineChoseFault'");
    target.lineChoseFault = finder.castView(view, R.id.line_chose_fault, "field 'lineChoseFault'");
    view = finder.findRequiredView(source, R.id.tv_malfunction, "field 'tvMalfunction'");
    target.tvMalfunction = finder.castView(view, R.id.tv_malfunction, "field 'tvMalfunction'");
    view = finder.findRequiredView(source, R.id.tv_brands, "field 'tvBrands'");
    target.tvBrands = finder.castView(view, R.id.tv_brands, "field 'tvBrands'");
    view = finder.findRequiredView(source, R.id.tv_car_models, "field 'tvCarModels'");
    target.tvCarModels = finder.castView(view, R.id.tv_car_models, "field 'tvCarModels'");
    view = finder.findRequiredView(source, R.id.tv_battery_model, "field 'tvBatteryModel'");
    target.tvBatteryModel = finder.castView(view, R.id.tv_battery_model, "field 'tvBatteryModel'");
    view = finder.findRequiredView(source, R.id.tv_purchase_time, "field 'tvPurchaseTime'");
    target.tvPurchaseTime = finder.castView(view, R.id.tv_purchase_time, "field 'tvPurchaseTime'");
    view = finder.findRequiredView(source, R.id.edit_remark, "field 'edit_remark'");
    target.edit_remark = finder.castView(view, R.id.edit_remark, "field 'edit_remark'");
    // The group and its two buttons are bound as three separate fields; the activity's change
    // listener reads radioPeriod directly instead of the checked id.
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
    target.radio_group = finder.castView(view, R.id.radio_group, "field 'radio_group'");
    view = finder.findRequiredView(source, R.id.radio_Period, "field 'radioPeriod'");
    target.radioPeriod = finder.castView(view, R.id.radio_Period, "field 'radioPeriod'");
    view = finder.findRequiredView(source, R.id.radio_long_term, "field 'radioLongTerm'");
    target.radioLongTerm = finder.castView(view, R.id.radio_long_term, "field 'radioLongTerm'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
    view = finder.findRequiredView(source, R.id.line_one, "field 'lineOne'");
    target.lineOne = finder.castView(view, R.id.line_one, "field 'lineOne'");
    // Every field has been assigned by this point, so the caller can use any of them once bind
    // returns.
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass whose unbind(T) clears
   * further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends OfflineReservationActivity> implements Unbinder {
    /**
     * Set to null once unbind() has run; that null is what marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the activity be garbage-collected even if this unbinder
      // outlives it.
      target = null;
    }

    /**
     * Nulls exactly the 21 fields that bind assigned, in the same order; a field added to bind
     * needs a matching line here.
     */
    protected void unbind(T target) {
      target.imgLeftTitle = null;
      target.lineLeft = null;
      target.txtMainTitle = null;
      target.tvName = null;
      target.tvSex = null;
      target.tvTel = null;
      target.lineTel = null;
      target.tv_credit = null;
      target.lineChoseFault = null;
      target.tvMalfunction = null;
      target.tvBrands = null;
      target.tvCarModels = null;
      target.tvBatteryModel = null;
      target.tvPurchaseTime = null;
      target.edit_remark = null;
      target.radio_group = null;
      target.radioPeriod = null;
      target.radioLongTerm = null;
      target.tvCancle = null;
      target.tvOk = null;
      target.lineOne = null;
    }
  }
}
