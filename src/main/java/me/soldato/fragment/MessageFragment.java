/*
 * Shows a three-tab message screen: a TabLayout with custom tab views sits above a
 * NoScrollViewPager, and TabPagerAdapter supplies the comment, review and notice child fragments
 * for positions 0, 1 and 2. Control runs one way, from tab to pager: selecting a tab refreshes the
 * adapter and then moves the pager to the same index. onCreateView must bind the views, build the
 * tabs and only then install the adapter. The current page index is saved to the state bundle and
 * restored from it under the key current_tab.
 */
package me.soldato.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.soldato.R;
import me.soldato.widget.NoScrollViewPager;

public class MessageFragment extends SubscriptionFragment {
    @BindView(R.id.tab_message) TabLayout tabMessageLayout;
    @BindView(R.id.container_message) NoScrollViewPager viewPager;

    /**
     * Created in onCreateView after setupTabs returns, so it is null before then; the tab listener
     * and setUserVisibleHint both depend on that order.
     */
    private TabPagerAdapter pagerAdapter;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    private void selectTab(int position) {
        // getTabAt returns null for an index outside the tab list, so such an index selects
        // nothing here.
        TabLayout.Tab tab = tabMessageLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    private void setupTabs() {
        // The same layout is inflated three times so each tab gets its own view instance, because
        // a view can have only one parent.
        View tabComment = getActivity().getLayoutInflater().inflate(R.layout.tab_message, null);
        View tabReview = getActivity().getLayoutInflater().inflate(R.layout.tab_message, null);
        View tabNotice = getActivity().getLayoutInflater().inflate(R.layout.tab_message, null);

        TextView textComment = tabComment.findViewById(R.id.text_tab_message_title);
        TextView textReview = tabReview.findViewById(R.id.text_tab_message_title);
        TextView textNotice = tabNotice.findViewById(R.id.text_tab_message_title);
        textComment.setText("评论回复");
        textReview.setText("活动反馈");
        textNotice.setText("系统信息");

        // Tabs are added in the adapter's page order, so tab position n always matches page n.
        tabMessageLayout.addTab(tabMessageLayout.newTab().setCustomView(tabComment));
        tabMessageLayout.addTab(tabMessageLayout.newTab().setCustomView(tabReview));
        tabMessageLayout.addTab(tabMessageLayout.newTab().setCustomView(tabNotice));

        // ARGB colour value, fully opaque red.
        tabMessageLayout.setSelectedTabIndicatorColor(0xFFFF0000);

        // Attached after the tabs exist, so only later selections reach it; it reads pagerAdapter,
        // which onCreateView sets once setupTabs has returned.
        tabMessageLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int currentPage = tab.getPosition();
                // The adapter answers POSITION_NONE for every page, so this makes the pager drop
                // and re-add its live pages before it scrolls to the chosen one.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentPage, true);

                Log.d("Message currentPage", String.valueOf(currentPage));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        setupTabs();

        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive however far the user jumps between
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        int currentItem = viewPager.getCurrentItem();

        Log.d("Message", "Save state current = " + String.valueOf(currentItem));
        // The pager's index is saved rather than the tab's, since the pager holds the page
        // actually shown.
        outState.putInt("current_tab", currentItem);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The bundle is null on a fresh start, so the pager keeps page 0 as set in onCreateView.
        if (savedInstanceState != null) {
            int currentItem = savedInstanceState.getInt("current_tab", 0);
            Log.d("Message", "Restore state current = " + String.valueOf(currentItem));

            viewPager.setCurrentItem(currentItem);
            // Selecting the tab also fires the tab listener, which refreshes the adapter and moves
            // the pager to the same index again.
            selectTab(currentItem);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is null if the hint arrives before onCreateView, hence the inner guard;
        // otherwise becoming visible refreshes every page.
        if (isVisibleToUser) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the three tabs added in setupTabs.
         */
        final int pageCount = 3;

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Makes every page be recreated when the data set changes
        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("Message getItem", String.valueOf(position));
            // Positions 0 to 2 follow the tab order; any other position yields null.
            switch (position) {
                case 0:
                    return MessageCommentFragment.newInstance();
                case 1:
                    return MessageReviewFragment.newInstance();
                case 2:
                    return MessageNoticeFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
