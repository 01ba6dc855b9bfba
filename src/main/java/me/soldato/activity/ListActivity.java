/*
 * Runs a search bar above a container that swaps between a search fragment and a list fragment.
 * The extras bundle is copied from the launch intent and becomes the arguments of every new
 * ListFragment. submitSearch, setActTypeId and searchKeyword edit that bundle before the list is
 * built again. The searching flag records whether the search fragment is showing, and together
 * with searchMode it decides whether back restores the list or closes the screen. Mode 1 opens
 * straight into search with the keyboard raised.
 */
package me.soldato.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import me.soldato.R;
import me.soldato.fragment.ListFragment;
import me.soldato.fragment.SearchFragment;
import me.soldato.util.SearchHistoryManager;

public class ListActivity extends BaseActivity {
    /**
     * searchMode
     *  0 - default
     *  1 - auto show search bar
     */
    private int searchMode = 0;
    /**
     * True while SearchFragment fills the container. showSearchFragment sets it and hideSearch
     * clears it; onBackPressed reads it.
     */
    private boolean searching = false;
    private FragmentManager fragmentManager;
    /**
     * Working copy of the launch extras that is passed to each ListFragment.newInstance call, so
     * keyword and type changes reach the next list built.
     */
    private Bundle extras;
    private SearchHistoryManager searchHistory;

    @BindView(R.id.searchbar)
    Toolbar searchbar;

    @BindView(R.id.searchbar_edit_text)
    EditText searchEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // Copying the bundle keeps later edits off the intent. The search name starts empty, so
        // the first list has no keyword until submitSearch stores one.
        extras = new Bundle(getIntent().getExtras());
        extras.putString("EXTRA_ACT_SEARCH_NAME", "");
        searchHistory = new SearchHistoryManager(this);
        searchMode = extras.getInt("EXTRA_MODE", 0);
        setupListeners();
        if (searchMode == 1) {
            showSearchFragment();
            // The focus request and soft keyboard are posted 50 ms later instead of called here,
            // so they run after onCreate has returned.
            getWindow().getDecorView().postDelayed(this::showKeyboard, 50);
        } else {
            // Mode 0 starts on the list; the container is empty at this point, so add is used
            // instead of replace.
            fragmentManager.beginTransaction().add(R.id.container, ListFragment.newInstance(extras)).commit();
        }

    }

    private void setupListeners(){
        searchbar.setNavigationIcon(R.drawable.back);
        searchbar.setNavigationOnClickListener(this::onNavigateBack);
        // Focusing the bar swaps in the search fragment; typing Enter in it goes to onSearchKey.
        searchEditText.setOnFocusChangeListener(this::onSearchFocusChange);
        searchEditText.setOnKeyListener(this::onSearchKey);
    }

    private void onNavigateBack(View view){
        onBackPressed();
    }

    private void onSearchFocusChange(View v, boolean hasFocus){
        if(hasFocus) {
            showSearchFragment();
        }
    }

    /**
     * Returns false even after a submit, so the key event is never consumed here. Enter submits on
     * its up event only, so one press searches once.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) submitSearch();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Only mode 0 with the search fragment showing returns to the list. In mode 1, or when the
        // list is already showing, back closes the activity.
        if(searching && searchMode == 0){
            hideSearch();
            Log.d("SearchFrag Back", String.valueOf(searchEditText.getText()));
            // The list is built again from extras, so it shows the last submitted search and not
            // unsent text left in the bar.
            fragmentManager.beginTransaction().replace(R.id.container, ListFragment.newInstance(extras)).commit();
        }
        else {
            finish();
        }
    }

    private void showSearchFragment(){
        searching = true;
        fragmentManager.beginTransaction().replace(R.id.container, SearchFragment.newInstance()).commit();
        // The text is cleared on every show, so focusing the bar again discards what was typed
        // before.
        searchEditText.setText("");
    }

    private void hideSearch(){
        searching = false;
        searchEditText.clearFocus();
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchbar.getWindowToken(), 0);
    }

    /**
     * For keyword "abc" this records history and sets list type 5 with search name "abc". For an
     * empty keyword it sets list type 0 and adds no history. Either way the type id is reset to 0.
     */
    private void submitSearch(){
        // Dropping to mode 0 means that once a search from mode 1 has been submitted, a later
        // search opened from the list backs out to the list instead of closing.
        searchMode = 0;
        hideSearch();
        String keyword = String.valueOf(searchEditText.getText());
        if(keyword.length() > 0) {
            searchHistory.addHistory(keyword);
            extras.putInt("EXTRA_LIST_TYPE", 5);
        }
        else {
            extras.putInt("EXTRA_LIST_TYPE", 0);
        }
        extras.putInt("EXTRA_ACT_TYPE_ID", 0);
        extras.putString("EXTRA_ACT_SEARCH_NAME", keyword);
        fragmentManager.beginTransaction().replace(R.id.container, ListFragment.newInstance(extras)).commit();
        Log.d("SearchFrag ENTER", keyword);
    }

    private void showKeyboard(){
        searchEditText.requestFocus();
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditText, 0);
    }

    /**
     * Takes effect only when a ListFragment is next built from extras, and submitSearch resets it
     * to 0.
     */
    public void setActTypeId(int actTypeId){
        extras.putInt("EXTRA_ACT_TYPE_ID", actTypeId);
    }

    /**
     * Puts the keyword in the bar, then runs the same path as pressing Enter.
     */
    public void searchKeyword(String keyword){
        Log.d("TESTTT", keyword);
        searchEditText.setText(keyword);
        submitSearch();
    }
}
