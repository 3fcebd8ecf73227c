/*
 * Binds the subscription dialog layout to typed fields: inflate() creates the view tree from
 * R.layout.dialog_subscription, and bind() resolves each child view by id before handing them all
 * to the private constructor. Lookups run in a fixed order and stop at the first absent view,
 * whose resource name goes into a NullPointerException, so no partly bound instance is ever
 * created. The root RelativeLayout is returned by getRoot() and is also stored as layoutParent.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;

public final class DialogSubscriptionBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot(); the same object is also published as layoutParent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RelativeLayout layoutBuy;

  @NonNull
  public final RelativeLayout layoutCover;

  @NonNull
  public final RelativeLayout layoutLifetime;

  @NonNull
  public final RelativeLayout layoutMonthly;

  /**
   * Not a child view: bind() fills this with the root view cast to RelativeLayout, so it is the
   * same instance that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutYearly;

  @NonNull
  public final TextView tvLifetime;

  @NonNull
  public final TextView tvLifetimePrice;

  @NonNull
  public final TextView tvMonthly;

  @NonNull
  public final TextView tvMonthlyPrice;

  @NonNull
  public final TextView tvOnetimePayment;

  @NonNull
  public final TextView tvPremiumInfo1;

  @NonNull
  public final TextView tvPremiumInfo2;

  @NonNull
  public final TextView tvPremiumInfo3;

  @NonNull
  public final TextView tvPremiumVersion;

  @NonNull
  public final TextView tvRenewPerMonth;

  @NonNull
  public final TextView tvRenewPerYear;

  @NonNull
  public final TextView tvSubscriptionsTerms;

  @NonNull
  public final TextView tvYearly;

  @NonNull
  public final TextView tvYearlyPrice;

  /**
   * Private, so instances come only from bind(), directly or through inflate(), which has checked
   * every view first. Many parameters share a type, so a swapped argument in the call at the end
   * of bind() would still compile but bind the wrong view.
   */
  private DialogSubscriptionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivCover, @NonNull RelativeLayout layoutBuy,
      @NonNull RelativeLayout layoutCover, @NonNull RelativeLayout layoutLifetime,
      @NonNull RelativeLayout layoutMonthly, @NonNull RelativeLayout layoutParent,
      @NonNull RelativeLayout layoutYearly, @NonNull TextView tvLifetime,
      @NonNull TextView tvLifetimePrice, @NonNull TextView tvMonthly,
      @NonNull TextView tvMonthlyPrice, @NonNull TextView tvOnetimePayment,
      @NonNull TextView tvPremiumInfo1, @NonNull TextView tvPremiumInfo2,
      @NonNull TextView tvPremiumInfo3, @NonNull TextView tvPremiumVersion,
      @NonNull TextView tvRenewPerMonth, @NonNull TextView tvRenewPerYear,
      @NonNull TextView tvSubscriptionsTerms, @NonNull TextView tvYearly,
      @NonNull TextView tvYearlyPrice) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.layoutBuy = layoutBuy;
    this.layoutCover = layoutCover;
    this.layoutLifetime = layoutLifetime;
    this.layoutMonthly = layoutMonthly;
    this.layoutParent = layoutParent;
    this.layoutYearly = layoutYearly;
    this.tvLifetime = tvLifetime;
    this.tvLifetimePrice = tvLifetimePrice;
    this.tvMonthly = tvMonthly;
    this.tvMonthlyPrice = tvMonthlyPrice;
    this.tvOnetimePayment = tvOnetimePayment;
    this.tvPremiumInfo1 = tvPremiumInfo1;
    this.tvPremiumInfo2 = tvPremiumInfo2;
    this.tvPremiumInfo3 = tvPremiumInfo3;
    this.tvPremiumVersion = tvPremiumVersion;
    this.tvRenewPerMonth = tvRenewPerMonth;
    this.tvRenewPerYear = tvRenewPerYear;
    this.tvSubscriptionsTerms = tvSubscriptionsTerms;
    this.tvYearly = tvYearly;
    this.tvYearlyPrice = tvYearlyPrice;
  }

  /**
   * Returns the same view that was passed to bind().
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment; the caller must place getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, because attaching through the inflater
    // would return the parent instead of the new root. The manual addView keeps bind() working on
    // the layout's own root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup leaves id set to that view's id and breaks out of this labeled block to
    // the error path below; a fully successful pass returns from inside the block and never
    // reaches it. For example, if layout_cover is absent, id still holds R.id.layout_cover and the
    // exception names it, even when later views are missing too. The order of lookups therefore
    // decides which id gets reported.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layout_buy;
      RelativeLayout layoutBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuy == null) {
        break missingId;
      }

      id = R.id.layout_cover;
      RelativeLayout layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.layout_lifetime;
      RelativeLayout layoutLifetime = ViewBindings.findChildViewById(rootView, id);
      if (layoutLifetime == null) {
        break missingId;
      }

      id = R.id.layout_monthly;
      RelativeLayout layoutMonthly = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthly == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so it has no null check; a root that is
      // not a RelativeLayout throws ClassCastException here instead of the NullPointerException
      // below.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_yearly;
      RelativeLayout layoutYearly = ViewBindings.findChildViewById(rootView, id);
      if (layoutYearly == null) {
        break missingId;
      }

      id = R.id.tv_lifetime;
      TextView tvLifetime = ViewBindings.findChildViewById(rootView, id);
      if (tvLifetime == null) {
        break missingId;
      }

      id = R.id.tv_lifetime_price;
      TextView tvLifetimePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvLifetimePrice == null) {
        break missingId;
      }

      id = R.id.tv_monthly;
      TextView tvMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthly == null) {
        break missingId;
      }

      id = R.id.tv_monthly_price;
      TextView tvMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.tv_onetime_payment;
      TextView tvOnetimePayment = ViewBindings.findChildViewById(rootView, id);
      if (tvOnetimePayment == null) {
        break missingId;
      }

      id = R.id.tv_premium_info_1;
      TextView tvPremiumInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_premium_info_2;
      TextView tvPremiumInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_premium_info_3;
      TextView tvPremiumInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumInfo3 == null) {
        break missingId;
      }

      id = R.id.tv_premium_version;
      TextView tvPremiumVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumVersion == null) {
        break missingId;
      }

      id = R.id.tv_renew_per_month;
      TextView tvRenewPerMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewPerMonth == null) {
        break missingId;
      }

      id = R.id.tv_renew_per_year;
      TextView tvRenewPerYear = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewPerYear == null) {
        break missingId;
      }

      id = R.id.tv_subscriptions_terms;
      TextView tvSubscriptionsTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionsTerms == null) {
        break missingId;
      }

      id = R.id.tv_yearly;
      TextView tvYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvYearly == null) {
        break missingId;
      }

      id = R.id.tv_yearly_price;
      TextView tvYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the private root
      // field, the same object as layoutParent.
      return new DialogSubscriptionBinding((RelativeLayout) rootView, ivClose, ivCover, layoutBuy,
          layoutCover, layoutLifetime, layoutMonthly, layoutParent, layoutYearly, tvLifetime,
          tvLifetimePrice, tvMonthly, tvMonthlyPrice, tvOnetimePayment, tvPremiumInfo1,
          tvPremiumInfo2, tvPremiumInfo3, tvPremiumVersion, tvRenewPerMonth, tvRenewPerYear,
          tvSubscriptionsTerms, tvYearly, tvYearlyPrice);
    }
    // Only reachable through a break above; getResourceName turns the stored numeric id into its
    // full resource name, so the message identifies which element the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown during bind, not on a later field access, so a layout that does not match this
    // binding surfaces at once.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
