/*
 * Connects a HomeActivity's layout to its fields and click handlers, then clears those fields
 * again. bind looks up each view by resource id through the Finder, casts it to the declared field
 * type and stores it on the target. The seven clickable views (six buttons and the logo) also get
 * a listener that forwards to a no-argument method on the target. unbind nulls the same twenty-one
 * fields that bind fills, so a binding added to or removed from one method must be mirrored in the
 * other.
 */
package com.quatenor;

import android.view.View;

/**
 * The bound T lets bind write the fields and call the handlers directly, which is why none of them
 * may be private in HomeActivity.
 */
public class HomeActivity$$ViewBinder<T extends com.quatenor.HomeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails instead of returning null when the id is absent
   * from the inflated layout. The quoted text names the field, and the method if there is one, so
   * that failure says which binding broke. source is whatever root was passed to ButterKnife.bind,
   * here the activity itself.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emailText, "field 'emailText'");
    target.emailText = finder.castView(view, R.id.emailText, "field 'emailText'");
    // R.id.pointsText is the "Points:" label and R.id.pointsTxt the balance beside it.
    view = finder.findRequiredView(source, R.id.pointsText, "field 'pointsLabelText'");
    target.pointsLabelText = finder.castView(view, R.id.pointsText, "field 'pointsLabelText'");
    view = finder.findRequiredView(source, R.id.pointsTxt, "field 'pointsValueText'");
    target.pointsValueText = finder.castView(view, R.id.pointsTxt, "field 'pointsValueText'");
    // One lookup serves two purposes: the cast result fills the field, and the uncast view
    // receives the listener, so both refer to the same widget.
    view = finder.findRequiredView(source, R.id.accountbtn, "field 'offerButton' and method 'setOfferButtonClick'");
    target.offerButton = finder.castView(view, R.id.accountbtn, "field 'offerButton'");
    // DebouncingOnClickListener drops a rapid second tap rather than calling the handler twice in
    // quick succession.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is not passed on, because the handler methods take no arguments.
          target.setOfferButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.hypbtn, "field 'hyxbutton' and method 'setHyxbuttonClick'");
    target.hyxbutton = finder.castView(view, R.id.hypbtn, "field 'hyxbutton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setHyxbuttonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.prizebtn, "field 'prizeButton' and method 'setPrizeButtonClick'");
    target.prizeButton = finder.castView(view, R.id.prizebtn, "field 'prizeButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setPrizeButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.visitbtn, "field 'visitButton' and method 'setvisitbtnClick'");
    target.visitButton = finder.castView(view, R.id.visitbtn, "field 'visitButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setvisitbtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.button_show, "field 'mShowButton' and method 'setshowbuttonClick'");
    target.mShowButton = finder.castView(view, R.id.button_show, "field 'mShowButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setshowbuttonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.button_prepare, "field 'mPrepareButton' and method 'setpreparebuttonClick'");
    target.mPrepareButton = finder.castView(view, R.id.button_prepare, "field 'mPrepareButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setpreparebuttonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.reward_view, "field 'mRewardView'");
    target.mRewardView = finder.castView(view, R.id.reward_view, "field 'mRewardView'");
    view = finder.findRequiredView(source, R.id.adLayout, "field 'adLayout'");
    // adLayout is declared as a plain View, so the found view is stored without castView.
    target.adLayout = view;
    view = finder.findRequiredView(source, R.id.reward_title, "field 'mRewardTitleTextView'");
    target.mRewardTitleTextView = finder.castView(view, R.id.reward_title, "field 'mRewardTitleTextView'");
    view = finder.findRequiredView(source, R.id.reward_message, "field 'mRewardMessageTextView'");
    target.mRewardMessageTextView = finder.castView(view, R.id.reward_message, "field 'mRewardMessageTextView'");
    // The three WebViews map to webView, webView1 and webView2 in that order: offers, account and
    // prizes.
    view = finder.findRequiredView(source, R.id.webView, "field 'offerWebView'");
    target.offerWebView = finder.castView(view, R.id.webView, "field 'offerWebView'");
    view = finder.findRequiredView(source, R.id.webView1, "field 'accountWebView'");
    target.accountWebView = finder.castView(view, R.id.webView1, "field 'accountWebView'");
    view = finder.findRequiredView(source, R.id.webView2, "field 'prizeWebView'");
    target.prizeWebView = finder.castView(view, R.id.webView2, "field 'prizeWebView'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo' and method 'setlogoClick'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setlogoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.offerText, "field 'offerText'");
    target.offerText = finder.castView(view, R.id.offerText, "field 'offerText'");
    view = finder.findRequiredView(source, R.id.adsText, "field 'adsText'");
    target.adsText = finder.castView(view, R.id.adsText, "field 'adsText'");
    view = finder.findRequiredView(source, R.id.prizeText, "field 'prizeText'");
    target.prizeText = finder.castView(view, R.id.prizeText, "field 'prizeText'");
    view = finder.findRequiredView(source, R.id.visitText, "field 'visitText'");
    target.visitText = finder.castView(view, R.id.visitText, "field 'visitText'");
  }

  /**
   * Drops the target's view references, after which any use of these fields in HomeActivity sees
   * null.
   */
  @Override public void unbind(T target) {
    target.emailText = null;
    target.pointsLabelText = null;
    target.pointsValueText = null;
    target.offerButton = null;
    target.hyxbutton = null;
    target.prizeButton = null;
    target.visitButton = null;
    target.mShowButton = null;
    target.mPrepareButton = null;
    target.mRewardView = null;
    target.adLayout = null;
    target.mRewardTitleTextView = null;
    target.mRewardMessageTextView = null;
    target.offerWebView = null;
    target.accountWebView = null;
    target.prizeWebView = null;
    target.logo = null;
    target.offerText = null;
    target.adsText = null;
    target.prizeText = null;
    target.visitText = null;
  }
}
