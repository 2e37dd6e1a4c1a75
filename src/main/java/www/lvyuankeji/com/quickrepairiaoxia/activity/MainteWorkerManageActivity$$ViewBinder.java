/*
 * Generated binder that looks up two required views from a source and stores them in a
 * MainteWorkerManageActivity's fields. It returns an unbinder that nulls those fields once; a
 * second unbind call throws.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class MainteWorkerManageActivity$$ViewBinder<T extends MainteWorkerManageActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails when the source has no view with this id, so both ids must exist
        // in the bound layout.
        target.no_data = finder.castView(
                finder.findRequiredView(source, R.id.no_data, "field 'no_data'"), R.id.no_data,
                "field 'no_data'");

        target.tv_inc = finder.castView(
                finder.findRequiredView(source, R.id.tv_inc, "field 'tv_inc'"), R.id.tv_inc,
                "field 'tv_inc'");

        return unbinder;
    }


    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends MainteWorkerManageActivity>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            // Clearing target makes the null check above reject any repeated unbind.
            target = null;
        }

        protected void unbind(T target) {

            target.no_data = null;

            target.tv_inc = null;

        }
    }
}
