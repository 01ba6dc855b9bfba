/*
 * A vertical layout with a row of tabs above a content area. Tapping a tab opens its panel over
 * the content with a dimming mask behind it, and tapping that tab again or tapping the mask closes
 * it. Tabs, panels and the page content are supplied together through setupMenu, and tab i opens
 * the child at index i of contentPanels, so the two lists must be in the same order. selectedIndex
 * records the open tab, or -1 when the menu is closed, and selectTab and closeMenu are the only
 * places that change it.
 */
package me.soldato.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.soldato.R;
import me.soldato.util.DisplayUtil;

public class DropDownMenu extends LinearLayout {

  /**
   * Sizes in dp, turned into pixels through toPx; being static, they are shared by every instance.
   */
  private static int itemWidthDp = 72;
  private static int tabHeightDp = 33;

  private Context context;
  private Drawable arrowUp;
  private Drawable arrowDown;
  private LinearLayout tabLayout;
  private FrameLayout contentContainer;
  private FrameLayout contentPanels;
  private View maskView;

  private int selectedIndex = -1;

  public DropDownMenu(Context context) {
    this(context, null);
  }

  public DropDownMenu(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(VERTICAL);
    this.context = context;
    // Must run after context is set, because it reads resources through it and toPx also uses it.
    setArrowDrawables(R.drawable.arrow_filter_down, R.drawable.arrow_filter_right);
    // The tab row goes in at child index 0 and the content container at index 1, which puts the
    // tabs on top. The mask and panel frame are only created here; setupMenu or setContentView
    // places them in the container.
    initTabRow();
    initContentContainer();
    initMask();
    initPopup();
  }

  private int toPx(int dp) {
    return DisplayUtil.dpToPx(context, dp);
  }

  private void onTabClicked(TextView tab, View view) {
    selectTab(tab);
  }

  /**
   * Builds the tab for titles[index] with a fixed 72 dp width and a 15 dp left margin, starting
   * unselected with the down arrow; its order among tabLayout's children is the index selectTab
   * uses.
   */
  private void addTab(List<String> titles, int index) {
    TextView tab = new TextView(context);
    tab.setSingleLine();
    tab.setEllipsize(TextUtils.TruncateAt.END);
    tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

    LayoutParams params = new LayoutParams(toPx(itemWidthDp), toPx(tabHeightDp));
    params.setMargins(toPx(15), 0, 0, 0);
    tab.setLayoutParams(params);

    tab.setGravity(Gravity.CENTER);
    tab.setTextColor(context.getResources().getColor(R.color.colorDropDownMenuTextUnselected));
    // setCompoundDrawables draws with the bounds set in setArrowDrawables, so the arrow sizes come
    // from there.
    tab.setCompoundDrawables(null, null, arrowDown, null);
    tab.setText(titles.get(index));
    tab.setPadding(0, toPx(7), 0, toPx(7));
    tab.setOnClickListener((View view)-> onTabClicked(tab, view));
    tabLayout.addView(tab);
  }

  private void initTabRow() {
    tabLayout = new LinearLayout(context);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPx(tabHeightDp));
    tabLayout.setOrientation(LinearLayout.HORIZONTAL);
    tabLayout.setBackgroundResource(R.drawable.shape_list_tab_border);
    tabLayout.setLayoutParams(params);
    addView(tabLayout, 0);
  }

  /**
   * Walks all tabs once. The tapped tab toggles: it closes the menu if it is already open, and
   * otherwise shows its panel. Every other tab is reset and its panel hidden. With tab 1 open,
   * tapping tab 2 hides panel 1 and shows panel 2, leaving the frame and mask visible. Each tab
   * needs a panel at the same index, or getChildAt returns null.
   */
  private void selectTab(View v) {
    for (int i = 0; i < tabLayout.getChildCount(); i++) {
      if (v == tabLayout.getChildAt(i)) {
        if (selectedIndex == i) {
          closeMenu();
        } else {
          // The frame and mask are shown only when coming from the closed state; when switching
          // tabs they are already visible.
          if (selectedIndex == -1) {
            contentPanels.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
          }
          contentPanels.getChildAt(i).setVisibility(VISIBLE);
          selectedIndex = i;

          TextView selectedTab = ((TextView) tabLayout.getChildAt(i));
          selectedTab.setTextColor(context.getResources().getColor(R.color
              .colorDropDownMenuTextSelected));
          selectedTab.setCompoundDrawables(null, null, arrowUp, null);
        }
      } else {
        TextView unselectedTab = (TextView) tabLayout.getChildAt(i);
        unselectedTab.setTextColor(context.getResources().getColor(R.color
            .colorDropDownMenuTextUnselected));
        unselectedTab.setCompoundDrawables(null, null, arrowDown, null);

        contentPanels.getChildAt(i).setVisibility(GONE);
      }
    }
  }

  private void initContentContainer() {
    contentContainer = new FrameLayout(context);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
        .LayoutParams.MATCH_PARENT);
    contentContainer.setLayoutParams(params);
    addView(contentContainer, 1);
  }

  private void onMaskClicked(View view) {
    closeMenu();
  }

  private void initMask() {
    maskView = new View(context);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    maskView.setLayoutParams(params);

    // The mask fills the content area under the panels and takes the click that closes the menu.
    maskView.setBackgroundColor(context.getResources().getColor(R.color.colorDropDownMenuMask));
    maskView.setVisibility(GONE);
    maskView.setOnClickListener(view -> onMaskClicked(view));
  }

  private void initPopup() {
    contentPanels = new FrameLayout(context);
    contentPanels.setVisibility(GONE);
  }

  /**
   * Does nothing when the menu is already closed. Otherwise it resets the open tab's look and
   * hides the panel frame and mask together, leaving each panel's own visibility as it was.
   */
  public void closeMenu() {
    if (selectedIndex != -1) {
      TextView selectedTab = ((TextView) tabLayout.getChildAt(selectedIndex));
      selectedTab.setTextColor(context.getResources().getColor(R.color
          .colorDropDownMenuTextUnselected));
      selectedTab.setCompoundDrawables(null, null, arrowDown, null);

      contentPanels.setVisibility(GONE);
      maskView.setVisibility(GONE);
      selectedIndex = -1;
    }
  }

  /**
   * indicator箭头的icon
   *
   * @param resIdUp 结果高亮的状态
   * @param resIdDown 初始默认的状态
   */
  public void setArrowDrawables(int resIdUp, int resIdDown) {
    // Bounds are set by hand because setCompoundDrawables uses them as given: up is 9 dp wide by 5
    // dp high and down 5 dp wide by 9 dp high. Existing tabs keep their old drawables until
    // selectTab or closeMenu sets them again.
    arrowUp = context.getResources().getDrawable(resIdUp);
    arrowDown = context.getResources().getDrawable(resIdDown);
    arrowUp.setBounds(0, 0, toPx(9), toPx(5));
    arrowDown.setBounds(0, 0, toPx(5), toPx(9));
  }

  /**
   * Rebuilds the container with the content at the bottom, the mask above it and the panel frame
   * on top; a FrameLayout draws later children over earlier ones.
   */
  public void setContentView(View view) {
    contentContainer.removeAllViews();
    contentContainer.addView(view, 0);
    contentContainer.addView(maskView, 1);
    contentContainer.addView(contentPanels, 2);
  }

  /**
   * Call this once. Each call appends more tabs, and re-adding the mask and panel frame, which can
   * only have one parent, throws. A count mismatch is only logged.
   */
  public void setupMenu(List<String> titles, List<View> contentPanelViews, View contentView) {
    if (titles.size() != contentPanelViews.size()) {
      Log.e("DROP_DOWN_MENU", "params not match");
    }

    for (int i = 0; i < titles.size(); i++) {
      addTab(titles, i);
    }

    contentContainer.addView(contentView, 0);
    contentContainer.addView(maskView, 1);
    contentContainer.addView(contentPanels, 2);
    for (int i = 0; i < contentPanelViews.size(); i++) {
      // Panels fill the width and wrap their height, so below a short panel the mask still shows.
      contentPanelViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      contentPanels.addView(contentPanelViews.get(i), i);
    }
  }

  /**
   * Applies only to the tabs present now.
   */
  public void setTabClickable(boolean clickable) {
    for (int i = 0; i < tabLayout.getChildCount(); i++) {
      tabLayout.getChildAt(i).setClickable(clickable);
    }
  }

  /**
   * Renames the open tab; with the menu closed nothing changes, so it has to be called before
   * closeMenu.
   */
  public void setTabText(String tabText) {
    if (selectedIndex != -1) {
      ((TextView) tabLayout.getChildAt(selectedIndex)).setText(tabText);
    }
  }

  public void setTabVisible(boolean tabVisible) {
    // Hides only the tab row; the content area and any open panel stay as they are.
    tabLayout.setVisibility(tabVisible ? VISIBLE : GONE);
  }
}
