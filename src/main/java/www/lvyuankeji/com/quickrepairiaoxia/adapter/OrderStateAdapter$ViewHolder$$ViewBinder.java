/*
 * Binds the five views of an OrderStateAdapter.ViewHolder to their layout ids, and returns an
 * Unbinder that later clears them. bind finds each required view in the source, casts it to the
 * field's type and assigns it to the target. The InnerUnbinder made by createUnbinder keeps the
 * target until unbind nulls those five fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class OrderStateAdapter$ViewHolder$$ViewBinder<T extends OrderStateAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
      InnerUnbinder<T> unbinder = createUnbinder(target);
      View view;
      // The quoted field name is the description used when a required view is missing or has the
      // wrong type.
      view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
      target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
      view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
      target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
      view = finder.findRequiredView(source, R.id.tv_fault, "field 'tvFault'");
      target.tvFault = finder.castView(view, R.id.tv_fault, "field 'tvFault'");
      view = finder.findRequiredView(source, R.id.tv_placeTime, "field 'tvPlaceTime'");
      target.tvPlaceTime = finder.castView(view, R.id.tv_placeTime, "field 'tvPlaceTime'");
      view = finder.findRequiredView(source, R.id.tv_bespeakAddress, "field 'tvBespeakAddress'");
      target.tvBespeakAddress = finder.castView(view, R.id.tv_bespeakAddress, "field 'tvBespeakAddress'");
      return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<T>(target);
    }

    /**
     * Keeps the holder only until its first unbind, after which the reference is dropped.
     */
    protected static class InnerUnbinder<T extends OrderStateAdapter.ViewHolder> implements Unbinder {
      private T target;

      protected InnerUnbinder(T target) {
        this.target = target;
      }

      @Override public final void unbind() {
        // A null target means unbind already ran, so a repeat call throws rather than clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        unbind(target);
        target = null;
      }

      protected void unbind(T target) {
        target.orderNo = null;
        target.tvStatus = null;
        target.tvFault = null;
        target.tvPlaceTime = null;
        target.tvBespeakAddress = null;
      }
    }
  }
