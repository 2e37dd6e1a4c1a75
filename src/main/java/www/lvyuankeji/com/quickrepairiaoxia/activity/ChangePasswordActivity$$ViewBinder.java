/*
 * Binds four views of a ChangePasswordActivity, the old, new and confirm password fields and the
 * confirm button, by resource id from the given source. It returns an unbinder that nulls those
 * fields again. `bind` must run before any of them are used, and calling `unbind` a second time
 * throws. A subclass can override `unbind(T)` to clear more fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The third argument names the field in the error raised when no view has this id.
    view = finder.findRequiredView(source, R.id.edit_pass, "field 'editPass'");
    target.editPass = finder.castView(view, R.id.edit_pass, "field 'editPass'");
    view = finder.findRequiredView(source, R.id.edit_newpass, "field 'editNewpass'");
    target.editNewpass = finder.castView(view, R.id.edit_newpass, "field 'editNewpass'");
    view = finder.findRequiredView(source, R.id.edit_config_pass, "field 'editConfigPass'");
    target.editConfigPass = finder.castView(view, R.id.edit_config_pass, "field 'editConfigPass'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a repeated `unbind` fails loudly rather
      // than silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editPass = null;
      target.editNewpass = null;
      target.editConfigPass = null;
      target.tv_sure = null;

    }
  }
}
