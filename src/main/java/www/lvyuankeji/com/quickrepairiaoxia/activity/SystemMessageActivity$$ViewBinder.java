/*
 * Binds and releases the three annotated views of SystemMessageActivity. bind resolves no_data,
 * relative_sys and view_1 by id into the activity's fields and returns an unbinder, whose unbind
 * sets all three back to null exactly once.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.no_data = finder.castView(finder.findRequiredView(source, R.id.no_data, "field 'no_data'"), R.id.no_data, "field 'no_data'");
        target.relative_sys = finder.castView(finder.findRequiredView(source, R.id.relative_sys, "field 'relative_sys'"), R.id.relative_sys, "field 'relative_sys'");
        // view_1 is declared as a plain View, so it is assigned without a cast.
        target.view_1 = finder.findRequiredView(source, R.id.view_1, "field 'view_1'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SystemMessageActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a double unbind: target is nulled after the first call, so a second
            // one throws IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Overridable hook that clears the fields; unbind() calls it with the stored target before
         * dropping that target.
         */
        protected void unbind(T target) {
            target.no_data = null;
            target.relative_sys = null;
            target.view_1 = null;
        }
    }
}
