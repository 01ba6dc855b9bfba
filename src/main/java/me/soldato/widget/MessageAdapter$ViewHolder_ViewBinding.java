/*
 * Binds and unbinds the eight view fields of MessageAdapter.ViewHolder. ButterKnife.bind in the
 * holder's constructor creates this class, whose constructor looks each field up by id in the row
 * view. unbind later sets them all back to null. One instance serves one holder, and unbind may
 * run only once.
 */
package me.soldato.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.soldato.R;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.ViewHolder target;

  public MessageAdapter$ViewHolder_ViewBinding(MessageAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that error message.
    target.messageCard = Utils.findRequiredViewAsType(source, R.id.message_card, "field 'messageCard'", LinearLayout.class);
    target.imageUserPhoto = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'imageUserPhoto'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.message_name, "field 'textName'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'textContent'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.message_date, "field 'textDate'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'textTime'", TextView.class);
    target.imageActPic = Utils.findRequiredViewAsType(source, R.id.message_picture, "field 'imageActPic'", ImageView.class);
    target.textPicTitle = Utils.findRequiredViewAsType(source, R.id.message_picture_title, "field 'textPicTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.messageCard = null;
    target.imageUserPhoto = null;
    target.textName = null;
    target.textContent = null;
    target.textDate = null;
    target.textTime = null;
    target.imageActPic = null;
    target.textPicTitle = null;
  }
}
