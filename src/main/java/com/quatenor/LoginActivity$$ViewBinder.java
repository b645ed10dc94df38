/*
 * Sets LoginActivity's four view fields from the inflated source and attaches click handlers to
 * the login button and the checkbox image. findRequiredView fails when an id is absent, and its
 * description string names the field in the error. unbind nulls the same four fields so the
 * activity stops referring to the views.
 */
package com.quatenor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emailEdit, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.emailEdit, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.rememberText, "field 'rememberText'");
    target.rememberText = finder.castView(view, R.id.rememberText, "field 'rememberText'");
    view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'setLoginButtonClick'");
    target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the first one. A quick double tap therefore calls setLoginButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setLoginButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tickedImage, "field 'tickedImage' and method 'setTickedImageClick'");
    target.tickedImage = finder.castView(view, R.id.tickedImage, "field 'tickedImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setTickedImageClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.emailEditText = null;
    target.rememberText = null;
    target.loginButton = null;
    target.tickedImage = null;
  }
}
