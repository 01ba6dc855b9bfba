/*
 * Builds the discovery screen: nine category cards and a search bar, each leading to ListActivity.
 * onCreateView inflates the layout, binds the banner and search field through ButterKnife, fills
 * the cards, then attaches the search focus listener. Tapping a card starts ListActivity with that
 * card's type number under EXTRA_ACT_TYPE_ID. Focusing the search bar starts it with EXTRA_MODE,
 * then drops focus and hides the soft keyboard.
 */
package me.soldato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.soldato.R;
import me.soldato.activity.ListActivity;
import me.soldato.activity.MainActivity;

public class DiscoveryFragment extends SubscriptionFragment {

    /**
     * Filled by initCards; index i here matches index i of the types, names, icons and colors
     * arrays there.
     */
    private View[] cardViews;

    @BindView(R.id.image_discovery_banner)
    ImageView imageDiscoveryBanner;
    @BindView(R.id.searchbar_discovery_edit_text)
    EditText searchEditText;

    /**
     * Must equal the number of type_card ids looked up and the length of every array in initCards,
     * or the loop reads past an array end and throws ArrayIndexOutOfBoundsException.
     */
    final int cardCount = 9;

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    private void initCards(View v) {
        cardViews = new View[cardCount];
        cardViews[0] = v.findViewById(R.id.type_card_1);
        cardViews[1] = v.findViewById(R.id.type_card_2);
        cardViews[2] = v.findViewById(R.id.type_card_3);
        cardViews[3] = v.findViewById(R.id.type_card_4);
        cardViews[4] = v.findViewById(R.id.type_card_5);
        cardViews[5] = v.findViewById(R.id.type_card_6);
        cardViews[6] = v.findViewById(R.id.type_card_7);
        cardViews[7] = v.findViewById(R.id.type_card_8);
        cardViews[8] = v.findViewById(R.id.type_card_9);

        // The four arrays are parallel: card i shows names[i], icons[i] and colors[i] and opens
        // type types[i], so the third card (index 2) sends 7 and the last sends 8.
        int[] types = {0, 2, 7, 1, 9, 11, 10, 4, 8};
        int[] names = {
                R.string.type_name_all,
                R.string.type_name_lecture,
                R.string.type_name_competition,
                R.string.type_name_art,
                R.string.type_name_recruiment,
                R.string.type_name_volunteer,
                R.string.type_name_outdoor,
                R.string.type_name_hiring,
                R.string.type_name_other,
        };
        int[] icons = {
                R.drawable.lecture,
                R.drawable.megaphone,
                R.drawable.pen,
                R.drawable.jiaruwomen,
                R.drawable.world,
                R.drawable.fire,
                R.drawable.note,
                R.drawable.clip,
                R.drawable.calendar,
        };
        int[] colors = {
                0xFFA6A6A7,
                0xFF0090C9,
                0xFFE83A44,
                0xFFC8A8CD,
                0xFF7FC274,
                0xFF00B3BA,
                0xFFB8D669,
                0xFFED6F00,
                0xFFA99367,
        };
        for (int i = 0; i < cardCount; ++i) {
            View card = cardViews[i];
            ((TextView) (card.findViewById(R.id.text_type_card))).setText(names[i]);
            ((ImageView) (card.findViewById(R.id.image_type_card))).setImageResource(icons[i]);
            // Each color is an ARGB int with full alpha, painted as the background of the card's
            // underline view.
            card.findViewById(R.id.underline_type_card).setBackgroundColor(colors[i]);
            // A per-iteration local is needed because the lambda can only capture an effectively
            // final variable and the loop index i is not one; each card's listener keeps its own
            // boxed value.
            Integer t = types[i];
            card.setOnClickListener(view -> openTypeList(t, view));
        }
    }

    // Focusing the search bar opens the list screen in search mode.
    private void onSearchFocusChange(View view, boolean b) {
        // Only gaining focus acts; the loss of focus that hideKeyboard causes calls this again
        // with false and does nothing.
        if (b) {
            Intent intent = new Intent(getActivity(), ListActivity.class).putExtra("EXTRA_MODE", 1);
            startActivity(intent);
            hideKeyboard();
        }
    }

    private void openTypeList(Integer actType, View v) {
        Intent intent = new Intent(getActivity(), ListActivity.class).putExtra("EXTRA_ACT_TYPE_ID", actType);
        startActivity(intent);
    }

    private void setupSearchFocus() {
        searchEditText.setOnFocusChangeListener((view, b) -> onSearchFocusChange(view, b));
    }

    private void hideKeyboard() {
        // Clearing focus lets a later tap on the field gain focus again and reopen the search; if
        // the field stayed focused, no new focus change would fire.
        searchEditText.clearFocus();
        // Requires the host to be MainActivity; any other host makes this cast throw
        // ClassCastException.
        InputMethodManager imm = (InputMethodManager) ((MainActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        // Binding must come before setupSearchFocus, which dereferences searchEditText.
        ButterKnife.bind(this, view);
        initCards(view);
        setupSearchFocus();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
