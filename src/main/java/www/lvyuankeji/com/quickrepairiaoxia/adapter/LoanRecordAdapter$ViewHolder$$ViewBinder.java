/*
 * Binds the seven row views of a LoanRecordAdapter.ViewHolder to their layout ids, and returns an
 * Unbinder that clears them again. bind looks up each id in the source with findRequiredView,
 * casts the view to the field's declared type, and stores it on the target. The returned
 * InnerUnbinder keeps the target until unbind nulls the same seven fields. createUnbinder is the
 * hook a subclass can override to supply its own InnerUnbinder, whose unbind(T) can then clear
 * more fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class LoanRecordAdapter$ViewHolder$$ViewBinder<T extends LoanRecordAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
      InnerUnbinder<T> unbinder = createUnbinder(target);
      View view;
      // The quoted field name is the description the finder uses, so a missing required view is
      // reported against the field it was meant to fill.
      view = finder.findRequiredView(source, R.id.tv_weChatOrderNo, "field 'tvWeChatOrderNo'");
      target.tvWeChatOrderNo = finder.castView(view, R.id.tv_weChatOrderNo, "field 'tvWeChatOrderNo'");
      view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
      target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
      view = finder.findRequiredView(source, R.id.line_sign_tip, "field 'line_sign_tip'");
      target.line_sign_tip = finder.castView(view, R.id.line_sign_tip, "field 'line_sign_tip'");
      view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
      target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
      view = finder.findRequiredView(source, R.id.tv_sign_time, "field 'tvSignTime'");
      target.tvSignTime = finder.castView(view, R.id.tv_sign_time, "field 'tvSignTime'");
      view = finder.findRequiredView(source, R.id.tv_paymentTime, "field 'tvPaymentTime'");
      target.tvPaymentTime = finder.castView(view, R.id.tv_paymentTime, "field 'tvPaymentTime'");
      view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
      target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
      return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<T>(target);
    }

    /**
     * Keeps a reference to the holder only from bind until the first unbind call.
     */
    protected static class InnerUnbinder<T extends LoanRecordAdapter.ViewHolder> implements Unbinder {
      private T target;

      protected InnerUnbinder(T target) {
        this.target = target;
      }

      @Override public final void unbind() {
        // The target is nulled after clearing, so a second unbind finds null and throws; each bind
        // allows exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        unbind(target);
        target = null;
      }

      /**
       * Clears exactly the fields bind assigned, so the holder stops referencing the row's views.
       */
      protected void unbind(T target) {
        target.tvWeChatOrderNo = null;
        target.tvAmount = null;
        target.line_sign_tip = null;
        target.tvSign = null;
        target.tvSignTime = null;
        target.tvPaymentTime = null;
        target.tv_state = null;
      }
    }
  }
