/*
 * Wires the activity's view fields to views found in a given source, and returns an object that
 * later clears them again. bind looks up fifteen required views by id, casts each to the type of
 * its target field and stores it. It then returns an InnerUnbinder that keeps the target. Calling
 * unbind on it sets the same fifteen fields back to null, and it can be called only once.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class JoinShopActivity$$ViewBinder<T extends JoinShopActivity> implements ViewBinder<T> {
    /**
     * Each findRequiredView call fails when the id is absent from the source, and its last
     * argument names the field for that error. castView then casts the found view to whatever type
     * the field declares, so a layout element of the wrong kind fails here rather than later.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, but it is only returned once all fifteen
        // fields are set.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.network_tip = finder.castView(finder.findRequiredView(source, R.id.network_tip, "field 'network_tip'"), R.id.network_tip, "field 'network_tip'");
        target.imgLeftTitle = finder.castView(finder.findRequiredView(source, R.id.img_left_title, "field 'imgLeftTitle'"), R.id.img_left_title, "field 'imgLeftTitle'");
        target.lineLeft = finder.castView(finder.findRequiredView(source, R.id.line_left, "field 'lineLeft'"), R.id.line_left, "field 'lineLeft'");
        target.txtMainTitle = finder.castView(finder.findRequiredView(source, R.id.txt_main_title, "field 'txtMainTitle'"), R.id.txt_main_title, "field 'txtMainTitle'");
        target.editJoinShopename = finder.castView(finder.findRequiredView(source, R.id.edit_join_shopename, "field 'editJoinShopename'"), R.id.edit_join_shopename, "field 'editJoinShopename'");
        target.editJoinAdress = finder.castView(finder.findRequiredView(source, R.id.edit_join_adress, "field 'editJoinAdress'"), R.id.edit_join_adress, "field 'editJoinAdress'");
        target.editJoinName = finder.castView(finder.findRequiredView(source, R.id.edit_join_name, "field 'editJoinName'"), R.id.edit_join_name, "field 'editJoinName'");
        target.edJoinTel = finder.castView(finder.findRequiredView(source, R.id.ed_join_tel, "field 'edJoinTel'"), R.id.ed_join_tel, "field 'edJoinTel'");
        target.tv_verification_code = finder.castView(finder.findRequiredView(source, R.id.tv_verification_code, "field 'tv_verification_code'"), R.id.tv_verification_code, "field 'tv_verification_code'");
        target.edit_code = finder.castView(finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'"), R.id.edit_code, "field 'edit_code'");
        target.addPic = finder.castView(finder.findRequiredView(source, R.id.add_pic, "field 'addPic'"), R.id.add_pic, "field 'addPic'");
        target.showPic = finder.castView(finder.findRequiredView(source, R.id.show_pic, "field 'showPic'"), R.id.show_pic, "field 'showPic'");
        target.frame_show = finder.castView(finder.findRequiredView(source, R.id.frame_show, "field 'frame_show'"), R.id.frame_show, "field 'frame_show'");
        target.del_pic = finder.castView(finder.findRequiredView(source, R.id.del_pic, "field 'del_pic'"), R.id.del_pic, "field 'del_pic'");
        target.tvSure = finder.castView(finder.findRequiredView(source, R.id.tv_jiameng_sure, "field 'tvSure'"), R.id.tv_jiameng_sure, "field 'tvSure'");
        return unbinder;
    }

    /**
     * This is a protected hook: a subclass can override it to return its own InnerUnbinder
     * subclass that clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * The unbinder holds the bound target until unbind is called, then drops it.
     */
    protected static class InnerUnbinder<T extends JoinShopActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Unbinding works only once: the first call clears the fields and nulls target, so any
         * second call hits the null check and throws IllegalStateException.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * This nulls exactly the fields that bind assigned, so a field added to bind needs a
         * matching line here.
         */
        protected void unbind(T target) {
            target.network_tip = null;
            target.imgLeftTitle = null;
            target.lineLeft = null;
            target.txtMainTitle = null;
            target.editJoinShopename = null;
            target.editJoinAdress = null;
            target.editJoinName = null;
            target.edJoinTel = null;
            target.tv_verification_code = null;
            target.edit_code = null;
            target.addPic = null;
            target.showPic = null;
            target.frame_show = null;
            target.del_pic = null;
            target.tvSure = null;
        }
    }
}
