/*
 * Gives typed access to the views of the view_welcome_premium layout: a continue button, an image,
 * a scrolling popup, two text views and a KonfettiView from the konfetti library. The root
 * RelativeLayout is also exposed as layoutWelcomePremium. inflate inflates the layout unattached,
 * adds it to the parent when asked, and passes it to bind. bind requires every child to be present
 * and throws with the name of the first missing one.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public final class ViewWelcomePremiumBinding implements ViewBinding {
  /**
   * Returned by getRoot() and always the same object as layoutWelcomePremium.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btWelcomeContinue;

  @NonNull
  public final ImageView ivWelcomePremium;

  @NonNull
  public final ScrollView layoutPopup;

  @NonNull
  public final RelativeLayout layoutWelcomePremium;

  @NonNull
  public final TextView tvWelcomeCongratulations;

  @NonNull
  public final TextView tvWelcomePremiumUser;

  @NonNull
  public final KonfettiView welcomeKonfettiView;

  /**
   * Only called by bind after all six child lookups have succeeded, so none of the fields can be
   * null.
   */
  private ViewWelcomePremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btWelcomeContinue, @NonNull ImageView ivWelcomePremium,
      @NonNull ScrollView layoutPopup, @NonNull RelativeLayout layoutWelcomePremium,
      @NonNull TextView tvWelcomeCongratulations, @NonNull TextView tvWelcomePremiumUser,
      @NonNull KonfettiView welcomeKonfettiView) {
    this.rootView = rootView;
    this.btWelcomeContinue = btWelcomeContinue;
    this.ivWelcomePremium = ivWelcomePremium;
    this.layoutPopup = layoutPopup;
    this.layoutWelcomePremium = layoutWelcomePremium;
    this.tvWelcomeCongratulations = tvWelcomeCongratulations;
    this.tvWelcomePremiumUser = tvWelcomePremiumUser;
    this.welcomeKonfettiView = welcomeKonfettiView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWelcomePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWelcomePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_welcome_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order and the first one that returns null leaves the labelled block
   * with id still set to that view's id. For example, a layout lacking welcome_konfetti_view
   * passes all the earlier checks and then fails on the last one.
   */
  @NonNull
  public static ViewWelcomePremiumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_welcome_continue;
      Button btWelcomeContinue = ViewBindings.findChildViewById(rootView, id);
      if (btWelcomeContinue == null) {
        break missingId;
      }

      id = R.id.iv_welcome_premium;
      ImageView ivWelcomePremium = ViewBindings.findChildViewById(rootView, id);
      if (ivWelcomePremium == null) {
        break missingId;
      }

      id = R.id.layout_popup;
      ScrollView layoutPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopup == null) {
        break missingId;
      }

      // The root stands in for layoutWelcomePremium without a lookup; binding a non-RelativeLayout
      // root throws a ClassCastException.
      RelativeLayout layoutWelcomePremium = (RelativeLayout) rootView;

      id = R.id.tv_welcome_congratulations;
      TextView tvWelcomeCongratulations = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeCongratulations == null) {
        break missingId;
      }

      id = R.id.tv_welcome_premium_user;
      TextView tvWelcomePremiumUser = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomePremiumUser == null) {
        break missingId;
      }

      id = R.id.welcome_konfetti_view;
      KonfettiView welcomeKonfettiView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeKonfettiView == null) {
        break missingId;
      }

      // The cast root is passed twice, as rootView and as layoutWelcomePremium.
      return new ViewWelcomePremiumBinding((RelativeLayout) rootView, btWelcomeContinue,
          ivWelcomePremium, layoutPopup, (RelativeLayout) rootView, tvWelcomeCongratulations,
          tvWelcomePremiumUser, welcomeKonfettiView);
    }
    // Only reached after a failed lookup, and it converts the stored id into a resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
