/*
 * Binds six views of a BusinessPerInfoActivity, four labels, the opening-hours label and the
 * picture, and makes a click on the picture call its onViewClicked method. It returns an unbinder
 * that undoes both. Each view is fetched as required, so a missing id fails the bind instead of
 * leaving a null field. The picture view is also kept in the unbinder, because the target's field
 * is cleared during unbind and the listener must still be removed.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class BusinessPerInfoActivity$$ViewBinder<T extends BusinessPerInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvBusinName = finder.castView(finder.findRequiredView(source, R.id.tv_busin_name, "field 'tvBusinName'"), R.id.tv_busin_name, "field 'tvBusinName'");
    target.tvBusinAdress = finder.castView(finder.findRequiredView(source, R.id.tv_busin_adress, "field 'tvBusinAdress'"), R.id.tv_busin_adress, "field 'tvBusinAdress'");
    target.tvBusinArea = finder.castView(finder.findRequiredView(source, R.id.tv_busin_area, "field 'tvBusinArea'"), R.id.tv_busin_area, "field 'tvBusinArea'");
    target.tvBusinTel = finder.castView(finder.findRequiredView(source, R.id.tv_busin_tel, "field 'tvBusinTel'"), R.id.tv_busin_tel, "field 'tvBusinTel'");
    target.tvBusinTime = finder.castView(finder.findRequiredView(source, R.id.tv_busin_time, "field 'tvBusinTime'"), R.id.tv_busin_time, "field 'tvBusinTime'");
    View view;
    // One lookup serves both the field binding and the click binding.
    view = finder.findRequiredView(source, R.id.image_busin, "field 'imageBusin' and method 'onViewClicked'");
    target.imageBusin = finder.castView(view, R.id.image_busin, "field 'imageBusin'");
    // Kept here so unbind can detach the click listener from this view.
    unbinder.view2131296537 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BusinessPerInfoActivity> implements Unbinder {
    private T target;

    View view2131296537;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding works only once: target is nulled afterwards, so a repeated call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvBusinName = null;
      target.tvBusinAdress = null;
      target.tvBusinArea = null;
      target.tvBusinTel = null;
      target.tvBusinTime = null;
      // The listener is removed through the stored view, which stays reachable after
      // target.imageBusin is cleared on the next line.
      view2131296537.setOnClickListener(null);
      target.imageBusin = null;
    }
  }
}
