/*
 * Connects DetailActivity's view fields to its inflated layout. The constructor looks up each view
 * by id under source and stores it in the matching field of target, and unbind later clears every
 * one of those fields. Target is kept only so unbind can reach it. Utils.findRequiredViewAsType
 * throws when an id is missing or the view has another type, naming the field from the description
 * string.
 */
package me.soldato.activity;

import android.support.annotation.CallSuper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.soldato.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  /**
   * Must run after the layout is inflated. A layout that lacks any of these ids fails here instead
   * of leaving a null field for later code.
   */
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_collapsing_toolbar, "field 'layout'", CollapsingToolbarLayout.class);
    target.imagePoster = Utils.findRequiredViewAsType(source, R.id.image_poster, "field 'imagePoster'", ImageView.class);
    target.buttonAddReminder = Utils.findRequiredViewAsType(source, R.id.button_add_reminder, "field 'buttonAddReminder'", LinearLayout.class);
    target.buttonAddFavorite = Utils.findRequiredViewAsType(source, R.id.button_add_favorite, "field 'buttonAddFavorite'", LinearLayout.class);
    target.buttonComment = Utils.findRequiredViewAsType(source, R.id.button_comment, "field 'buttonComment'", LinearLayout.class);
    target.buttonSignIn = Utils.findRequiredViewAsType(source, R.id.button_sign_in, "field 'buttonSignIn'", LinearLayout.class);
    target.textSignIn = Utils.findRequiredViewAsType(source, R.id.button_sign_in_text, "field 'textSignIn'", TextView.class);
    target.textDetailTitle = Utils.findRequiredViewAsType(source, R.id.text_detail_title, "field 'textDetailTitle'", TextView.class);
    target.textDetailSource = Utils.findRequiredViewAsType(source, R.id.text_detail_source, "field 'textDetailSource'", TextView.class);
    target.textDetailViewedNum = Utils.findRequiredViewAsType(source, R.id.text_detail_viewed_num, "field 'textDetailViewedNum'", TextView.class);
    target.textDetailLikeNum = Utils.findRequiredViewAsType(source, R.id.text_detail_like_num, "field 'textDetailLikeNum'", TextView.class);
    target.textDetailStartTime = Utils.findRequiredViewAsType(source, R.id.text_detail_start_time, "field 'textDetailStartTime'", TextView.class);
    target.textDetailEndTime = Utils.findRequiredViewAsType(source, R.id.text_detail_end_time, "field 'textDetailEndTime'", TextView.class);
    target.textDetailEnrollTime = Utils.findRequiredViewAsType(source, R.id.text_detail_enroll_time, "field 'textDetailEnrollTime'", TextView.class);
    target.textDetailStatus = Utils.findRequiredViewAsType(source, R.id.text_detail_status, "field 'textDetailStatus'", TextView.class);
    target.textDetailLocation = Utils.findRequiredViewAsType(source, R.id.text_detail_location, "field 'textDetailLocation'", TextView.class);
    target.textDetailMember = Utils.findRequiredViewAsType(source, R.id.text_detail_member, "field 'textDetailMember'", TextView.class);
    // The field is a plain View, so findRequiredView is used with no type check.
    target.detailMemberBarBackground = Utils.findRequiredView(source, R.id.detail_memberbar_background, "field 'detailMemberBarBackground'");
    target.detailMemberBar = Utils.findRequiredViewAsType(source, R.id.detail_memberbar, "field 'detailMemberBar'", ImageView.class);
    target.detailActBody = Utils.findRequiredViewAsType(source, R.id.detail_act_body, "field 'detailActBody'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, code that still reads these fields, such as a late network callback calling
    // bindAct, gets null views.
    target.toolbar = null;
    target.layout = null;
    target.imagePoster = null;
    target.buttonAddReminder = null;
    target.buttonAddFavorite = null;
    target.buttonComment = null;
    target.buttonSignIn = null;
    target.textSignIn = null;
    target.textDetailTitle = null;
    target.textDetailSource = null;
    target.textDetailViewedNum = null;
    target.textDetailLikeNum = null;
    target.textDetailStartTime = null;
    target.textDetailEndTime = null;
    target.textDetailEnrollTime = null;
    target.textDetailStatus = null;
    target.textDetailLocation = null;
    target.textDetailMember = null;
    target.detailMemberBarBackground = null;
    target.detailMemberBar = null;
    target.detailActBody = null;
  }
}
