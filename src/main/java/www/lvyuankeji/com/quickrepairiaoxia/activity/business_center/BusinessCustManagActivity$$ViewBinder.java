/*
 * Binds the two required views of a BusinessCustManagActivity, the no-data panel and the search
 * box, to its fields, and returns an unbinder that clears them. Each lookup goes through the
 * Finder as a required view. A missing id makes binding fail instead of leaving a field null.
 * InnerUnbinder holds the target until unbind() nulls both fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class BusinessCustManagActivity$$ViewBinder<T extends BusinessCustManagActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.no_data = finder.castView(finder.findRequiredView(source, R.id.no_data, "field 'no_data'"), R.id.no_data, "field 'no_data'");
    target.edit_search = finder.castView(finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'"), R.id.edit_search, "field 'edit_search'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BusinessCustManagActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding works only once: target is set to null right after the fields are cleared, so a
      // second call throws instead of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.no_data = null;
      target.edit_search = null;
    }
  }
}
