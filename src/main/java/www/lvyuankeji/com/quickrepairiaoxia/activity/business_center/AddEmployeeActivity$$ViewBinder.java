/*
 * Wires the views of AddEmployeeActivity's layout into its thirteen annotated fields, and later
 * clears them again. bind looks up each id in source through the Finder, casts the view to the
 * field's type and stores it on the target. It then returns the InnerUnbinder made by
 * createUnbinder, which keeps the target. Calling unbind on that object nulls the same thirteen
 * fields and drops its reference, so a second call throws.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class AddEmployeeActivity$$ViewBinder<T extends AddEmployeeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups but returned only after all of them. If a
    // required view is missing, the lookup throws and no unbinder reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field text names
    // the field in that error. castView uses the same text if the view's type does not match the
    // field.
    view = finder.findRequiredView(source, R.id.edit_repairName, "field 'editRepairName'");
    target.editRepairName = finder.castView(view, R.id.edit_repairName, "field 'editRepairName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_emp_role, "field 'tvEmpRole'");
    target.tvEmpRole = finder.castView(view, R.id.tv_emp_role, "field 'tvEmpRole'");
    view = finder.findRequiredView(source, R.id.edit_tel, "field 'editTel'");
    target.editTel = finder.castView(view, R.id.edit_tel, "field 'editTel'");
    view = finder.findRequiredView(source, R.id.eidt_account, "field 'eidtAccount'");
    target.eidtAccount = finder.castView(view, R.id.eidt_account, "field 'eidtAccount'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.edit_password, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.tv_staff_sure, "field 'tvStaff'");
    target.tvStaff = finder.castView(view, R.id.tv_staff_sure, "field 'tvStaff'");
    view = finder.findRequiredView(source, R.id.tv_repairName, "field 'tvRepairName'");
    target.tvRepairName = finder.castView(view, R.id.tv_repairName, "field 'tvRepairName'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
    target.tvPassword = finder.castView(view, R.id.tv_password, "field 'tvPassword'");
    view = finder.findRequiredView(source, R.id.line_account, "field 'lineAccount'");
    target.lineAccount = finder.castView(view, R.id.line_account, "field 'lineAccount'");
    view = finder.findRequiredView(source, R.id.line_password, "field 'linePassword'");
    target.linePassword = finder.castView(view, R.id.line_password, "field 'linePassword'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own InnerUnbinder subclass,
   * for example one that clears extra fields in an overridden unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AddEmployeeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound or unbound flag. It is null after the first unbind, so a
      // repeated call fails here instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference means the Unbinder no longer holds the activity, even if the
      // Unbinder object itself is kept.
      target = null;
    }

    /**
     * This must match the fields set in bind. A field assigned there but not cleared here keeps
     * its view after unbinding.
     */
    protected void unbind(T target) {
      target.editRepairName = null;
      target.tvSex = null;
      target.tvEmpRole = null;
      target.editTel = null;
      target.eidtAccount = null;
      target.editPassword = null;
      target.tvStaff = null;
      target.tvRepairName = null;
      target.tvTel = null;
      target.tvAccount = null;
      target.tvPassword = null;
      target.lineAccount = null;
      target.linePassword = null;
    }
  }
}
