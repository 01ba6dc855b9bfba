/*
 * Looks up twelve views of the centre layout by id and stores them in CenterFragment's
 * package-visible fields, checking each against its expected type. unbind sets all twelve fields
 * back to null. The constructor must run before the fragment's click wiring and refresh use those
 * fields.
 */
package me.soldato.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.soldato.R;

public class CenterFragment_ViewBinding implements Unbinder {
    private CenterFragment target;

    public CenterFragment_ViewBinding(CenterFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted string names the field in that error message.
        target.buttonUserCard = Utils.findRequiredViewAsType(source, R.id.layout_user_card, "field 'buttonUserCard'", RelativeLayout.class);
        target.textJaccount = Utils.findRequiredViewAsType(source, R.id.text_jaccount, "field 'textJaccount'", TextView.class);
        // The text_username view goes into textNickname. The image_avatar view must be a
        // CircleImageView, not a plain ImageView.
        target.textNickname = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textNickname'", TextView.class);
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", CircleImageView.class);
        target.textFavoriteCount = Utils.findRequiredViewAsType(source, R.id.text_my_favor_count, "field 'textFavoriteCount'", TextView.class);
        target.textReminderCount = Utils.findRequiredViewAsType(source, R.id.text_my_reminder_count, "field 'textReminderCount'", TextView.class);
        target.textAttendedCount = Utils.findRequiredViewAsType(source, R.id.text_attended_count, "field 'textAttendedCount'", TextView.class);
        target.textCreatedCount = Utils.findRequiredViewAsType(source, R.id.text_created_count, "field 'textCreatedCount'", TextView.class);
        target.buttonCreated = Utils.findRequiredViewAsType(source, R.id.button_act_created, "field 'buttonCreated'", ImageView.class);
        target.buttonAttended = Utils.findRequiredViewAsType(source, R.id.button_act_attended, "field 'buttonAttended'", ImageView.class);
        target.buttonMyFavor = Utils.findRequiredViewAsType(source, R.id.button_my_favor, "field 'buttonMyFavor'", ImageView.class);
        target.buttonMyReminder = Utils.findRequiredViewAsType(source, R.id.button_my_reminder, "field 'buttonMyReminder'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CenterFragment target = this.target;
        // The target is cleared before the fields are, so a second unbind throws instead of
        // running again on a detached fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, any refresh or click handler in the fragment that touches them
        // would throw NullPointerException. Unbinding therefore has to follow the last use of the
        // views.
        target.buttonUserCard = null;
        target.textJaccount = null;
        target.textNickname = null;
        target.imageAvatar = null;
        target.textFavoriteCount = null;
        target.textReminderCount = null;
        target.textAttendedCount = null;
        target.textCreatedCount = null;
        target.buttonCreated = null;
        target.buttonAttended = null;
        target.buttonMyFavor = null;
        target.buttonMyReminder = null;
    }
}
