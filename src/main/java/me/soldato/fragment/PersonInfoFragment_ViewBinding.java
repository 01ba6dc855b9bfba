/*
 * Connects PersonInfoFragment's view fields to the views with matching ids in an inflated layout,
 * and clears them again later. The constructor looks up each id with findRequiredViewAsType, which
 * fails when a view is missing or has another type. unbind sets every field back to null and works
 * once per binding; a second call throws IllegalStateException.
 */
package me.soldato.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import me.soldato.R;

/** 
 * Binding class for PersonInfoFragment. 
 */
public class PersonInfoFragment_ViewBinding implements Unbinder {
  /** Target fragment to bind. */
  private PersonInfoFragment target;

  /**
   * The fragment's fields have package access, which is what lets this class in the same package
   * assign them directly.
   */
  public PersonInfoFragment_ViewBinding(PersonInfoFragment target, View view) {
    this.target = target;
    target.buttonChangeAvatar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.layout_user_portrait, "field 'buttonChangeAvatar'", RelativeLayout.class);
    target.imageAvatar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.image_portrait, "field 'imageAvatar'", CircleImageView.class);
    target.buttonLogoff = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.button_logoff, "field 'buttonLogoff'", Button.class);
    target.textUsername = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_username, "field 'textUsername'", TextView.class);
    target.buttonUsername = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.layout_username, "field 'buttonUsername'", RelativeLayout.class);
    target.textRealname = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_realname, "field 'textRealname'", TextView.class);
    target.buttonRealname = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.layout_realname, "field 'buttonRealname'", RelativeLayout.class);
    target.buttonSex = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.layout_sex, "field 'buttonSex'", RelativeLayout.class);
    target.textSex = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_sex, "field 'textSex'", TextView.class);
    target.textPhone = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_phone, "field 'textPhone'", TextView.class);
    target.textEmail = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_email, "field 'textEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoFragment target = this.target;
    // target is cleared before the fields are, so the guard trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the view hierarchy.
    target.buttonChangeAvatar = null;
    target.imageAvatar = null;
    target.buttonLogoff = null;
    target.textUsername = null;
    target.buttonUsername = null;
    target.textRealname = null;
    target.buttonRealname = null;
    target.buttonSex = null;
    target.textSex = null;
    target.textPhone = null;
    target.textEmail = null;
  }
}
