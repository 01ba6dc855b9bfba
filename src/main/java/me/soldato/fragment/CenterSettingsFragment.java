/*
 * Shows a settings panel with three rows, and onCreateView inflates the layout, binds the rows and
 * attaches their click handlers. Report starts EditActivity with EXTRA_MODE set to 1. Version
 * shows a long toast with the app's version name. About hands off to the host MainActivity.
 */
package me.soldato.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.soldato.R;
import me.soldato.activity.EditActivity;
import me.soldato.activity.MainActivity;

public class CenterSettingsFragment extends SubscriptionFragment {

    @BindView(R.id.center_settings_report)
    LinearLayout centerSettingsReport;

    @BindView(R.id.center_settings_version)
    LinearLayout centerSettingsVersion;

    @BindView(R.id.center_settings_about)
    LinearLayout centerSettingsAbout;

    private void bindClicks() {
        centerSettingsReport.setOnClickListener(this::openReport);
        centerSettingsVersion.setOnClickListener(this::showVersion);
        centerSettingsAbout.setOnClickListener(this::openAbout);
    }

    /**
     * The host activity must be a MainActivity, or this cast throws ClassCastException.
     */
    private void openAbout(View v) {
        ((MainActivity) getActivity()).openAbout();
    }

    /**
     * Reads versionName from PackageManager for this app's own package. If the lookup throws
     * NameNotFoundException, the stack trace is printed and the toast shows the label and V with
     * an empty version. A versionName of "1.2" gives the label followed by "V1.2".
     */
    private void showVersion(View v) {
        String pkName = getContext().getPackageName();
        String versionName = "";
        try {
            versionName = getContext().getPackageManager()
                    .getPackageInfo(pkName, 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Toast.makeText(getActivity(), "版本号：V" + versionName, Toast.LENGTH_LONG).show();
    }

    private void openReport(View v) {
        Intent i = new Intent(getActivity(), EditActivity.class);
        i.putExtra("EXTRA_MODE", 1);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View root = inflater.inflate(R.layout.fragment_center_settings, container, false);
        // Must come before bindClicks, which uses the three bound rows.
        ButterKnife.bind(this, root);
        bindClicks();
        return root;
    }
}
