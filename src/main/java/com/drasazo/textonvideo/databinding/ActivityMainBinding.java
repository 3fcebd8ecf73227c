/*
 * Binds the activity_main layout to typed view references. inflate turns the layout resource into
 * a view tree and hands its root to bind. bind looks up each required descendant by id and, only
 * when every one is found, builds an immutable holder whose public final fields expose those
 * views. If any lookup fails, bind stops at the first absent id and throws a NullPointerException
 * naming that resource, so a partly filled instance is never created. The root must be a
 * RelativeLayout, and getRoot returns that same root.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;
import com.ixvovik.view.roundedhorizontalprogress.RoundedHorizontalProgressBar;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot; bind casts the root
   * view to RelativeLayout and passes it in, so this is the same object as layoutParent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView ivAppLogoSplash;

  @NonNull
  public final ImageView ivMyFiles;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView ivPremiumSale;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final LinearLayout layoutMyFiles;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot refer
   * to one object.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutPremium;

  @NonNull
  public final RelativeLayout layoutPremiumSale;

  @NonNull
  public final LinearLayout layoutSettings;

  @NonNull
  public final RelativeLayout layoutSplash;

  /**
   * Typed as the third-party rounded progress bar, so the layout's view with this id must be that
   * class or bind fails with a ClassCastException.
   */
  @NonNull
  public final RoundedHorizontalProgressBar progressBarSplash;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppNameSplash;

  @NonNull
  public final TextView tvDescriptionSplash;

  @NonNull
  public final TextView tvMyFiles;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final TextView tvPremiumSale;

  @NonNull
  public final TextView tvSettings;

  /**
   * Held as a plain View, so a view of any class under this id satisfies bind.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; many arguments
   * share a type, so a swap in the argument order would still compile, and the order must match
   * the call at the end of bind exactly.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout footer,
      @NonNull RelativeLayout header, @NonNull ImageView iv1, @NonNull ImageView iv2,
      @NonNull ImageView iv3, @NonNull ImageView ivAppLogoSplash, @NonNull ImageView ivMyFiles,
      @NonNull ImageView ivPremium, @NonNull ImageView ivPremiumSale, @NonNull ImageView ivSettings,
      @NonNull RelativeLayout layout1, @NonNull LinearLayout layout2, @NonNull LinearLayout layout3,
      @NonNull FrameLayout layoutAd, @NonNull LinearLayout layoutMyFiles,
      @NonNull RelativeLayout layoutParent, @NonNull LinearLayout layoutPremium,
      @NonNull RelativeLayout layoutPremiumSale, @NonNull LinearLayout layoutSettings,
      @NonNull RelativeLayout layoutSplash,
      @NonNull RoundedHorizontalProgressBar progressBarSplash, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tvAppName,
      @NonNull TextView tvAppNameSplash, @NonNull TextView tvDescriptionSplash,
      @NonNull TextView tvMyFiles, @NonNull TextView tvPremium, @NonNull TextView tvPremiumSale,
      @NonNull TextView tvSettings, @NonNull View view1, @NonNull View viewLine) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.ivAppLogoSplash = ivAppLogoSplash;
    this.ivMyFiles = ivMyFiles;
    this.ivPremium = ivPremium;
    this.ivPremiumSale = ivPremiumSale;
    this.ivSettings = ivSettings;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layoutAd = layoutAd;
    this.layoutMyFiles = layoutMyFiles;
    this.layoutParent = layoutParent;
    this.layoutPremium = layoutPremium;
    this.layoutPremiumSale = layoutPremiumSale;
    this.layoutSettings = layoutSettings;
    this.layoutSplash = layoutSplash;
    this.progressBarSplash = progressBarSplash;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvAppName = tvAppName;
    this.tvAppNameSplash = tvAppNameSplash;
    this.tvDescriptionSplash = tvDescriptionSplash;
    this.tvMyFiles = tvMyFiles;
    this.tvPremium = tvPremium;
    this.tvPremiumSale = tvPremiumSale;
    this.tvSettings = tvSettings;
    this.view1 = view1;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to the constructor, which for instances built by inflate is the
    // inflated layout root, never the parent container.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false; passing parent still lets the root receive layout
    // params suited to that container, and attaching is done separately below so that bind
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root whether or not it was just attached.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    // Each lookup stores its id in id before searching, so when a break leaves the block, id names
    // exactly the first missing view in this order; for example, if only iv_2 and tv_3 are absent,
    // iv_1 is found, iv_2 fails, and the error names iv_2 without tv_3 ever being checked.
    missingId: {
      id = R.id.footer;
      // findChildViewById searches the root's descendants and returns null when none carries the
      // id; the generic result is cast to the local's type on assignment, so a view of the wrong
      // class throws ClassCastException here instead of breaking out.
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv_app_logo_splash;
      ImageView ivAppLogoSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogoSplash == null) {
        break missingId;
      }

      id = R.id.iv_my_files;
      ImageView ivMyFiles = ViewBindings.findChildViewById(rootView, id);
      if (ivMyFiles == null) {
        break missingId;
      }

      id = R.id.iv_premium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.iv_premium_sale;
      ImageView ivPremiumSale = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumSale == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.layout_1;
      RelativeLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_my_files;
      LinearLayout layoutMyFiles = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyFiles == null) {
        break missingId;
      }

      // The root itself fills layoutParent with no lookup, so a root that is not a RelativeLayout
      // throws ClassCastException here, after the earlier lookups have already passed.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_premium;
      LinearLayout layoutPremium = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremium == null) {
        break missingId;
      }

      id = R.id.layout_premium_sale;
      RelativeLayout layoutPremiumSale = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremiumSale == null) {
        break missingId;
      }

      id = R.id.layout_settings;
      LinearLayout layoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettings == null) {
        break missingId;
      }

      id = R.id.layout_splash;
      RelativeLayout layoutSplash = ViewBindings.findChildViewById(rootView, id);
      if (layoutSplash == null) {
        break missingId;
      }

      id = R.id.progress_bar_splash;
      RoundedHorizontalProgressBar progressBarSplash = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSplash == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_app_name_splash;
      TextView tvAppNameSplash = ViewBindings.findChildViewById(rootView, id);
      if (tvAppNameSplash == null) {
        break missingId;
      }

      id = R.id.tv_description_splash;
      TextView tvDescriptionSplash = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionSplash == null) {
        break missingId;
      }

      id = R.id.tv_my_files;
      TextView tvMyFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvMyFiles == null) {
        break missingId;
      }

      id = R.id.tv_premium;
      TextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tv_premium_sale;
      TextView tvPremiumSale = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumSale == null) {
        break missingId;
      }

      id = R.id.tv_settings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.view_1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root is cast again for the private root
      // field.
      return new ActivityMainBinding((RelativeLayout) rootView, footer, header, iv1, iv2, iv3,
          ivAppLogoSplash, ivMyFiles, ivPremium, ivPremiumSale, ivSettings, layout1, layout2,
          layout3, layoutAd, layoutMyFiles, layoutParent, layoutPremium, layoutPremiumSale,
          layoutSettings, layoutSplash, progressBarSplash, tv1, tv2, tv3, tvAppName,
          tvAppNameSplash, tvDescriptionSplash, tvMyFiles, tvPremium, tvPremiumSale, tvSettings,
          view1, viewLine);
    }
    // Turns the numeric id left by the failed lookup into its resource name in package:type/entry
    // form; for example, a missing iv_2 gives a message ending in com.drasazo.textonvideo:id/iv_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
