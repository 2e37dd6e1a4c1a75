/*
 * Binds the evaluation dialog's rating bar and submit text view from an inflated view tree into
 * the target's fields, and returns an unbinder that later nulls those same fields. The unbinder
 * holds the target until its first unbind call and throws if called again.
 */
package www.lvyuankeji.com.quickrepairiaoxia.dialog;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class EvaluationDialog$$ViewBinder<T extends EvaluationDialog>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, so the layout must contain both
    // ids; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.rb, "field 'rb'");
    target.rb = finder.castView(view, R.id.rb, "field 'rb'");
    view = finder.findRequiredView(source, R.id.tv_evaluation, "field 'tvEvaluation'");
    target.tvEvaluation = finder.castView(view, R.id.tv_evaluation, "field 'tvEvaluation'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EvaluationDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, unbinding is allowed once; a second call
      // reaches this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields set in bind, so the target no longer holds views after the
     * dialog's view is gone.
     */
    protected void unbind(T target) {
      target.rb = null;
      target.tvEvaluation = null;
    }
  }
}
