/*
 * Connects a VerificationDilaog to its inflated layout for ButterKnife. bind looks up the two
 * required views by id, stores them in the target's fields, and sends their clicks to the dialog's
 * onClicked and onViewClicked. The returned InnerUnbinder keeps each view so that unbind can
 * detach the listeners and null the fields, and it can run only once.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class VerificationDilaog$$ViewBinder<T extends VerificationDilaog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_verfivation, "field 'tv_verfivation' and method 'onClicked'");
    target.tv_verfivation = finder.castView(view, R.id.tv_verfivation, "field 'tv_verfivation'");
    unbinder.verificationView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the main thread has
    // finished handling the first, so a quick double tap starts a single countdown.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    unbinder.tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound views as well as the target, because the listeners must be removed from the
   * views themselves.
   */
  protected static class InnerUnbinder<T extends VerificationDilaog> implements Unbinder {
    private T target;

    View verificationView;

    View tvSureView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a repeated call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      verificationView.setOnClickListener(null);
      target.tv_verfivation = null;
      tvSureView.setOnClickListener(null);
      target.tvSure = null;
    }
  }
}
