/*
 * Finds each of ReminderActivity's bound views by id in the source view and assigns it to the
 * matching field. The toolbar, title, start, end, enroll, status and remind-date views are looked
 * up with a type check against Toolbar or TextView. The picker container is taken as a plain View.
 * unbind drops the activity reference and then nulls every one of these fields, so the views are
 * no longer held through it.
 */
package me.soldato.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class ReminderActivity_ViewBinding implements Unbinder {
  private ReminderActivity target;

  public ReminderActivity_ViewBinding(ReminderActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.textReminderTitle = Utils.findRequiredViewAsType(source, R.id.text_reminder_title, "field 'textReminderTitle'", TextView.class);
    target.textReminderStartTime = Utils.findRequiredViewAsType(source, R.id.text_reminder_start_time, "field 'textReminderStartTime'", TextView.class);
    target.textReminderEndTime = Utils.findRequiredViewAsType(source, R.id.text_reminder_end_time, "field 'textReminderEndTime'", TextView.class);
    target.textReminderEnrollTime = Utils.findRequiredViewAsType(source, R.id.text_reminder_enroll_time, "field 'textReminderEnrollTime'", TextView.class);
    target.textReminderStatus = Utils.findRequiredViewAsType(source, R.id.text_reminder_status, "field 'textReminderStatus'", TextView.class);
    target.textReminderRemindDate = Utils.findRequiredViewAsType(source, R.id.text_reminder_remind_date, "field 'textReminderRemindDate'", TextView.class);
    // Looked up without a type check because the field is a plain View, which DateTimePicker later
    // wraps.
    target.viewTimePicker = Utils.findRequiredView(source, R.id.picker_reminder, "field 'viewTimePicker'");
  }

  @Override
  public void unbind() {
    ReminderActivity target = this.target;
    // Calling unbind a second time finds target already null and throws IllegalStateException
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.textReminderTitle = null;
    target.textReminderStartTime = null;
    target.textReminderEndTime = null;
    target.textReminderEnrollTime = null;
    target.textReminderStatus = null;
    target.textReminderRemindDate = null;
    target.viewTimePicker = null;
  }
}
