/*
 * Copies three views of the inflated RejectedFragment layout into the fragment's fields and
 * returns an Unbinder that clears them again. Each id is looked up as a required view, so binding
 * fails at once if the layout lacks one. The InnerUnbinder keeps the fragment only until unbind
 * nulls its fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class RejectedFragment$$ViewBinder<T extends RejectedFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.recyclelistviewAll = finder.castView(finder.findRequiredView(source, R.id.recyclelistview_all, "field 'recyclelistviewAll'"), R.id.recyclelistview_all, "field 'recyclelistviewAll'");
        target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
        target.no_data = finder.castView(finder.findRequiredView(source, R.id.no_cancle_data, "field 'no_data'"), R.id.no_cancle_data, "field 'no_data'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return an unbinder that also clears fields of its own.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends RejectedFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target is nulled after the first unbind, so any second call ends here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.recyclelistviewAll = null;
            target.refreshLayout = null;
            target.no_data = null;
        }
    }
}
