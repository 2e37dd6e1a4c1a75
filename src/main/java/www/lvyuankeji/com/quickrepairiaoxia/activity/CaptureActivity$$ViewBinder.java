/*
 * Binds three views of a CaptureActivity, the back icon, the scanner view and the album text, by
 * resource id from the given source, and returns an unbinder that nulls those same fields. `bind`
 * must run before the activity touches those fields. The unbinder may be used once.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class CaptureActivity$$ViewBinder<T extends CaptureActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.backIv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.backIv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.zxingview, "field 'zxingview'");
    target.zxingview = finder.castView(view, R.id.zxingview, "field 'zxingview'");
    view = finder.findRequiredView(source, R.id.tv_albumIv, "field 'tv_albumIv'");
    target.tv_albumIv = finder.castView(view, R.id.tv_albumIv, "field 'tv_albumIv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CaptureActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means `unbind` already ran, so a second call throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass binder can null more fields, after calling this one.
     */
    protected void unbind(T target) {
      target.backIv = null;
      target.zxingview = null;
      target.tv_albumIv = null;

    }
  }
}
