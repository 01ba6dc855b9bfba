/*
 * Looks up the search toolbar and its edit text by id in the source view and stores them in
 * ListActivity's fields. unbind nulls both fields and drops the activity reference.
 */
package me.soldato.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class ListActivity_ViewBinding implements Unbinder {
  private ListActivity target;

  public ListActivity_ViewBinding(ListActivity target, View source) {
    this.target = target;

    target.searchbar = Utils.findRequiredViewAsType(source, R.id.searchbar, "field 'searchbar'", Toolbar.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchbar_edit_text, "field 'searchEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    ListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchbar = null;
    target.searchEditText = null;
  }
}
