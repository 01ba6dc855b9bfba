/*
 * Binds LaunchActivity's splash ImageView by id from source and nulls it in unbind; a second
 * unbind throws.
 */
package me.soldato.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    target.imageViewLaunch = Utils.findRequiredViewAsType(source, R.id.image_launch, "field 'imageViewLaunch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewLaunch = null;
  }
}
