/*
 * Binds the six views of a MessageAdapter.ViewHolder to their layout ids and returns an Unbinder
 * that clears them. bind finds each required view in the source, casts it to the field's type and
 * assigns it to the target. The InnerUnbinder from createUnbinder holds the target until unbind
 * nulls those same six fields.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
      InnerUnbinder<T> unbinder = createUnbinder(target);
      View view;
      // The field name in each description lets the finder report which field a missing view was
      // meant for.
      view = finder.findRequiredView(source, R.id.tv_message_title, "field 'tvMessageTitle'");
      target.tvMessageTitle = finder.castView(view, R.id.tv_message_title, "field 'tvMessageTitle'");
      view = finder.findRequiredView(source, R.id.tv_message_time, "field 'tvMessageTime'");
      target.tvMessageTime = finder.castView(view, R.id.tv_message_time, "field 'tvMessageTime'");
      view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
      target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
      view = finder.findRequiredView(source, R.id.image_pic, "field 'image_pic'");
      target.image_pic = finder.castView(view, R.id.image_pic, "field 'image_pic'");
      view = finder.findRequiredView(source, R.id.tv_unread, "field 'tvUnread'");
      target.tvUnread = finder.castView(view, R.id.tv_unread, "field 'tvUnread'");
      view = finder.findRequiredView(source, R.id.tv_details, "field 'tv_details'");
      target.tv_details = finder.castView(view, R.id.tv_details, "field 'tv_details'");
      return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the holder reference only between bind and the first unbind.
     */
    protected static class InnerUnbinder<T extends MessageAdapter.ViewHolder> implements Unbinder {
      private T target;

      protected InnerUnbinder(T target) {
        this.target = target;
      }

      @Override public final void unbind() {
        // unbind nulls the target after clearing, so calling it twice throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        unbind(target);
        target = null;
      }

      /**
       * Must stay in step with bind: every field assigned there is nulled here.
       */
      protected void unbind(T target) {
        target.tvMessageTitle = null;
        target.tvMessageTime = null;
        target.tv_content = null;
        target.image_pic = null;
        target.tvUnread = null;
        target.tv_details = null;
      }
    }
  }
