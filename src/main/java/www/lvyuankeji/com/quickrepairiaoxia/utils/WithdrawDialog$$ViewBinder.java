/*
 * Binds the six TextViews of a WithdrawDialog layout to its fields by id, and fails through
 * findRequiredView if any of them is absent. No click handlers are attached here because
 * WithdrawDialog sets its own. The InnerUnbinder only nulls the fields, since there are no
 * listeners to remove, and it rejects a second unbind.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class WithdrawDialog$$ViewBinder<T extends WithdrawDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Every lookup is required, so a layout that lacks one of these ids fails at bind time rather
    // than on first use.
    target.tvCancal = finder.castView(finder.findRequiredView(source, R.id.tv_cancal, "field 'tvCancal'"), R.id.tv_cancal, "field 'tvCancal'");
    target.tvSure = finder.castView(finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'"), R.id.tv_sure, "field 'tvSure'");
    target.tvCash = finder.castView(finder.findRequiredView(source, R.id.tv_cash, "field 'tvCash'"), R.id.tv_cash, "field 'tvCash'");
    target.tvBankNo = finder.castView(finder.findRequiredView(source, R.id.tv_bank_no, "field 'tvBankNo'"), R.id.tv_bank_no, "field 'tvBankNo'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvBank = finder.castView(finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'"), R.id.tv_bank, "field 'tvBank'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps only the target, because there are no listeners whose views would need to be reached on
   * unbind.
   */
  protected static class InnerUnbinder<T extends WithdrawDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a repeated call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvCancal = null;
      target.tvSure = null;
      target.tvCash = null;
      target.tvBankNo = null;
      target.tvName = null;
      target.tvBank = null;
    }
  }
}
