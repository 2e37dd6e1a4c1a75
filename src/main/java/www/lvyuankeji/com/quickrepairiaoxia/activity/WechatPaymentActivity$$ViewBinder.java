/*
 * Connects WechatPaymentActivity's four annotated fields to required views in source: the
 * send-order and already-paid text views, the image that shows the qrCode picture, and the amount
 * text. bind looks up each id, casts the view to the field's type and stores it on the target,
 * then returns an InnerUnbinder that holds the target. unbind sets all four fields to null and
 * forgets the target, and a second call throws IllegalStateException.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class WechatPaymentActivity$$ViewBinder<T extends WechatPaymentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_send_order, "field 'tvSendOrder'");
    target.tvSendOrder = finder.castView(view, R.id.tv_send_order, "field 'tvSendOrder'");
    view = finder.findRequiredView(source, R.id.tv_alrealy_pay, "field 'tv_alrealy_pay'");
    target.tv_alrealy_pay = finder.castView(view, R.id.tv_alrealy_pay, "field 'tv_alrealy_pay'");
    view = finder.findRequiredView(source, R.id.image_sqcar, "field 'image_sqcar'");
    target.image_sqcar = finder.castView(view, R.id.image_sqcar, "field 'image_sqcar'");
    view = finder.findRequiredView(source, R.id.tv_jine, "field 'tv_jine'");
    target.tv_jine = finder.castView(view, R.id.tv_jine, "field 'tv_jine'");
    return unbinder;
  }

  /**
   * createUnbinder and unbind(T) are protected, so a subclass can supply an unbinder that clears
   * more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WechatPaymentActivity> implements Unbinder {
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

    /**
     * The target arrives as a parameter, so the public unbind can null its own reference only
     * after this method returns.
     */
    protected void unbind(T target) {
      target.tvSendOrder = null;
      target.tv_alrealy_pay = null;
      target.image_sqcar = null;
      target.tv_jine = null;
    }
  }
}
