/*
 * Binds the tv_textView view of a row to the textView field of
 * AppointOrderPeopleAdapter.ViewHolder and returns an Unbinder that clears it again. The lookup is
 * required, so a layout without that id makes bind throw with the field named in the message. The
 * Unbinder works once: it nulls the field, then drops its target, and any later unbind throws.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class AppointOrderPeopleAdapter$ViewHolder$$ViewBinder<T extends AppointOrderPeopleAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.textView = finder.castView(finder.findRequiredView(source, R.id.tv_textView, "field 'textView'"), R.id.tv_textView, "field 'textView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AppointOrderPeopleAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textView = null;
    }
  }
}
