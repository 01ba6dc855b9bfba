/*
 * Connects MessageFragment's two BindView fields to the views with matching ids in its layout, and
 * clears them again on unbind.
 */
package me.soldato.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;
import me.soldato.widget.NoScrollViewPager;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tabMessageLayout = Utils.findRequiredViewAsType(source, R.id.tab_message, "field 'tabMessageLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container_message, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMessageLayout = null;
    target.viewPager = null;
  }
}
