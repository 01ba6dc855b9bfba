/*
 * Looks up the three settings rows by id as LinearLayouts and stores them in
 * CenterSettingsFragment's fields, and unbind sets those fields back to null.
 */
package me.soldato.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class CenterSettingsFragment_ViewBinding implements Unbinder {
    private CenterSettingsFragment target;

    public CenterSettingsFragment_ViewBinding(CenterSettingsFragment target, View source) {
        this.target = target;

        // The ids must resolve to LinearLayouts in the bound view. Otherwise binding throws,
        // naming the quoted field.
        target.centerSettingsReport = Utils.findRequiredViewAsType(source, R.id.center_settings_report, "field 'centerSettingsReport'", LinearLayout.class);
        target.centerSettingsVersion = Utils.findRequiredViewAsType(source, R.id.center_settings_version, "field 'centerSettingsVersion'", LinearLayout.class);
        target.centerSettingsAbout = Utils.findRequiredViewAsType(source, R.id.center_settings_about, "field 'centerSettingsAbout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CenterSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind throw IllegalStateException.
        this.target = null;

        // After this, click wiring or any other use of the rows would see null, so the fragment
        // must not touch them past unbind.
        target.centerSettingsReport = null;
        target.centerSettingsVersion = null;
        target.centerSettingsAbout = null;
    }
}
