/*
 * Looks up the five views of an activity card inside the holder's item view and stores them in the
 * holder's fields, and unbind later clears those fields again;
 * ActivityRecyclerViewAdapter.ViewHolder's constructor reaches this class through
 * ButterKnife.bind.
 */
package me.soldato.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class ActivityRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {

  /**
   * Null once unbind has run, which is what lets a second unbind detect that the bindings are
   * gone.
   */
  private ActivityRecyclerViewAdapter.ViewHolder target;

  public ActivityRecyclerViewAdapter$ViewHolder_ViewBinding(
      ActivityRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is absent from source or the
    // view is not of the given class, so item_act_card must contain all five ids.
    target.imageAct =
        Utils.findRequiredViewAsType(source, R.id.image_hot_activity, "field 'imageAct'", ImageView.class);
    target.textActName =
        Utils.findRequiredViewAsType(source, R.id.text_act_name, "field 'textActName'", TextView.class);
    target.textActType =
        Utils.findRequiredViewAsType(source, R.id.text_act_type, "field 'textActType'", TextView.class);
    target.textActViewCount = Utils.findRequiredViewAsType(source, R.id.text_act_view_count, "field 'textActViewCount'",
        TextView.class);
    target.textActStatus =
        Utils.findRequiredViewAsType(source, R.id.text_act_status, "field 'textActStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    // Cleared before the fields, so any later unbind on this binding hits the check above and
    // throws.
    this.target = null;

    target.imageAct = null;
    target.textActName = null;
    target.textActType = null;
    target.textActViewCount = null;
    target.textActStatus = null;
  }
}
