/*
 * Fills DiscoveryFragment's banner and search fields from a view tree and later clears them.
 * unbind works once only: it drops its target first, so a second call throws
 * IllegalStateException.
 */
package me.soldato.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import me.soldato.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the tree or the
    // view is of another class.
    target.imageDiscoveryBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_discovery_banner, "field 'imageDiscoveryBanner'", ImageView.class);
    target.searchEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.searchbar_discovery_edit_text, "field 'searchEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    DiscoveryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageDiscoveryBanner = null;
    target.searchEditText = null;
  }
}
