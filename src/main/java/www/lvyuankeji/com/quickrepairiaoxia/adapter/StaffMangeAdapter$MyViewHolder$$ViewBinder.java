/*
 * Binds the staff-list row views onto a StaffMangeAdapter.MyViewHolder and returns an Unbinder
 * that later releases them. bind() looks up each required view by id, casts it and stores it in
 * the holder's matching field. It also wires a debounced click on the line_look view to the
 * holder's onClick. InnerUnbinder keeps that view so unbind() can detach the listener, then clears
 * every field. Calling unbind() a second time is refused.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class StaffMangeAdapter$MyViewHolder$$ViewBinder<T extends StaffMangeAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so the line_look view can be stored on it while binding, for
    // later listener removal.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the row layout lacks the id, and the description string names the
    // field in that error. castView does the same on a type mismatch.
    target.image_staff = finder.castView((View) finder.findRequiredView(source, R.id.image_staff, "field 'image_staff'"), R.id.image_staff, "field 'image_staff'");
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvStaffScore = finder.castView((View) finder.findRequiredView(source, R.id.tv_staff_score, "field 'tvStaffScore'"), R.id.tv_staff_score, "field 'tvStaffScore'");
    target.tvPhoneNumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_phoneNumber, "field 'tvPhoneNumber'"), R.id.tv_phoneNumber, "field 'tvPhoneNumber'");
    target.tvSuccessCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_successCount, "field 'tvSuccessCount'"), R.id.tv_successCount, "field 'tvSuccessCount'");
    target.tvNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'");
    target.tvRefusedCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_refusedCount, "field 'tvRefusedCount'"), R.id.tv_refusedCount, "field 'tvRefusedCount'");
    target.tvStaffArea = finder.castView((View) finder.findRequiredView(source, R.id.tv_staff_area, "field 'tvStaffArea'"), R.id.tv_staff_area, "field 'tvStaffArea'");
    // line_look is looked up once and used for both the field and the click listener, so its
    // description names both.
    View view = (View) finder.findRequiredView(source, R.id.line_look, "field 'lineLook' and method 'onClick'");
    target.lineLook = finder.castView(view, R.id.line_look, "field 'lineLook'");
    unbinder.lineLookView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards only the first to the
    // holder's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineDel = finder.castView((View) finder.findRequiredView(source, R.id.line_del, "field 'lineDel'"), R.id.line_del, "field 'lineDel'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends StaffMangeAdapter.MyViewHolder> implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind is detected.
     */
    private T target;

    /**
     * Kept separately because the target's field is nulled during unbind, yet the listener still
     * has to be removed from this view.
     */
    View lineLookView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.image_staff = null;
      target.tvName = null;
      target.tvStaffScore = null;
      target.tvPhoneNumber = null;
      target.tvSuccessCount = null;
      target.tvNum = null;
      target.tvRefusedCount = null;
      target.tvStaffArea = null;
      // The listener is detached before the field is nulled so the view no longer refers back to
      // the holder.
      lineLookView.setOnClickListener(null);
      target.lineLook = null;
      target.lineDel = null;
    }
  }
}
