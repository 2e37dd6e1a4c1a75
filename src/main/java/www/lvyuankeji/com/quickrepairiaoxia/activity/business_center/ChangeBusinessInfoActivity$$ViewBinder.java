/*
 * Binds the four view fields of ChangeBusinessInfoActivity from the layout by id and returns an
 * Unbinder that later clears them. bind must run before the activity touches those fields, and
 * after unbind they are null again.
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

public class ChangeBusinessInfoActivity$$ViewBinder<T extends ChangeBusinessInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder holds the target from the start so that the same instance can later null the
    // fields set below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the view by id and then casts it to the field's declared type; the quoted
    // text names the field in the error that a failed lookup or cast reports.
    view = finder.findRequiredView(source, R.id.edit_busin_tel, "field 'edit_busin_tel'");
    target.edit_busin_tel = finder.castView(view, R.id.edit_busin_tel, "field 'edit_busin_tel'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.line_chose, "field 'lineChose'");
    target.lineChose = finder.castView(view, R.id.line_chose, "field 'lineChose'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChangeBusinessInfoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails fast instead of nulling fields on a target that was already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edit_busin_tel = null;
      target.tvStartTime = null;
      target.tvEndTime = null;
      target.lineChose = null;
    }
  }
}
