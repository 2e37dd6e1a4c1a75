/*
 * Fills the seven text views of one complaint row into a ComplaintHandingAdapter.ViewHolder by
 * looking each one up by id in the source view. It returns an unbinder that later clears those
 * same fields. bind has to run first, and the returned unbinder is what later releases the holder.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class ComplaintHandingAdapter$ViewHolder$$ViewBinder<T extends ComplaintHandingAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, which lets a subclass override createUnbinder to
    // supply its own clearing. It is returned only once all seven fields are filled.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, with the quoted field description in its message, if the id is
    // absent from source. A row layout missing any of these ids therefore fails at bind time
    // rather than with a null field later.
    view = finder.findRequiredView(source, R.id.tv_reply, "field 'tvReply'");
    // castView checks the found view against the field's TextView type and fails with the same
    // description when it does not match.
    target.tvReply = finder.castView(view, R.id.tv_reply, "field 'tvReply'");
    view = finder.findRequiredView(source, R.id.tv_repairName, "field 'tv_repairName'");
    target.tv_repairName = finder.castView(view, R.id.tv_repairName, "field 'tv_repairName'");
    view = finder.findRequiredView(source, R.id.tv_complaintTime, "field 'tv_complaintTime'");
    target.tv_complaintTime = finder.castView(view, R.id.tv_complaintTime, "field 'tv_complaintTime'");
    view = finder.findRequiredView(source, R.id.tv_orderno, "field 'tv_orderno'");
    target.tv_orderno = finder.castView(view, R.id.tv_orderno, "field 'tv_orderno'");
    view = finder.findRequiredView(source, R.id.tv_customerName, "field 'tv_customerName'");
    target.tv_customerName = finder.castView(view, R.id.tv_customerName, "field 'tv_customerName'");
    view = finder.findRequiredView(source, R.id.tv_customerPhoneNumber, "field 'tv_customerPhoneNumber'");
    target.tv_customerPhoneNumber = finder.castView(view, R.id.tv_customerPhoneNumber, "field 'tv_customerPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ComplaintHandingAdapter.ViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind runs; null afterwards marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same seven fields bind filled, so the holder stops referencing the row's views.
     */
    protected void unbind(T target) {
      target.tvReply = null;
      target.tv_repairName = null;
      target.tv_complaintTime = null;
      target.tv_orderno = null;
      target.tv_customerName = null;
      target.tv_customerPhoneNumber = null;
      target.tv_content = null;
    }
  }
}
