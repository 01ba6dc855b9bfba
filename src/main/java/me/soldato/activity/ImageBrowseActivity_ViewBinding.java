/*
 * Binds ImageBrowseActivity's PhotoView and layout by id from source, throwing if either is
 * missing or has another type, and nulls both in unbind.
 */
package me.soldato.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

import uk.co.senab.photoview.PhotoView;

public class ImageBrowseActivity_ViewBinding implements Unbinder {
  private ImageBrowseActivity target;

  public ImageBrowseActivity_ViewBinding(ImageBrowseActivity target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_browse, "field 'photoView'", PhotoView.class);
    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.image_browse_layout, "field 'photoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageBrowseActivity target = this.target;
    // Clearing target first lets each binding unbind only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.photoLayout = null;
  }
}
