/*
 * Runs the main screen: a TabLayout with four custom tabs over a seven-page NoScrollViewPager,
 * plus a toolbar whose title and buttons follow the page. Each page switch calls setupToolbar(n)
 * and then setCurrentItem(n, false), so the toolbar always matches the page; the tab listener
 * follows the same steps. The pager index is saved under "current_tab" and read back on restore or
 * launch. Pages 4-6 have their own back navigation that leads to the center tab or to settings.
 */
package me.soldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.soldato.R;
import me.soldato.fragment.AboutFragment;
import me.soldato.fragment.CenterFragment;
import me.soldato.fragment.CenterSettingsFragment;
import me.soldato.fragment.DiscoveryFragment;
import me.soldato.fragment.HomeFragment;
import me.soldato.fragment.MessageFragment;
import me.soldato.fragment.PersonInfoFragment;
import me.soldato.widget.NoScrollViewPager;

/**
 * Four tabs sit at positions 0-3. Positions 4 and above are reached only through openSettings,
 * openAbout, openPersonInfo, or a launch index. setupToolbar, the tab order, and the pager adapter must all
 * agree on these numbers.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.container)
    NoScrollViewPager viewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView textViewTitle;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same "current_tab" index, saved or launched with, chooses the tab, the toolbar title and
        // the first pager page. Pages 4-6 sit under the center tab.
        int initTab = savedInstanceState != null ? savedInstanceState.getInt("current_tab")
                : getIntent().getIntExtra("current_tab", 0);
        fragmentManager = getSupportFragmentManager();
        initTabs();
        // The tab index is clamped because only positions 0-3 exist. For initTab 5, tab 3 is
        // selected, but the next lines set the toolbar and page from 5.
        selectTab(Math.min(initTab, 3));
        // Runs after selectTab so that any toolbar state set by the tab listener is overwritten by
        // the full index.
        setupToolbar(initTab);
        MainPagerAdapter adapter = new MainPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initTab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager index, which can be 4-6, so a settings or about page comes back after
        // recreation.
        outState.putInt("current_tab", viewPager.getCurrentItem());
    }

    private void setupToolbar(int currentTab){
        // Logo, title and navigation icon are cleared on every call, so only textViewTitle shows
        // and the back icon appears only on pages 4-6.
        toolbar.setLogo(null);
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(null);
        switch (currentTab){
            case 0:
                textViewTitle.setText(R.string.toolbar_title_home);
                break;
            case 1:
                textViewTitle.setText(R.string.toolbar_title_discovery);
                break;
            case 2:
                textViewTitle.setText(R.string.toolbar_title_message);
                break;
            case 3:
                textViewTitle.setText(R.string.toolbar_title_center);
                break;
            case 4:
                textViewTitle.setText(R.string.toolbar_title_settings);
                toolbar.setNavigationIcon(R.drawable.back);
                toolbar.setNavigationOnClickListener(this::backFromSettings);
                break;
            case 5:
                textViewTitle.setText(R.string.center_settings_about);
                toolbar.setNavigationIcon(R.drawable.back);
                // Back from the about page leads to settings, not to the center tab.
                toolbar.setNavigationOnClickListener(this::openSettings);
                break;
            case 6:
                textViewTitle.setText(R.string.toolbar_title_person_info);
                toolbar.setNavigationIcon(R.drawable.back);
                toolbar.setNavigationOnClickListener(this::backFromPersonInfo);
                break;
            default:
                break;
        }
        // The menu is emptied each time so buttons do not pile up: page 0 gets a search icon, page
        // 3 a settings entry, and every other page gets none.
        toolbar.getMenu().clear();
        if(currentTab == 0){
            // The item has no title and shows only the search icon.
            MenuItem searchButton = toolbar.getMenu().add(null);
            searchButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            searchButton.setIcon(R.drawable.search_0);
            searchButton.setOnMenuItemClickListener(this::openSearch);
        } else if(currentTab == 3){
            // The center tab's settings button is shown by its title.
            MenuItem settingsButton = toolbar.getMenu().add(R.string.toolbar_title_settings);
            settingsButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            settingsButton.setOnMenuItemClickListener(item -> {
                openSettings(null);
                return true;
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key returns from settings to the center tab. On any other page,
        // including 5 and 6, it falls through to the default behaviour.
        if(viewPager.getCurrentItem() == 4) {
            setupToolbar(3);
            viewPager.setCurrentItem(3, false);
        }
        else {
            super.onBackPressed();
        }
    }

    private boolean openSearch(MenuItem item){
        Intent listIntent = new Intent(this, ListActivity.class);
        // Mode 1 makes ListActivity open with the search bar focused.
        listIntent.putExtra("EXTRA_MODE", 1);
        startActivity(listIntent);
        return false;
    }

    /**
     * The View parameter lets this serve as a toolbar navigation listener; the settings menu item
     * passes null.
     */
    private void openSettings(View view){
        setupToolbar(4);
        viewPager.setCurrentItem(4, false);
    }

    private void backFromSettings(View view){
        setupToolbar(3);
        viewPager.setCurrentItem(3, false);
    }

    private void backFromPersonInfo(View view){
        setupToolbar(3);
        viewPager.setCurrentItem(3, false);
    }

    /**
     * Shows the about page with a toolbar back button that leads to settings.
     */
    public void openAbout(){
        setupToolbar(5);
        viewPager.setCurrentItem(5, false);
    }

    /**
     * Shows the personal info page with a toolbar back button that leads to the center tab.
     */
    public void openPersonInfo(){
        setupToolbar(6);
        viewPager.setCurrentItem(6, false);
    }

    /**
     * Each tab inflates its own tab_host view with an icon and a title. The add order home,
     * discovery, message, center fixes positions 0-3 that setupToolbar and the adapter rely on.
     */
    private void initTabs(){
        View confHome = getLayoutInflater().inflate(R.layout.tab_host, null);
        View confDiscovery = getLayoutInflater().inflate(R.layout.tab_host, null);
        View confMessage = getLayoutInflater().inflate(R.layout.tab_host, null);
        View confCenter = getLayoutInflater().inflate(R.layout.tab_host, null);

        ImageView imgHome = confHome.findViewById(R.id.image_tab_icon);
        ImageView imgDiscovery = confDiscovery.findViewById(R.id.image_tab_icon);
        ImageView imgMessage = confMessage.findViewById(R.id.image_tab_icon);
        ImageView imgCenter = confCenter.findViewById(R.id.image_tab_icon);
        imgHome.setImageResource(R.drawable.tab_icon_home);
        imgDiscovery.setImageResource(R.drawable.tab_icon_discovery);
        imgMessage.setImageResource(R.drawable.tab_icon_message);
        imgCenter.setImageResource(R.drawable.tab_icon_center);

        TextView txtHome = confHome.findViewById(R.id.text_tab_title);
        TextView txtDiscovery = confDiscovery.findViewById(R.id.text_tab_title);
        TextView txtMessage = confMessage.findViewById(R.id.text_tab_title);
        TextView txtCenter = confCenter.findViewById(R.id.text_tab_title);
        txtHome.setText(R.string.tab_title_home);
        txtDiscovery.setText(R.string.tab_title_discovery);
        txtMessage.setText(R.string.tab_title_message);
        txtCenter.setText(R.string.tab_title_center);

        tabLayout.addTab(tabLayout.newTab().setCustomView(confHome));
        tabLayout.addTab(tabLayout.newTab().setCustomView(confDiscovery));
        tabLayout.addTab(tabLayout.newTab().setCustomView(confMessage));
        tabLayout.addTab(tabLayout.newTab().setCustomView(confCenter));
        // Color 0 is fully transparent, which hides the selection indicator.
        tabLayout.setSelectedTabIndicatorColor(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as both the toolbar index and the pager index.
                int pos = tab.getPosition();
                setupToolbar(pos);
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void selectTab(int tabIndex){
        // tabIndex must be a valid tab position, which onCreate ensures by clamping to 3.
        tabLayout.getTabAt(tabIndex).select();
    }

    /**
     * Supplies seven pages, 0-6. Any other position returns null.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * Must match the cases in getItem; raising it without a new case makes getItem return null
         * for that page.
         */
        final int PAGE_COUNT = 7;

        /**
         * Constructor of <code>MainPagerAdapter</code> which calls super's constructor
         *
         * @param fm fragment manager
         */
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Create fragment by view pager position
         *
         * @param position view pager position
         * @return newly created fragment
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return HomeFragment.newInstance();
                case 1:
                    return DiscoveryFragment.newInstance();
                case 2:
                    return MessageFragment.newInstance();
                case 3:
                    return CenterFragment.newInstance();
                case 4:
                    // Unlike the other pages, this one is built with its constructor instead of
                    // newInstance.
                    return new CenterSettingsFragment();
                case 5:
                    return AboutFragment.newInstance();
                case 6:
                    return PersonInfoFragment.newInstance();
                default:
                    return null;
            }
        }

        /**
         * Get view pager fragment count
         *
         * @return fragment count in view pager
         */
        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

    }
}
