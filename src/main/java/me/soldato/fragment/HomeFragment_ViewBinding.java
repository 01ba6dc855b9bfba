/*
 * Fills HomeFragment's banner pager and its two header layouts from a view tree, and nulls them on
 * unbind. unbind drops its target reference first, so a repeated call throws
 * IllegalStateException.
 */
package me.soldato.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import me.soldato.R;
import me.soldato.widget.CycleViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class raises an exception naming the field, so the
    // layout must contain all three views with these types.
    target.mCycleViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.home_cycle_view_pager, "field 'mCycleViewPager'", CycleViewPager.class);
    target.textTitleMoreHot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.home_title_more_hot, "field 'textTitleMoreHot'", LinearLayout.class);
    target.textTitleMoreNew = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.home_title_more_new, "field 'textTitleMoreNew'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCycleViewPager = null;
    target.textTitleMoreHot = null;
    target.textTitleMoreNew = null;
  }
}
