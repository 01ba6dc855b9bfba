/*
 * Looks up the four view fields of MessageNoticeAdapter.ViewHolder by id when ButterKnife.bind
 * creates it, and nulls them again on unbind, which may be called only once per instance.
 */
package me.soldato.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.soldato.R;

public class MessageNoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageNoticeAdapter.ViewHolder target;

  public MessageNoticeAdapter$ViewHolder_ViewBinding(MessageNoticeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, naming the
    // field in the message.
    target.imageUserPhoto = Utils.findRequiredViewAsType(source, R.id.message_notice_image, "field 'imageUserPhoto'", CircleImageView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.message_notice_content, "field 'textContent'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.message_notice_date, "field 'textDate'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.message_notice_time, "field 'textTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageNoticeAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageUserPhoto = null;
    target.textContent = null;
    target.textDate = null;
    target.textTime = null;
  }
}
