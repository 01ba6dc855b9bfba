/*
 * Stores the row's drop_down_menu_popup_text TextView in ListDropDownAdapter.ViewHolder.textView,
 * throwing if the id is missing or is not a TextView, and nulls it again on unbind.
 */
package me.soldato.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class ListDropDownAdapter$ViewHolder_ViewBinding implements Unbinder {

  private ListDropDownAdapter.ViewHolder target;

  public ListDropDownAdapter$ViewHolder_ViewBinding(ListDropDownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.drop_down_menu_popup_text, "field 'textView'",
        TextView.class);
  }

  @Override
  public void unbind() {
    ListDropDownAdapter.ViewHolder target = this.target;
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    // A second unbind then finds target null and throws.
    this.target = null;

    target.textView = null;
  }
}
