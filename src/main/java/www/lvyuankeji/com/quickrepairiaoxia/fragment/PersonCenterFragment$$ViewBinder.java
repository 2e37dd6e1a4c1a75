/*
 * Wires the person-center fragment's layout to its fields and click handler for ButterKnife. bind
 * looks up each required view in the source, stores the ones the fragment keeps as fields, and
 * routes all eight clickable views to the fragment's single Clicked method. Every view that got a
 * listener is also recorded on an InnerUnbinder, which bind returns. The fragment must call unbind
 * on it exactly once, which removes those listeners and nulls the fragment's view fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * Works for PersonCenterFragment or any subclass, since it only touches fields and the Clicked
 * method declared there.
 */
public class PersonCenterFragment$$ViewBinder<T extends PersonCenterFragment> implements ViewBinder<T> {
    /**
     * Each findRequiredView call fails when the id is absent from the source, and the description
     * string names the field or method in that error, so a layout missing any of these ids breaks
     * binding at once.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The avatar is both a field and a click target, so it is cast into the field, kept on the
        // unbinder, and given a listener.
        view = finder.findRequiredView(source, R.id.persion_avatar, "field 'persionAvatar' and method 'Clicked'");
        target.persionAvatar = finder.castView(view, R.id.persion_avatar, "field 'persionAvatar'");
        unbinder.persionAvatarView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // main-thread pass, so a rapid double tap reaches Clicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Clicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.line_info_head, "field 'line_info_head' and method 'Clicked'");
        target.line_info_head = finder.castView(view, R.id.line_info_head, "field 'line_info_head'");
        unbinder.lineInfoHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Clicked(p0);
            }
        });
        // These three text views are fields only, with no click handling, so nothing about them is
        // stored on the unbinder.
        target.tv_username = finder.castView(finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'"), R.id.tv_username, "field 'tv_username'");
        target.tv_sex = finder.castView(finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'"), R.id.tv_sex, "field 'tv_sex'");
        target.tv_tel = finder.castView(finder.findRequiredView(source, R.id.tv_tel, "field 'tv_tel'"), R.id.tv_tel, "field 'tv_tel'");
        // From here on the rows are click targets only, with no fragment field, so the unbinder's
        // reference is the only way to clear their listeners later.
        view = finder.findRequiredView(source, R.id.line_revenue_management, "method 'Clicked'");
        unbinder.lineRevenueManagementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Clicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.line_cus_management, "method 'Clicked'");
        unbinder.lineCusManagementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Clicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.line_feedback, "method 'Clicked'");
        unbinder.lineFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Clicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.line_question, "method 'Clicked'");
        unbinder.lineQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Clicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.line_setting, "method 'Clicked'");
        unbinder.lineSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Clicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.line_drop_out, "method 'Clicked'");
        unbinder.lineDropOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Clicked(p0);
            }
        });
        return unbinder;
    }

    /**
     * Overridable so a subclass binder can return an unbinder that also clears its own extra
     * bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Keeps the target plus one reference per view that received a listener in bind.
     */
    protected static class InnerUnbinder<T extends PersonCenterFragment> implements Unbinder {
        private T target;

        View persionAvatarView;
        View lineInfoHeadView;
        View lineRevenueManagementView;
        View lineCusManagementView;
        View lineFeedbackView;
        View lineQuestionView;
        View lineSettingView;
        View lineDropOutView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final so the null check always runs first; a second call throws instead of touching
         * fields that were already cleared.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Sets every listener registered in bind to null and resets every field bind assigned, so
         * the fragment holds no views once its view is gone.
         */
        protected void unbind(T target) {
            persionAvatarView.setOnClickListener(null);
            target.persionAvatar = null;
            lineInfoHeadView.setOnClickListener(null);
            target.line_info_head = null;
            target.tv_username = null;
            target.tv_sex = null;
            target.tv_tel = null;
            lineRevenueManagementView.setOnClickListener(null);
            lineCusManagementView.setOnClickListener(null);
            lineFeedbackView.setOnClickListener(null);
            lineQuestionView.setOnClickListener(null);
            lineSettingView.setOnClickListener(null);
            lineDropOutView.setOnClickListener(null);
        }
    }
}
