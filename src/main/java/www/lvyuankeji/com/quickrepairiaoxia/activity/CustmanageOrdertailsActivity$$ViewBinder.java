/*
 * Connects each view field of CustmanageOrdertailsActivity to the view with the matching R.id, and
 * later clears those fields again. bind looks up every id through the Finder, casts the view to
 * the field's declared type and assigns it. It then returns an InnerUnbinder that holds the
 * target, and one unbind call on that object nulls the same fields. The fields assigned in bind
 * and the fields cleared in unbind match one for one, so a new view field needs an entry in both
 * places.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * The type parameter accepts the activity or any subclass of it, so a subclass can reuse these
 * bindings.
 */
public class CustmanageOrdertailsActivity$$ViewBinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.CustmanageOrdertailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, through the overridable createUnbinder. A
    // subclass binder can therefore return its own InnerUnbinder that also clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error. castView checks the view against the field's type. Binding stops at the
    // first failing view, so any fields after it are left unset.
    target.tvOrderNo = finder.castView(finder.findRequiredView(source, R.id.tv_orderNo, "field 'tvOrderNo'"), R.id.tv_orderNo, "field 'tvOrderNo'");
    target.tvPlaceTime = finder.castView(finder.findRequiredView(source, R.id.tv_placeTime, "field 'tvPlaceTime'"), R.id.tv_placeTime, "field 'tvPlaceTime'");
    target.lineAdress = finder.castView(finder.findRequiredView(source, R.id.line_adress, "field 'lineAdress'"), R.id.line_adress, "field 'lineAdress'");
    target.tvBespeakTime = finder.castView(finder.findRequiredView(source, R.id.tv_bespeakTime, "field 'tvBespeakTime'"), R.id.tv_bespeakTime, "field 'tvBespeakTime'");
    target.tvBookingBrand = finder.castView(finder.findRequiredView(source, R.id.tv_booking_brand, "field 'tvBookingBrand'"), R.id.tv_booking_brand, "field 'tvBookingBrand'");
    target.tvReservationModel = finder.castView(finder.findRequiredView(source, R.id.tv_reservation_model, "field 'tvReservationModel'"), R.id.tv_reservation_model, "field 'tvReservationModel'");
    target.tvFault = finder.castView(finder.findRequiredView(source, R.id.tv_fault, "field 'tvFault'"), R.id.tv_fault, "field 'tvFault'");
    target.tvRemark = finder.castView(finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'");
    target.tvOrderDeatilsStatus = finder.castView(finder.findRequiredView(source, R.id.tv_order_deatils_status, "field 'tvOrderDeatilsStatus'"), R.id.tv_order_deatils_status, "field 'tvOrderDeatilsStatus'");
    target.tvOrderAmount = finder.castView(finder.findRequiredView(source, R.id.tv_orderAmount, "field 'tvOrderAmount'"), R.id.tv_orderAmount, "field 'tvOrderAmount'");
    target.tvVipPrice = finder.castView(finder.findRequiredView(source, R.id.tv_vip_price, "field 'tvVipPrice'"), R.id.tv_vip_price, "field 'tvVipPrice'");
    target.tvYouhuiAmount = finder.castView(finder.findRequiredView(source, R.id.tv_youhuiAmount, "field 'tvYouhuiAmount'"), R.id.tv_youhuiAmount, "field 'tvYouhuiAmount'");
    target.tvPaymentMethod = finder.castView(finder.findRequiredView(source, R.id.tv_payment_method, "field 'tvPaymentMethod'"), R.id.tv_payment_method, "field 'tvPaymentMethod'");
    target.linePaymentMethod = finder.castView(finder.findRequiredView(source, R.id.line_payment_method, "field 'linePaymentMethod'"), R.id.line_payment_method, "field 'linePaymentMethod'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    // Here the field name lxPhone and the id name tv_lxdianhua differ, so searching by id name
    // will not find this field.
    target.lxPhone = finder.castView(finder.findRequiredView(source, R.id.tv_lxdianhua, "field 'lxPhone'"), R.id.tv_lxdianhua, "field 'lxPhone'");
    target.line_lianxidianhua = finder.castView(finder.findRequiredView(source, R.id.line_lianxidianhua, "field 'line_lianxidianhua'"), R.id.line_lianxidianhua, "field 'line_lianxidianhua'");
    target.tvUserCredit = finder.castView(finder.findRequiredView(source, R.id.tv_userCredit, "field 'tvUserCredit'"), R.id.tv_userCredit, "field 'tvUserCredit'");
    target.tvVehicleBrand = finder.castView(finder.findRequiredView(source, R.id.tv_vehicleBrand, "field 'tvVehicleBrand'"), R.id.tv_vehicleBrand, "field 'tvVehicleBrand'");
    target.tvVehicleModel = finder.castView(finder.findRequiredView(source, R.id.tv_vehicleModel, "field 'tvVehicleModel'"), R.id.tv_vehicleModel, "field 'tvVehicleModel'");
    target.tvBatteryModel = finder.castView(finder.findRequiredView(source, R.id.tv_batteryModel, "field 'tvBatteryModel'"), R.id.tv_batteryModel, "field 'tvBatteryModel'");
    target.tvBuyTime = finder.castView(finder.findRequiredView(source, R.id.tv_buyTime, "field 'tvBuyTime'"), R.id.tv_buyTime, "field 'tvBuyTime'");
    target.lineRepair = finder.castView(finder.findRequiredView(source, R.id.line_repair, "field 'lineRepair'"), R.id.line_repair, "field 'lineRepair'");
    target.infoTvRepair = finder.castView(finder.findRequiredView(source, R.id.infoTvRepair, "field 'infoTvRepair'"), R.id.infoTvRepair, "field 'infoTvRepair'");
    target.tvRepairName = finder.castView(finder.findRequiredView(source, R.id.tvRepairName, "field 'tvRepairName'"), R.id.tvRepairName, "field 'tvRepairName'");
    target.line_repair_tel = finder.castView(finder.findRequiredView(source, R.id.line_repair_tel, "field 'line_repair_tel'"), R.id.line_repair_tel, "field 'line_repair_tel'");
    target.line_repair_adress = finder.castView(finder.findRequiredView(source, R.id.line_repair_adress, "field 'line_repair_adress'"), R.id.line_repair_adress, "field 'line_repair_adress'");
    target.tvRepairPhone = finder.castView(finder.findRequiredView(source, R.id.tvRepairPhone, "field 'tvRepairPhone'"), R.id.tvRepairPhone, "field 'tvRepairPhone'");
    target.tv_Reference_price = finder.castView(finder.findRequiredView(source, R.id.tv_Reference_price, "field 'tv_Reference_price'"), R.id.tv_Reference_price, "field 'tv_Reference_price'");
    target.listGoods = finder.castView(finder.findRequiredView(source, R.id.list_goods, "field 'listGoods'"), R.id.list_goods, "field 'listGoods'");
    target.tvSellerName = finder.castView(finder.findRequiredView(source, R.id.tv_sellerName, "field 'tvSellerName'"), R.id.tv_sellerName, "field 'tvSellerName'");
    target.tvNature = finder.castView(finder.findRequiredView(source, R.id.tv_nature, "field 'tvNature'"), R.id.tv_nature, "field 'tvNature'");
    target.tvRepairAddress = finder.castView(finder.findRequiredView(source, R.id.tv_repair_address, "field 'tvRepairAddress'"), R.id.tv_repair_address, "field 'tvRepairAddress'");
    target.line_shopping = finder.castView(finder.findRequiredView(source, R.id.line_shopping, "field 'line_shopping'"), R.id.line_shopping, "field 'line_shopping'");
    // The returned unbinder is the only handle that clears these fields, so the caller has to keep
    // it if the views are to be released later.
    return unbinder;
  }

  /**
   * This protected hook returns a plain InnerUnbinder for the target, and a subclass can override
   * it to supply a different one.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound target until unbind is called. Because the class is static, it keeps no
   * reference to the binder that created it.
   */
  protected static class InnerUnbinder<T extends www.lvyuankeji.com.quickrepairiaoxia.activity.CustmanageOrdertailsActivity> implements Unbinder {
    /**
     * Set to null by the first unbind call, and that null is what marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of doing nothing, because the first call has already
      // nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Field clearing is delegated to the overridable unbind(T). If that call throws, target
      // stays set.
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same 34 fields that bind assigns, in the same order, so the activity drops its
     * references to those views.
     */
    protected void unbind(T target) {
      target.tvOrderNo = null;
      target.tvPlaceTime = null;
      target.lineAdress = null;
      target.tvBespeakTime = null;
      target.tvBookingBrand = null;
      target.tvReservationModel = null;
      target.tvFault = null;
      target.tvRemark = null;
      target.tvOrderDeatilsStatus = null;
      target.tvOrderAmount = null;
      target.tvVipPrice = null;
      target.tvYouhuiAmount = null;
      target.tvPaymentMethod = null;
      target.linePaymentMethod = null;
      target.tvName = null;
      target.lxPhone = null;
      target.line_lianxidianhua = null;
      target.tvUserCredit = null;
      target.tvVehicleBrand = null;
      target.tvVehicleModel = null;
      target.tvBatteryModel = null;
      target.tvBuyTime = null;
      target.lineRepair = null;
      target.infoTvRepair = null;
      target.tvRepairName = null;
      target.line_repair_tel = null;
      target.line_repair_adress = null;
      target.tvRepairPhone = null;
      target.tv_Reference_price = null;
      target.listGoods = null;
      target.tvSellerName = null;
      target.tvNature = null;
      target.tvRepairAddress = null;
      target.line_shopping = null;
    }
  }
}
