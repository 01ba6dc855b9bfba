/*
 * Fills ListFragment's dropDownMenu and swipeRefreshLayout from the inflated view by id and type,
 * using ButterKnife's required lookup. unbind nulls both fields and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package me.soldato.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;
import me.soldato.widget.DropDownMenu;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.list_drop_down_menu, "field 'dropDownMenu'", DropDownMenu.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ListFragment target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dropDownMenu = null;
    target.swipeRefreshLayout = null;
  }
}
