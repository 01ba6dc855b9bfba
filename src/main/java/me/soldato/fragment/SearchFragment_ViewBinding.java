/*
 * Assigns SearchFragment's two flow layouts and its clear-history text view from the inflated
 * layout by id, and nulls them in unbind. unbind may run only once per binding; a repeat throws
 * IllegalStateException.
 */
package me.soldato.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import me.soldato.R;

import org.apmem.tools.layouts.FlowLayout;

/** 
 * Binding class for SearchFragment. 
 */
public class SearchFragment_ViewBinding implements Unbinder {
  /** Target fragment to bind. */
  private SearchFragment target;

  /**
   * findRequiredViewAsType fails if an id is absent or its view has another type, so layout
   * changes must keep these three ids and types.
   */
  public SearchFragment_ViewBinding(SearchFragment target, View view) {
    this.target = target;
    target.hotFlowLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_hot_flowLayout, "field 'hotFlowLayout'", FlowLayout.class);
    target.historyFlowLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_history_flowLayout, "field 'historyFlowLayout'", FlowLayout.class);
    target.historyClearAll = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_clear_all, "field 'historyClearAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above reject any second call.
    this.target = null;

    target.hotFlowLayout = null;
    target.historyFlowLayout = null;
    target.historyClearAll = null;
  }
}
