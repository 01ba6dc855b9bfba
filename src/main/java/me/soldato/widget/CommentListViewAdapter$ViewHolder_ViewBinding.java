/*
 * Finds a comment row's avatar, user name, time and body views in source and stores them in
 * CommentListViewAdapter.ViewHolder's fields; unbind clears them and marks this binding as spent.
 */
package me.soldato.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.soldato.R;

public class CommentListViewAdapter$ViewHolder_ViewBinding implements Unbinder {

  private CommentListViewAdapter.ViewHolder target;

  public CommentListViewAdapter$ViewHolder_ViewBinding(CommentListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The avatar must be a CircleImageView; a view of another class or a missing id makes the
    // lookup throw with the field name in its message.
    target.imageUserPhoto = Utils.findRequiredViewAsType(source, R.id.image_comment_user, "field 'imageUserPhoto'",
        CircleImageView.class);
    target.textUserName =
        Utils.findRequiredViewAsType(source, R.id.text_comment_username, "field 'textUserName'", TextView.class);
    target.textCreateTime =
        Utils.findRequiredViewAsType(source, R.id.text_comment_time, "field 'textCreateTime'", TextView.class);
    target.textBody =
        Utils.findRequiredViewAsType(source, R.id.text_comment_body, "field 'textBody'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentListViewAdapter.ViewHolder target = this.target;
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    // Nulling target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.imageUserPhoto = null;
    target.textUserName = null;
    target.textCreateTime = null;
    target.textBody = null;
  }
}
