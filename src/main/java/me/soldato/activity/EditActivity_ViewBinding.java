/*
 * Binds EditActivity's toolbar, title and editor fields by id from source in the constructor and
 * nulls them in unbind. A second unbind throws.
 */
package me.soldato.activity;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  /**
   * Each lookup throws if its id is missing or its view has another type, so the layout must hold
   * all three views.
   */
  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.editComment = null;
  }
}
