/*
 * Wires MessageNoticeFragment's six BindView fields to the views in its layout, and sets them back
 * to null on unbind.
 */
package me.soldato.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class MessageNoticeFragment_ViewBinding implements Unbinder {
  private MessageNoticeFragment target;

  @UiThread
  public MessageNoticeFragment_ViewBinding(MessageNoticeFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated layout or the view is not the
    // stated type, so the layout must contain all six ids; the quoted text names the field in that
    // error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView_notice, "field 'listView'", ListView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layoutNoMessage = Utils.findRequiredViewAsType(source, R.id.layout_no_message, "field 'layoutNoMessage'", LinearLayout.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", LinearLayout.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNoticeFragment target = this.target;
    // Bindings are one-shot: target is cleared first, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the fragment's view fields are null, so code that may run later must check them,
    // as setUserVisibleHint does for listView.
    target.listView = null;
    target.layout = null;
    target.progressBar = null;
    target.layoutNoMessage = null;
    target.layoutLogin = null;
    target.buttonLogin = null;
  }
}
