/*
 * Binds SignInActivity's webview field to the webview_signin view under the given root, and clears
 * it on unbind.
 */
package me.soldato.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    // Throws if webview_signin is missing or is not a WebView, naming field 'webview' in the
    // message.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview_signin, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // A repeated unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
