/*
 * Binds the seven annotated view fields of BusinessSetUpActivity for ButterKnife. bind looks up
 * each id in the given source, casts the view to the field's type and stores it on the target; a
 * missing view fails with the quoted field name. It returns an unbinder that keeps the target and,
 * on unbind, sets the same seven fields back to null, and a second unbind throws because the
 * target reference has been cleared.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class BusinessSetUpActivity$$ViewBinder<T extends BusinessSetUpActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, and a subclass can supply its own by overriding
    // createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The quoted description is used only in the error raised when the id is absent or the view
    // has the wrong type.
    target.lineProtocol = finder.castView(finder.findRequiredView(source, R.id.line_protocol, "field 'lineProtocol'"), R.id.line_protocol, "field 'lineProtocol'");
    target.linePolicy = finder.castView(finder.findRequiredView(source, R.id.line_policy, "field 'linePolicy'"), R.id.line_policy, "field 'linePolicy'");
    target.lineChangePassword = finder.castView(finder.findRequiredView(source, R.id.line_change_password, "field 'lineChangePassword'"), R.id.line_change_password, "field 'lineChangePassword'");
    target.line_change_tel = finder.castView(finder.findRequiredView(source, R.id.line_change_tel, "field 'line_change_tel'"), R.id.line_change_tel, "field 'line_change_tel'");
    target.line_version_detection = finder.castView(finder.findRequiredView(source, R.id.line_version_detection, "field 'line_version_detection'"), R.id.line_version_detection, "field 'line_version_detection'");
    target.tv_app_code = finder.castView(finder.findRequiredView(source, R.id.tv_app_code, "field 'tv_app_code'"), R.id.tv_app_code, "field 'tv_app_code'");
    target.line_exit = finder.castView(finder.findRequiredView(source, R.id.line_exit, "field 'line_exit'"), R.id.line_exit, "field 'line_exit'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BusinessSetUpActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the reset makes unbind one-shot: a second call finds null and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets exactly the fields that bind assigned, so the activity stops holding those views
     * after unbinding.
     */
    protected void unbind(T target) {
      target.lineProtocol = null;
      target.linePolicy = null;
      target.lineChangePassword = null;
      target.line_change_tel = null;
      target.line_version_detection = null;
      target.tv_app_code = null;
      target.line_exit = null;
    }
  }
}
