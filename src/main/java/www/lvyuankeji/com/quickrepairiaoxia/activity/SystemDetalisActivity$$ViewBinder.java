/*
 * Connects SystemDetalisActivity's no_data field to its view and later releases it. bind looks up
 * the required view by id and returns an unbinder holding the activity, and that unbinder's unbind
 * clears the field.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class SystemDetalisActivity$$ViewBinder<T extends SystemDetalisActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws an exception naming the field if the layout has no no_data view.
        target.no_data = finder.castView(finder.findRequiredView(source, R.id.no_data, "field 'no_data'"), R.id.no_data, "field 'no_data'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SystemDetalisActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is cleared after the first unbind, so a second call throws instead of running
            // again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.no_data = null;
        }
    }
}
