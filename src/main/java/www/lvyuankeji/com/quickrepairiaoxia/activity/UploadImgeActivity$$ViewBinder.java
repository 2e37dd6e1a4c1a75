/*
 * Binds UploadImgeActivity's imagePic field to the image_pic view found in source and returns an
 * InnerUnbinder that holds the activity. Calling unbind on it sets the field back to null and
 * drops the activity, so the unbinder can be used once.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class UploadImgeActivity$$ViewBinder<T extends UploadImgeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView treats image_pic as mandatory in source, and the quoted description names
    // the field it is for.
    view = finder.findRequiredView(source, R.id.image_pic, "field 'imagePic'");
    target.imagePic = finder.castView(view, R.id.image_pic, "field 'imagePic'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends UploadImgeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call throws instead of clearing
      // fields on nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imagePic = null;
    }
  }
}
