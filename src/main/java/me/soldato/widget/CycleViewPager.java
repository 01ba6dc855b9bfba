/*
 * Shows a list of PictureLink banners as a horizontally paged image carousel that advances on a
 * timer, with one dot indicator per banner. setBannersAt builds one page view per banner, or for
 * looping a padded sequence repeated loopRepeatCount times, hands the pages to a
 * BannerPagerAdapter and starts the timer. The timer is autoScrollTask on a Handler: the task
 * sends a message, and handling it moves to the next page unless the user is dragging, then
 * reposts the task after delay milliseconds. onPageSelected and onPageScrollStateChanged keep
 * currentPosition and the dots in step with the page shown.
 */
package me.soldato.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.soldato.R;
import me.soldato.a.model.PictureLink;

public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

  /**
   * Message codes for the handler; a message with any other code is ignored and does not
   * reschedule the task.
   */
  private final int scrollMessageWhat = 100;
  private final int idleMessageWhat = 101;
  /**
   * Number of copies of the banner sequence in the looping page list, placed between its two wrap
   * pages.
   */
  private final int loopRepeatCount = 10;

  private ViewPager viewPager;
  private ImageView[] indicators;
  private LinearLayout indicatorLayout;

  private List<PictureLink> banners;
  private ArrayList<View> pageViews = new ArrayList<>();

  private Context context;
  private Handler handler;
  private BannerPagerAdapter pagerAdapter;

  private int indicatorSelectedRes;
  private int indicatorNormalRes;
  /**
   * Index into pageViews of the page treated as current; autoscroll advances from it and clicks
   * map it back to a banner.
   */
  private int currentPosition = 0;
  private int delay = 4000;
  /**
   * Time of the last automatic advance or of the last scroll coming to rest; autoScrollTask
   * compares against it so a page the user just settled on is not advanced straight away.
   */
  private long lastScrollTime = 0;
  /**
   * dragging stays true from the start of a user drag until the scroll state changes again;
   * wheelEnabled gates the timer and cycleEnabled chooses the padded page layout.
   */
  private boolean wheelEnabled = true, cycleEnabled = true, dragging = false;
  private OnBannerClickListener clickListener;

  public CycleViewPager(Context context) {
    this(context, null);
  }

  public CycleViewPager(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CycleViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initViews();
  }

  /**
   * Each page is an ImageView filling a RelativeLayout and loaded by Picasso; with hasHost the
   * soldato_host string is put in front of url, so banner urls are paths relative to it.
   */
  private View createPageView(Context context, String url, boolean hasHost) {
    if (hasHost) {
      url = this.getContext().getString(R.string.soldato_host) + url;
    }
    RelativeLayout rl = new RelativeLayout(context);
    ImageView pageView = new ImageView(context);
    RelativeLayout.LayoutParams rlp =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    pageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    pageView.setLayoutParams(rlp);
    rl.addView(pageView);
    Picasso.with(context).load(url).into(pageView);
    return rl;
  }

  private void initViews() {
    // item_cycle_banner is inflated into this layout and must contain cycle_view_pager and
    // cycle_indicator.
    LayoutInflater.from(context).inflate(R.layout.item_cycle_banner, this, true);
    viewPager = findViewById(R.id.cycle_view_pager);
    indicatorLayout = findViewById(R.id.cycle_indicator);
    handler = new Handler() {

      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // With no pages nothing runs and the task is not reposted, so the timer stops. A scroll
        // message advances one page, with the modulo wrapping the last index to 0: 32 pages and
        // currentPosition 31 give index 0. An idle message only reschedules. Both paths remove any
        // pending task before posting one.
        if (pageViews.size() > 0) {
          if (msg.what == scrollMessageWhat) {
            if (!dragging) {
              int index = (currentPosition + 1) % pageViews.size();
              viewPager.setCurrentItem(index, true);
            }
            // Set even when a drag blocked the move, so the next check waits a full period.
            lastScrollTime = System.currentTimeMillis();
          } else if (msg.what != idleMessageWhat) {
            return;
          }

          handler.removeCallbacks(autoScrollTask);
          handler.postDelayed(autoScrollTask, delay);
        }
      }
    };
  }

  public void setIndicatorRes(int selected, int unselected) {
    indicatorSelectedRes = selected;
    indicatorNormalRes = unselected;
  }

  public void setBanners(List<PictureLink> banners, OnBannerClickListener listener) {
    // Starts in the middle of the copies. With 3 banners currentPosition becomes 15, and looping
    // adds 1 for the leading wrap page, so the carousel opens on page 16, which shows the first
    // banner with copies to scroll through either way.
    currentPosition = banners.size() * 5;
    setBannersAt(banners, listener, currentPosition);
  }

  public void setBannersAt(List<PictureLink> banners, OnBannerClickListener listener, int at) {

    // An empty list hides the whole view, and banners show it again.
    if (banners.size() > 0) {
      setVisibility(VISIBLE);
      // Replaces all earlier pages; the banner list is kept by reference and is later read to map
      // pages and clicks to banners.
      pageViews.clear();
      this.banners = banners;

      if (cycleEnabled) {
        // one extra page on each side so the loop can wrap around
        pageViews.add(createPageView(context, this.banners.get(this.banners.size() - 1)
            .getNormalUrl(), true));
        // Example: 3 banners give 1 + 10 × 3 + 1 = 32 pages, where page 0 shows the last banner
        // and page 31 the first.
        for (int i = 0; i < loopRepeatCount; i++) {
          for (int j = 0; j < this.banners.size(); j++) {
            pageViews.add(createPageView(context, this.banners.get(j).getNormalUrl(), true));
          }
        }
        pageViews.add(createPageView(context, this.banners.get(0).getNormalUrl(), true));
        Log.d("TEST", String.valueOf(pageViews.size()));
      } else {
        for (int i = 0; i < this.banners.size(); i++) {
          pageViews.add(createPageView(context, this.banners.get(i).getNormalUrl(), true));
        }
      }

      if (pageViews.size() > 0) {
        clickListener = listener;
        setCycle(cycleEnabled);
        // One dot per banner, not per page; each dot is an empty ImageView whose background
        // setIndicator switches between the two resources.
        indicators = new ImageView[this.banners.size()];
        indicatorLayout.removeAllViews();
        for (int i = 0; i < indicators.length; i++) {
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
          // These margins are raw pixels, not dp.
          params.setMargins(10, 0, 10, 0);
          indicators[i] = new ImageView(context);
          indicators[i].setLayoutParams(params);
          indicatorLayout.addView(indicators[i]);
        }
        pagerAdapter = new BannerPagerAdapter();
        // Marks the first dot before any page is selected; setIndicatorRes must have been called
        // first, or the dots get resource 0 and no background.
        setIndicator(0);
        // Keeps three pages on each side of the current one attached to the pager.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // An out-of-range start falls back to 0. When looping, the start is shifted one past the
        // leading wrap page, so at counts from the first real page.
        if (at < 0 || at >= pageViews.size()) at = 0;
        if(cycleEnabled) at+=1;
        viewPager.setCurrentItem(at);
        // setWheel posts another task on each call.
        setWheel(true);
        return;
      }
    }

    setVisibility(GONE);
  }

  /**
   * Sends only an idle message, which reposts the task without moving, when the last move or
   * settle was less than delay - 500 ms ago: with delay 4000, a settle 3000 ms before the run
   * skips that turn. The task never reposts itself; the handler does. With wheelEnabled false
   * nothing is sent, so the chain ends.
   */
  final Runnable autoScrollTask = new Runnable() {
    public void run() {
      if (context != null && wheelEnabled) {
        if (System.currentTimeMillis() - lastScrollTime > delay - 500) {
          handler.sendEmptyMessage(scrollMessageWhat);
        } else {
          handler.sendEmptyMessage(idleMessageWhat);
        }
      }
    }
  };

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // When looping, reaching a wrap page points currentPosition at the matching real page, which
    // onPageScrollStateChanged jumps to once the scroll settles. With 3 banners len is 31: page 31
    // sets currentPosition 1 and dot (1 - 1) % 3 = 0, and page 0 sets 30 and dot 29 % 3 = 2, the
    // last banner. Without looping the page index is the dot index.
    int len = pageViews.size() - 1;
    currentPosition = position;
    if (cycleEnabled) {
      if (position == 0) {
        currentPosition = len - 1;
      } else if (position == len) {
        currentPosition = 1;
      }
      if (currentPosition == 0) {
        Log.w("CycleViewPager", "mCurrentPosition == 0 warning");
        position = banners.size() - 1;
      } else {
        position = (currentPosition - 1) % banners.size();
      }
    }

    setIndicator(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // Autoscroll moves are suppressed until the scroll state changes again; returning here leaves
    // dragging set.
    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
      dragging = true;
      return;
    }
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      lastScrollTime = System.currentTimeMillis();
      // On settle, snaps to currentPosition without animation: after a wrap page this is the jump
      // to the real page, otherwise it is the page already shown. The new lastScrollTime also
      // holds off the next advance.
      viewPager.setCurrentItem(currentPosition, false);
    }
    dragging = false;
  }

  /**
   * Marks the dot at position and resets the rest, so a position outside the dots leaves them all
   * normal. Any exception from the loop, such as an unknown resource id, is logged and leaves the
   * remaining dots as they were.
   */
  private void setIndicator(int position) {
    try {
      for (int i = 0; i < indicators.length; i++) {
        if (i == position) {
          indicators[i].setBackgroundResource(indicatorSelectedRes);

        } else {
          indicators[i].setBackgroundResource(indicatorNormalRes);
        }
      }
    } catch (Exception e) {
      Log.e("CycleBanner", "指示器路径不正确");
    }
  }

  /**
   * setBannersAt reads this to choose the page layout and onPageSelected reads it to map pages to
   * dots, so both depend on the value the pages were built with.
   */
  public void setCycle(boolean cycleEnabled) {
    this.cycleEnabled = cycleEnabled;
  }

  /**
   * Takes effect from the next posting of autoScrollTask.
   */
  public void setDelay(int delay) {
    this.delay = delay;
  }

  /**
   * Disabling takes effect when the task next runs: it then sends nothing, which ends the chain.
   */
  public void setWheel(boolean wheelEnabled) {
    this.wheelEnabled = wheelEnabled;
    if (wheelEnabled) {
      handler.postDelayed(autoScrollTask, delay);
    }
  }

  /**
   * The carousel's screen is closed: the self-rescheduling task and its messages go with it.
   */
  @Override
  protected void onDetachedFromWindow() {
    handler.removeCallbacksAndMessages(null);
    super.onDetachedFromWindow();
  }

  /**
   * Serves the prebuilt views in pageViews instead of creating new ones; POSITION_NONE makes the
   * pager drop and re-add every page whenever notifyDataSetChanged is called.
   */
  private class BannerPagerAdapter extends PagerAdapter {

    @Override
    public int getItemPosition(Object object) {
      return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return createView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removal is required because instantiateItem adds the same view object back later, and a
      // view can only have one parent.
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public int getCount() {
      return pageViews.size();
    }

    public View createView(ViewGroup container, int position) {
      View view = pageViews.get(position);
      if (clickListener != null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Maps currentPosition, not this page's index, back to a banner; adding size keeps the
            // left operand non-negative. With 3 banners and currentPosition 16, (15 + 3) % 3 = 0
            // gives the first banner.
            clickListener.onBannerClick(
                banners.get((currentPosition - 1 + banners.size()) % banners.size()),
                currentPosition, v);
          }
        });
      }
      container.addView(view);
      return view;
    }

  }

  public interface OnBannerClickListener {

    void onBannerClick(PictureLink pl, int position, View bannerView);
  }
}
