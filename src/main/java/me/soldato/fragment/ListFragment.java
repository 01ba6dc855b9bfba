/*
 * Shows activities in a two-column RecyclerView inside a DropDownMenu, using one of six loading
 * modes chosen by the listType argument read in onCreate. onCreateView builds the grid, the four
 * filter lists and swipe-to-refresh, then calls loadActivities, which hands off to one load
 * method. Each load method runs an Rx request on the io scheduler, an extract step that stores the
 * server's count in the shared totalCount field, and a show step that appends rows through
 * showActivities on the main thread. Filter clicks, swipe refresh and endless scrolling all
 * re-enter this path, and setupScrollListener runs first on a reset because it installs a fresh,
 * empty adapter.
 */
package me.soldato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.soldato.R;
import me.soldato.api.ActivityApi;
import me.soldato.a.model.Activity;
import me.soldato.a.model.ActivityDetail;
import me.soldato.a.response.ActListResponse;
import me.soldato.a.response.ActivityDetailResponse;
import me.soldato.a.response.ActivityListResponse;
import me.soldato.a.response.ActivityPageResponse;
import me.soldato.a.response.ActivityResultResponse;
import me.soldato.a.response.BaseResponse;
import me.soldato.activity.DetailActivity;
import me.soldato.activity.ListActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.util.ActivityCategory;
import me.soldato.util.DisplayUtil;
import me.soldato.util.ReminderManager;
import me.soldato.widget.ActivityItemDecoration;
import me.soldato.widget.ActivityRecyclerViewAdapter;
import me.soldato.widget.DropDownMenu;
import me.soldato.widget.EndlessScrollListener;
import me.soldato.widget.ListDropDownAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment showing a filterable list of activities.
 */
public class ListFragment extends SubscriptionFragment {

  /**
   * Sort tab labels; a position here is also the index into orderKeys, so both arrays must keep
   * the same length and order.
   */
  public final static String[] sortItems = new String[]{"最热活动", "最新活动"};
  /**
   * Category tab labels; row i maps to a category id through ActivityCategory.getId(i).
   */
  public final static String[] actTypeNames = ActivityCategory.labels;
  /**
   * Time tab labels; the clicked position itself becomes timeIndex and is sent to the server, so
   * reordering these changes the query.
   */
  public final static String[] timeRanges = new String[]{"全部时段", "今天", "明天", "最近一周", "最近两周", "最近一月"};
  /**
   * Status tab labels; as with timeRanges, the clicked position is sent unchanged as statusIndex.
   */
  public final static String[] statusItems = new String[]{"全部状态", "报名中", "未开始", "活动中", "已结束"};
  /**
   * Order keys passed to getActivities, picked by orderIndex at the same position as sortItems.
   */
  private final String[] orderKeys = new String[]{"hotvalue", "act.create_time"};
  /**
   * Item width handed to ActivityItemDecoration together with the screen width in dp and the
   * display density.
   */
  private final int itemWidth = 164;

  @BindView(R.id.list_drop_down_menu)
  DropDownMenu dropDownMenu;
  @BindView(R.id.list_swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  private ActivityRecyclerViewAdapter activityAdapter;
  private Context context;
  private ListView sortListView;
  private ListView typeListView;
  private ListView timeListView;
  private ListView statusListView;
  private ListDropDownAdapter sortAdapter;
  private ListDropDownAdapter typeAdapter;
  private ListDropDownAdapter timeAdapter;
  private ListDropDownAdapter statusAdapter;
  /**
   * Filter popups in tab order (sort, category, time, status); this order must match filterTitles
   * when setupMenu pairs them.
   */
  private List<View> dropDownViews = new ArrayList<View>();
  private RecyclerView recyclerView;
  private ActivityApi apiService;
  /**
   * Set once setupMenu has run, so attachDropDownMenu does nothing on later calls.
   */
  private boolean menuInitialized = false;
  /**
   * Count from the last response, written by each extract method before its show method reads it;
   * the scroll listeners compare page numbers against it to stop paging.
   */
  private int totalCount;
  /**
   * Loading mode: 1 attended, 2 created, 3 favorites, 4 reminder details, 5 search; any other
   * value runs the filtered getActivities query.
   */
  private int listType = 0;
  /**
   * onCreate overwrites this -1 with the argument (default 0), and loadActivityPage writes back
   * whatever category it is called with.
   */
  private Integer actTypeId = -1;
  private String searchName = "";
  private boolean enabled = false;
  private int pageFlagZ = 0;
  private int pageFlagA = 0;
  private int orderIndex = 0;
  private int selectedTypeId = 0;
  private int timeIndex = 0;
  private int statusIndex = 0;
  /**
   * Initial tab captions, in the same order as dropDownViews; setupDropDownMenu replaces the first
   * two with the current sort and category labels before the menu is built.
   */
  private String[] filterTitles = new String[]{"默认排序", "全部分类", "全部时段", "全部状态"};

  /**
   * Wraps one detail record in the list item model for the reminder list.
   */
  private static Activity toItem(ActivityDetail activityDetail) {
    return new Activity(activityDetail);
  }

  /**
   * Casts to ActivityDetailResponse; any other response type throws ClassCastException inside map,
   * which Rx passes to the error callback.
   */
  private static ActivityDetail extractData(BaseResponse response) { return ((ActivityDetailResponse) response).getMainInfo(); }

  /**
   * onCreate reads getArguments() without a null check, so the fragment must be created with a
   * Bundle, as this factory does.
   */
  public static ListFragment newInstance(Bundle args) {
    ListFragment fragment = new ListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Puts the grid back as menu content, replacing any empty-state layout that showActivities
   * swapped in.
   */
  private void attachRecyclerToMenu() {
    dropDownMenu.setContentView(recyclerView);
  }

  /**
   * Builds the menu only after both the filter views and the grid exist, and only once per
   * instance.
   */
  private void attachDropDownMenu() {
    if (dropDownViews.size() != 0 && recyclerView != null && !menuInitialized) {
      dropDownMenu.setupMenu(Arrays.asList(filterTitles), dropDownViews, recyclerView);
      menuInitialized = true;
    }
  }

  /**
   * Seed for collect in loadCombinedList; addItem is the matching accumulator.
   */
  private static ArrayList newArrayList() {
    return new ArrayList();
  }

  /**
   * Requests one activity's detail by id and passes the response through the shared result
   * mapping.
   */
  private Observable<BaseResponse> fetchDetail(String actId) {
    return apiService.getActivityDetail(actId)
                     .flatMap(ErrorHandler.MAP_RESULT);
  }

  /**
   * Search responses: records the count for paging, then returns the activity list.
   */
  private List extractSearchResult(BaseResponse baseResponse) {
    ActivityListResponse response = (ActivityListResponse) baseResponse;
    totalCount = response.getCount();
    return response.getActs();
  }

  /**
   * Every mode starts at page 0 except search, which starts at 1; mode 3 asks for 10 items, and
   * mode 4 fetches everything in one stream. The default branch reads the current filter fields,
   * so filter clicks only need to update those fields and call this.
   */
  private void loadActivities() {
    switch (listType) {
      case 1:
        loadAttendedPage(null, 0);
        break;
      case 2:
        loadCreatedPage(null, 0);
        break;
      case 3:
        loadFavoritePage(10, 0);
        break;
      case 4:
        loadCombinedList();
        break;
      case 5:
        loadSearchPage(searchName, 1);
        break;
      default:
        Log.d("ListFrag filter", actTypeId + "\t" + statusIndex + "\t" + timeIndex);
        loadActivityPage(actTypeId, 0, orderKeys[orderIndex], statusIndex, timeIndex);
        break;
    }
  }

  /**
   * The item decoration gets the screen width in dp, itemWidth and the density.
   * setupScrollListener at the end attaches the first adapter, so listType must already be set,
   * which holds because onCreate runs before onCreateView.
   */
  private void setupRecyclerView() {
    final double scale = context.getResources().getDisplayMetrics().density;
    recyclerView = new RecyclerView(context);
    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new ActivityItemDecoration(DisplayUtil.getScreenWidthDp(context), itemWidth, scale));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setPadding(0, DisplayUtil.dpToPx(context, 12), 0, 0);
    setupScrollListener();
  }

  /**
   * Builds one ListView per tab over its label array and preselects sort and category from the
   * arguments; time and status start on their default captions. Each click handler records the
   * choice, updates the tab caption, closes the menu, resets the adapter through
   * setupScrollListener and reloads.
   */
  private void setupDropDownMenu(View rootView) {
    sortListView = new ListView(context);
    sortAdapter = new ListDropDownAdapter(context, Arrays.asList(sortItems));
    sortListView.setDividerHeight(0);
    sortListView.setAdapter(sortAdapter);
    sortAdapter.setSelectedPosition(orderIndex);
    filterTitles[0] = sortItems[orderIndex];

    typeListView = new ListView(context);
    typeAdapter = new ListDropDownAdapter(context, Arrays.asList(actTypeNames));
    typeListView.setDividerHeight(0);
    typeListView.setAdapter(typeAdapter);
    // Highlights the row whose ActivityCategory.ids entry equals actTypeId, so the initial row
    // matches the incoming category.
    typeAdapter.setSelectedPosition(Arrays.asList(ActivityCategory.ids).indexOf(actTypeId));
    filterTitles[1] = ActivityCategory.getLabel(actTypeId);

    timeListView = new ListView(context);
    timeAdapter = new ListDropDownAdapter(context, Arrays.asList(timeRanges));
    timeListView.setDividerHeight(0);
    timeListView.setAdapter(timeAdapter);

    statusListView = new ListView(context);
    statusAdapter = new ListDropDownAdapter(context, Arrays.asList(statusItems));
    statusListView.setDividerHeight(0);
    statusListView.setAdapter(statusAdapter);

    dropDownViews.add(sortListView);
    dropDownViews.add(typeListView);
    dropDownViews.add(timeListView);
    dropDownViews.add(statusListView);

    // Sort calls loadActivityPage directly rather than loadActivities, so it always runs the
    // filtered query; the tabs are visible only when listType is 0, where both routes are the
    // same.
    sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        orderIndex = position;
        sortAdapter.setSelectedPosition(orderIndex);
        dropDownMenu.setTabText(sortItems[orderIndex]);
        dropDownMenu.closeMenu();
        setupScrollListener();
        loadActivityPage(actTypeId, 0, orderKeys[orderIndex], statusIndex, timeIndex);
        // The reload is asynchronous, so this runs before results arrive; showActivities may still
        // swap in the empty layout afterwards.
        attachRecyclerToMenu();
      }
    });

    typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        typeAdapter.setSelectedPosition(position);
        dropDownMenu.setTabText(actTypeNames[position]);
        dropDownMenu.closeMenu();
        // Converts the row into a category id: row i yields ActivityCategory.getId(i).
        selectedTypeId = ActivityCategory.getId(position);
        // Both the field and the host receive the id; the cast on the next line fails unless the
        // host is a ListActivity.
        actTypeId = selectedTypeId;
        ((ListActivity) getActivity()).setActTypeId(selectedTypeId);
        setupScrollListener();
        loadActivities();
        attachRecyclerToMenu();
      }
    });

    timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        timeAdapter.setSelectedPosition(position);
        dropDownMenu.setTabText(timeRanges[position]);
        dropDownMenu.closeMenu();
        // The row position is the time value sent to the server; for example, the third row gives
        // timeIndex 2.
        timeIndex = position;
        setupScrollListener();
        loadActivities();
        attachRecyclerToMenu();
      }
    });

    statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        statusAdapter.setSelectedPosition(position);
        dropDownMenu.setTabText(statusItems[position]);
        dropDownMenu.closeMenu();
        statusIndex = position;
        setupScrollListener();
        loadActivities();
        attachRecyclerToMenu();
      }
    });
  }

  /**
   * Creates a new adapter on every call and drops the old rows. Because showActivities only
   * appends, every reload must call this first or new results would stack on old ones. It then
   * installs the paging rule for the current listType.
   */
  private void setupScrollListener() {
    activityAdapter = new ActivityRecyclerViewAdapter(context);
    activityAdapter.setItemClickListener(itemClickListener);
    recyclerView.setAdapter(activityAdapter);
    switch (listType) {
      case 1:
        recyclerView.setOnScrollListener(new EndlessScrollListener(recyclerView) {
          @Override
          public void onLoadMore(int currentPage) {
            // Pages while currentPage is at most totalCount and requests currentPage + 10; for
            // example, currentPage 3 requests 13.
            if (currentPage <= totalCount) {
              loadAttendedPage(null, currentPage + 10);
            }
          }
        });
        break;
      case 2:
        recyclerView.setOnScrollListener(new EndlessScrollListener(recyclerView) {
          @Override
          public void onLoadMore(int currentPage) {
            if (currentPage <= totalCount) {
              loadCreatedPage(null, currentPage + 10);
            }
          }
        });
        break;
      case 3:
        recyclerView.setOnScrollListener(new EndlessScrollListener(recyclerView) {
          @Override
          public void onLoadMore(int currentPage) {
            if (currentPage <= totalCount) {
              loadFavoritePage(10, currentPage + 10);
            }
          }
        });
        break;
      case 4:
        // The reminder list arrives whole, so no paging listener is installed.
        recyclerView.setOnScrollListener(null);
        break;
      case 5:
        // Page counting starts at 1 to match the first search request. Loading continues while
        // currentPage * 5 < totalCount + 5; with totalCount 12, pages 1 to 3 load (15 < 17) and
        // page 4 stops (20 < 17 is false).
        recyclerView.setOnScrollListener(new EndlessScrollListener(recyclerView, 1) {
          @Override
          public void onLoadMore(int currentPage) {
            if (currentPage * 5 < totalCount + 5) {
              Log.d("ActCount Search", currentPage + "\t" + totalCount);
              loadSearchPage(searchName, currentPage);
            }
          }
        });
        break;
      default:
        recyclerView.setOnScrollListener(new EndlessScrollListener(recyclerView) {
          @Override
          public void onLoadMore(int currentPage) {
            // Passes currentPage with the current filters; paging stops once currentPage reaches
            // totalCount.
            if (currentPage < totalCount) {
              loadActivityPage(actTypeId, currentPage, orderKeys[orderIndex], statusIndex, timeIndex);
            }
          }
        });
        break;
    }
  }

  /**
   * Pull-to-refresh goes through refreshList, the same reset-and-reload path that filter clicks
   * use.
   */
  private void setupSwipeRefresh() {
    swipeRefreshLayout.setColorSchemeResources(R.color.darkgray);
    swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    swipeRefreshLayout.setProgressViewEndTarget(true, 100);
    swipeRefreshLayout.setOnRefreshListener(this::refreshList);
  }

  private void showSearchResults(List results) {
    showActivities(results, totalCount);
    Log.d("ListSch ActBasics CNT", String.valueOf(results.size()));
  }

  /**
   * The spinner is cleared at once, not when the request finishes; loading continues in the Rx
   * subscription.
   */
  private void refreshList() {
    setupScrollListener();
    loadActivities();
    attachRecyclerToMenu();
    swipeRefreshLayout.setRefreshing(false);
  }

  /**
   * A null category asks for attended activities without a category filter; the request runs on
   * io, results arrive on the main thread, and the subscription is registered through
   * addSubscription.
   */
  private void loadAttendedPage(Integer actTypeId, Integer currentPage) {
    addSubscription(apiService.getAttendedActivities(actTypeId, currentPage)
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::extractPagedItems)
                .subscribe(this::showAttendedList, ErrorHandler.ON_ERROR));
  }

  private void showListResults(List results) {
    showActivities(results, totalCount);
    Log.d("List ActBasics CNT", String.valueOf(results.size()));
  }

  /**
   * Browse responses nest the count and the list inside getResult(); the count is stored before
   * the list is returned, so showListResults sees the new total.
   */
  private List extractCountedResult(BaseResponse baseResponse) {
    ActListResponse response = (ActListResponse) baseResponse;
    totalCount = response.getResult()
                         .getCount();
    Log.d("ActCount Act", String.valueOf(totalCount));
    return response.getResult()
                   .getActs();
  }

  /**
   * Turns each stored reminder into a detail request, unwraps each response into an Activity and
   * collects them into one list. An empty reminder set yields an empty list, a total of 0 and the
   * empty layout.
   */
  private void loadCombinedList() {
    addSubscription(Observable.from(new ReminderManager().getReminders())
                .flatMap(this::fetchDetail)
                .map(ListFragment::extractData)
                .map(ListFragment::toItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .collect(ListFragment::newArrayList, ListFragment::addItem)
                .subscribe(this::updateCount, ErrorHandler.ON_ERROR));
  }

  /**
   * In this mode the total is simply the number of collected items.
   */
  private void updateCount(ArrayList items) {
    totalCount = items.size();
    showActivities(items, totalCount);
  }

  private static void addItem(ArrayList list, Activity item) {
    list.add(item);
  }

  private void showFavorites(List results) {
    showActivities(results, totalCount);
    Log.d("ListFav ActBasics CNT", String.valueOf(results.size()));
  }

  /**
   * A positive total appends the rows and shows the grid. A total of 0 swaps in an empty-state
   * view: listType 1 gets item_empty_search and every other mode gets item_empty_list.
   */
  private void showActivities(List<Activity> activities, int totalCount) {
    if (totalCount > 0) {
      // Appending rather than replacing is what lets the endless listeners add pages to the same
      // adapter.
      activityAdapter.appendActivities(activities);
      dropDownMenu.setContentView(recyclerView);
    } else {
      LinearLayout layout = new LinearLayout(context);
      if (listType == 1) {
        LayoutInflater.from(context).inflate(R.layout.item_empty_search, layout, true);
      } else {
        LayoutInflater.from(context).inflate(R.layout.item_empty_list, layout, true);
      }
      dropDownMenu.setContentView(layout);
    }
  }

  /**
   * Created activities, paged by the second argument; extractPagedResult reads the count before
   * showPagedList displays the rows.
   */
  private void loadCreatedPage(Integer actTypeId, Integer currentPage) {
    addSubscription(apiService.getCreatedActivities(actTypeId, currentPage)
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::extractPagedResult)
                .subscribe(this::showPagedList, ErrorHandler.ON_ERROR));
  }

  /**
   * Reads the count and the list from an ActivityResultResponse, the same way extractPagedItems
   * does.
   */
  private List extractPagedResult(BaseResponse baseResponse) {
    ActivityResultResponse response = (ActivityResultResponse) baseResponse;
    totalCount = response.getCount();
    return response.getResult();
  }

  /**
   * Favorites take a limit and a starting position; the first load asks for 10 starting at 0.
   */
  private void loadFavoritePage(Integer limit, Integer currentPage) {
    addSubscription(apiService.getFavoriteActivities(limit, currentPage)
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::extractActivities)
                .subscribe(this::showFavorites, ErrorHandler.ON_ERROR));
  }

  private List extractActivities(BaseResponse baseResponse) {
    ActivityPageResponse response = (ActivityPageResponse) baseResponse;
    totalCount = response.getCount();
    return response.getActs();
  }

  private List extractPagedItems(BaseResponse baseResponse) {
    ActivityResultResponse response = (ActivityResultResponse) baseResponse;
    totalCount = response.getCount();
    return response.getResult();
  }

  private void showAttendedList(List results) {
    showActivities(results, totalCount);
    Log.d("ListAtd ActBasics CNT", String.valueOf(results.size()));
  }

  /**
   * Stores the category first, because the default scroll listener reads the field and must keep
   * paging the same category.
   */
  private void loadActivityPage(Integer actTypeId, Integer currentPage, String actOrder, Integer status, Integer time) {
    this.actTypeId = actTypeId;
    Log.d("ListFrag offset", String.valueOf(currentPage));
    Log.d("ListFrag ApiType", String.valueOf(this.actTypeId));
    addSubscription(apiService.getActivities(actTypeId, currentPage, actOrder, status, time)
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::extractCountedResult)
                .subscribe(this::showListResults, ErrorHandler.ON_ERROR));
  }

  private void showPagedList(List results) {
    showActivities(results, totalCount);
    Log.d("ListCtd ActBasics CNT", String.valueOf(results.size()));
  }

  /**
   * Search by name and page; extractSearchResult updates totalCount, which the search scroll rule
   * checks.
   */
  private void loadSearchPage(String actName, Integer currentPage) {
    addSubscription(apiService.searchActivities(actName, currentPage)
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::extractSearchResult)
                .subscribe(this::showSearchResults, ErrorHandler.ON_ERROR));
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Bundle args = getArguments();
    // Missing keys fall back to 0 for the ids and the mode, and to empty text for search; a
    // missing category becomes 0, replacing the field's initial -1.
    actTypeId = args.getInt("EXTRA_ACT_TYPE_ID", 0);
    listType = args.getInt("EXTRA_LIST_TYPE", 0);
    searchName = args.getString("EXTRA_ACT_SEARCH_NAME", "");
    orderIndex = args.getInt("EXTRA_ACT_ORDER", 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Order matters. ButterKnife must bind the menu and the refresh layout before setup touches
    // them, and the grid must exist before setupDropDownMenu's handlers and attachDropDownMenu use
    // it. The first load comes last, so its results land in a ready adapter.
    View view = inflater.inflate(R.layout.fragment_list, container, false);
    ButterKnife.bind(this, view);
    context = view.getContext();
    apiService = ApiServiceFactory.getApiService();
    setupRecyclerView();
    setupDropDownMenu(view);
    setupSwipeRefresh();
    attachDropDownMenu();
    // Filter tabs only affect the default browse mode, so they are hidden for every other
    // listType.
    if (listType != 0) dropDownMenu.setTabVisible(false);
    loadActivities();
    return view;
  }

  /**
   * Opens DetailActivity for the tapped item, passing its id and poster URL as extras; as a field,
   * it is attached to each new adapter by setupScrollListener.
   */
  private ActivityRecyclerViewAdapter.OnItemClickListener itemClickListener = new ActivityRecyclerViewAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(Activity item, int position, View view) {
      Intent intent = new Intent(recyclerView.getContext(), DetailActivity.class);
      intent.putExtra("EXTRA_ACT_ID", item.getActId());
      intent.putExtra("EXTRA_POSTER_URL", item.getPoster());
      startActivity(intent);
    }
  };
}
