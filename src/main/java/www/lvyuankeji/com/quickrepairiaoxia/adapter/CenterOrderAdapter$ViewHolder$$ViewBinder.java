/*
 * Binds the ten views of a CenterOrderAdapter row to the matching ViewHolder fields, from the item
 * image to the confirm view, and returns an Unbinder that clears them. Each field is found by its
 * id and cast to the field's type. The Unbinder holds the holder only until unbind, which nulls
 * all ten fields and then its own reference, so a second unbind throws.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class CenterOrderAdapter$ViewHolder$$ViewBinder<T extends CenterOrderAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is missing from the row, naming the field in the
    // message; castView then casts the view to ImageView here and to TextView for the nine others.
    target.itemImage = finder.castView(finder.findRequiredView(source, R.id.item_image, "field 'itemImage'"), R.id.item_image, "field 'itemImage'");
    target.tvSerialNumber = finder.castView(finder.findRequiredView(source, R.id.tv_serial_number, "field 'tvSerialNumber'"), R.id.tv_serial_number, "field 'tvSerialNumber'");
    target.tvDistance = finder.castView(finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'"), R.id.tv_distance, "field 'tvDistance'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    target.tvTel = finder.castView(finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'"), R.id.tv_tel, "field 'tvTel'");
    target.tv_is_real_time = finder.castView(finder.findRequiredView(source, R.id.tv_is_real_time, "field 'tv_is_real_time'"), R.id.tv_is_real_time, "field 'tv_is_real_time'");
    target.tvReservationTime = finder.castView(finder.findRequiredView(source, R.id.tv_reservation_time, "field 'tvReservationTime'"), R.id.tv_reservation_time, "field 'tvReservationTime'");
    target.TvCountDown = finder.castView(finder.findRequiredView(source, R.id.tv_count_down, "field 'TvCountDown'"), R.id.tv_count_down, "field 'TvCountDown'");
    target.tv_malfunction = finder.castView(finder.findRequiredView(source, R.id.tv_malfunction, "field 'tv_malfunction'"), R.id.tv_malfunction, "field 'tv_malfunction'");
    target.tvOnclickConfirm = finder.castView(finder.findRequiredView(source, R.id.tv_onclick_confirm, "field 'tvOnclickConfirm'"), R.id.tv_onclick_confirm, "field 'tvOnclickConfirm'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CenterOrderAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after the fields lets the holder go and makes the null check above
      // reject a repeated call.
      target = null;
    }

    protected void unbind(T target) {
      target.itemImage = null;
      target.tvSerialNumber = null;
      target.tvDistance = null;
      target.tvAddress = null;
      target.tvTel = null;
      target.tv_is_real_time = null;
      target.tvReservationTime = null;
      target.TvCountDown = null;
      target.tv_malfunction = null;
      target.tvOnclickConfirm = null;
    }
  }
}
