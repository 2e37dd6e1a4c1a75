/*
 * Fills the nine view fields of an AllOrderAdapter row holder from the row view, and returns an
 * unbinder that nulls them again. Each field is found by its layout id and cast to the field's
 * type, and the unbinder can be used once.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class AllOrderAdapter$MyViewHolder$$ViewBinder<T extends www.lvyuankeji.com.quickrepairiaoxia.adapter.AllOrderAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // If the row layout lacks one of these ids, findRequiredView throws with the quoted field
    // name, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.item_history_image, "field 'itemHistoryImage'");
    // castView casts to the field's declared type, so an id that belongs to a view of another type
    // fails here with the same description.
    target.itemHistoryImage = finder.castView(view, R.id.item_history_image, "field 'itemHistoryImage'");
    view = finder.findRequiredView(source, R.id.img_order_tubiao, "field 'img_order_tubiao'");
    target.img_order_tubiao = finder.castView(view, R.id.img_order_tubiao, "field 'img_order_tubiao'");
    view = finder.findRequiredView(source, R.id.tv_history_tel, "field 'tvHistoryTel'");
    target.tvHistoryTel = finder.castView(view, R.id.tv_history_tel, "field 'tvHistoryTel'");
    view = finder.findRequiredView(source, R.id.tv_history_adress, "field 'tvAdress'");
    target.tvAdress = finder.castView(view, R.id.tv_history_adress, "field 'tvAdress'");
    view = finder.findRequiredView(source, R.id.tv_history_malfunction, "field 'tvHistoryMalfunction'");
    target.tvHistoryMalfunction = finder.castView(view, R.id.tv_history_malfunction, "field 'tvHistoryMalfunction'");
    view = finder.findRequiredView(source, R.id.tv_reservation_time, "field 'tvReservationTime'");
    target.tvReservationTime = finder.castView(view, R.id.tv_reservation_time, "field 'tvReservationTime'");
    view = finder.findRequiredView(source, R.id.tv_history_details, "field 'tvHistoryDetails'");
    target.tvHistoryDetails = finder.castView(view, R.id.tv_history_details, "field 'tvHistoryDetails'");
    view = finder.findRequiredView(source, R.id.tv_order_statue, "field 'tv_order_statue'");
    target.tv_order_statue = finder.castView(view, R.id.tv_order_statue, "field 'tv_order_statue'");
    view = finder.findRequiredView(source, R.id.tv_orderNo, "field 'tv_orderNo'");
    target.tv_orderNo = finder.castView(view, R.id.tv_orderNo, "field 'tv_orderNo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends www.lvyuankeji.com.quickrepairiaoxia.adapter.AllOrderAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind clears its target after the first call, so a repeated call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This nulls exactly the nine fields bound above; being protected, it can be overridden to
     * clear more.
     */
    protected void unbind(T target) {
      target.itemHistoryImage = null;
      target.img_order_tubiao = null;
      target.tvHistoryTel = null;
      target.tvAdress = null;
      target.tvHistoryMalfunction = null;
      target.tvReservationTime = null;
      target.tvHistoryDetails = null;
      target.tv_order_statue = null;
      target.tv_orderNo = null;
    }
  }
}
