/*
 * Binds RevenueManageActivity's three @BindView fields for ButterKnife: bind finds each required
 * id in the source, casts it to the field's type, assigns it, then returns an unbinder that holds
 * the activity. Calling unbind later nulls the same three fields and drops the activity reference.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class RevenueManageActivity$$ViewBinder<T extends RevenueManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source, and the quoted field name
    // appears in that failure's message.
    target.tvPendingWithdrawal = finder.castView(finder.findRequiredView(source, R.id.tv_pending_withdrawal, "field 'tvPendingWithdrawal'"), R.id.tv_pending_withdrawal, "field 'tvPendingWithdrawal'");
    target.tv_inc = finder.castView(finder.findRequiredView(source, R.id.tv_inc, "field 'tv_inc'"), R.id.tv_inc, "field 'tv_inc'");
    target.no_data = finder.castView(finder.findRequiredView(source, R.id.no_data, "field 'no_data'"), R.id.no_data, "field 'no_data'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RevenueManageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.tvPendingWithdrawal = null;
      target.tv_inc = null;
      target.no_data = null;
    }
  }
}
