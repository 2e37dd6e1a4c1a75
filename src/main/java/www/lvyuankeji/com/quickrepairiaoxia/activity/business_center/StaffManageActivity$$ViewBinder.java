/*
 * Binds three views of StaffManageActivity to its annotated fields and clears them again. bind
 * looks up each id in the given source, casts it to the field type and stores it on the target,
 * then returns an unbinder that holds the target until unbind nulls those same three fields and
 * drops its own reference.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class StaffManageActivity$$ViewBinder<T extends StaffManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field name in its message when the id is absent, so a
    // layout without no_data stops binding here.
    target.no_data = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_data, "field 'no_data'"), R.id.no_data, "field 'no_data'");
    target.tv_peopleCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_peopleCount, "field 'tv_peopleCount'"), R.id.tv_peopleCount, "field 'tv_peopleCount'");
    target.tv_maxCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_maxCount, "field 'tv_maxCount'"), R.id.tv_maxCount, "field 'tv_maxCount'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends StaffManageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }
    protected void unbind(T target) {
      target.no_data = null;
      target.tv_peopleCount = null;
      target.tv_maxCount = null;
    }
  }
}
