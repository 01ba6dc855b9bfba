/*
 * A fragment that only shows the about text: newInstance creates it, and onCreateView inflates the
 * layout and binds textAbout, with no loading or subscriptions of its own.
 */
package me.soldato.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.soldato.R;

/**
 * About page: shows the text of fragment_about.
 */
public class AboutFragment extends SubscriptionFragment {

    @BindView(R.id.text_about)
    TextView textAbout;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding after inflation fills textAbout from the root view.
        ButterKnife.bind(this, root);
        return root;
    }
}
