/*
 * Assigns the six views that MessageCommentFragment declares with @BindView, looking up each one
 * by id and checking its type with ButterKnife's required lookup. unbind takes the target once,
 * clears the stored reference and nulls every bound field, so the fragment holds no views after
 * release. A second call finds no target and throws IllegalStateException.
 */
package me.soldato.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class MessageCommentFragment_ViewBinding implements Unbinder {
  private MessageCommentFragment target;

  public MessageCommentFragment_ViewBinding(MessageCommentFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView_review, "field 'listView'", ListView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_review, "field 'layout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layoutNoMessage = Utils.findRequiredViewAsType(source, R.id.layout_no_message, "field 'layoutNoMessage'", LinearLayout.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", LinearLayout.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MessageCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail fast.
    this.target = null;

    target.listView = null;
    target.layout = null;
    target.progressBar = null;
    target.layoutNoMessage = null;
    target.layoutLogin = null;
    target.buttonLogin = null;
  }
}
