/*
 * Binds three required views of a MessageActivity, found by id in the given source, into its
 * no_data, tv_system and relative_sys fields, and returns an InnerUnbinder that sets those fields
 * back to null. The fields are usable only between bind and unbind.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

@SuppressWarnings("unchecked")
public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field description when the id is not in the source,
    // and castView then casts the view to the field's declared type.
    target.no_data = finder.castView(finder.<View>findRequiredView(source, R.id.no_data, "field 'no_data'"), R.id.no_data, "field 'no_data'");
    target.tv_system = finder.castView(finder.<View>findRequiredView(source, R.id.tv_system, "field 'tv_system'"), R.id.tv_system, "field 'tv_system'");
    target.relative_sys = finder.castView(finder.<View>findRequiredView(source, R.id.relative_sys, "field 'relative_sys'"), R.id.relative_sys, "field 'relative_sys'");
    return unbinder;
  }

  /**
   * Override point for the unbinder that bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MessageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes a second unbind throw, so the bindings can be
      // released only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.no_data = null;
      target.tv_system = null;
      target.relative_sys = null;
    }
  }
}
