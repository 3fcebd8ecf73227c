/*
 * Turns the premium dialog layout into an object with one typed field per required view. Either
 * inflate method builds the view tree from R.layout.dialog_premium, can add it to a parent, and
 * passes the root to bind. bind looks up every required child by id. It returns a fully filled
 * instance only when every lookup succeeds; otherwise it throws with the name of the first id it
 * could not find. The nested welcome section is wrapped in its own ViewWelcomePremiumBinding, so
 * its views are reached through that object.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;

/**
 * Holds a final reference to each required view of the dialog. The constructor is private, so bind
 * is the only way to build an instance. A non-null instance therefore means every lookup succeeded
 * and no field is null.
 */
public final class DialogPremiumBinding implements ViewBinding {
    public final Button btContinue;
    public final ImageView ivClose;
    public final ImageView ivCover;
    public final RelativeLayout layoutBuy;
    public final RelativeLayout layoutCover;
    public final RelativeLayout layoutLifetime;
    public final RelativeLayout layoutMonthly;
    /**
     * Not found by id: bind uses the root view itself, cast to RelativeLayout. This field and
     * getRoot() return the same object.
     */
    public final RelativeLayout layoutParent;
    public final RelativeLayout layoutYearly;
    /**
     * Kept private and exposed through getRoot, which declares the RelativeLayout type rather than
     * the plain View of the ViewBinding interface, so callers need no cast.
     */
    private final RelativeLayout rootView;
    public final TextView tvLifetime;
    public final TextView tvLifetimeInfo;
    public final TextView tvLifetimePrice;
    public final TextView tvMonthly;
    public final TextView tvMonthlyInfo;
    public final TextView tvMonthlyPrice;
    public final TextView tvPremiumInfo1;
    public final TextView tvPremiumInfo2;
    public final TextView tvPremiumInfo3;
    public final TextView tvPremiumVersion;
    public final TextView tvPrivacyPolicy;
    public final TextView tvSubscriptionsTerms;
    public final TextView tvTermOfUse;
    public final TextView tvYearly;
    public final TextView tvYearlyInfo;
    public final TextView tvYearlyPrice;
    /**
     * The included welcome section is held as its own binding rather than as a raw View, so its
     * children are reached as welcomePremium's fields.
     */
    public final ViewWelcomePremiumBinding welcomePremium;

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Called only from bind. Most parameters share the type TextView or RelativeLayout, so
     * swapping two arguments would still compile and would silently link fields to the wrong
     * views. The argument order in bind must match this parameter list exactly.
     */
    private DialogPremiumBinding(RelativeLayout rootView, Button btContinue, ImageView ivClose, ImageView ivCover, RelativeLayout layoutBuy, RelativeLayout layoutCover, RelativeLayout layoutLifetime, RelativeLayout layoutMonthly, RelativeLayout layoutParent, RelativeLayout layoutYearly, TextView tvLifetime, TextView tvLifetimeInfo, TextView tvLifetimePrice, TextView tvMonthly, TextView tvMonthlyInfo, TextView tvMonthlyPrice, TextView tvPremiumInfo1, TextView tvPremiumInfo2, TextView tvPremiumInfo3, TextView tvPremiumVersion, TextView tvPrivacyPolicy, TextView tvSubscriptionsTerms, TextView tvTermOfUse, TextView tvYearly, TextView tvYearlyInfo, TextView tvYearlyPrice, ViewWelcomePremiumBinding welcomePremium) {
        this.rootView = rootView;
        this.btContinue = btContinue;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.layoutBuy = layoutBuy;
        this.layoutCover = layoutCover;
        this.layoutLifetime = layoutLifetime;
        this.layoutMonthly = layoutMonthly;
        this.layoutParent = layoutParent;
        this.layoutYearly = layoutYearly;
        this.tvLifetime = tvLifetime;
        this.tvLifetimeInfo = tvLifetimeInfo;
        this.tvLifetimePrice = tvLifetimePrice;
        this.tvMonthly = tvMonthly;
        this.tvMonthlyInfo = tvMonthlyInfo;
        this.tvMonthlyPrice = tvMonthlyPrice;
        this.tvPremiumInfo1 = tvPremiumInfo1;
        this.tvPremiumInfo2 = tvPremiumInfo2;
        this.tvPremiumInfo3 = tvPremiumInfo3;
        this.tvPremiumVersion = tvPremiumVersion;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvSubscriptionsTerms = tvSubscriptionsTerms;
        this.tvTermOfUse = tvTermOfUse;
        this.tvYearly = tvYearly;
        this.tvYearlyInfo = tvYearlyInfo;
        this.tvYearlyPrice = tvYearlyPrice;
        this.welcomePremium = welcomePremium;
    }

    /**
     * Inflates without a container: no parent supplies layout params for the root, and the result
     * is attached nowhere.
     */
    public static DialogPremiumBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogPremiumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, even when attaching, so the parent only supplies
        // LayoutParams for the root. The returned root is the layout's own top view, not the
        // parent. Attaching happens separately below.
        View root = inflater.inflate(R.layout.dialog_premium, parent, false);
        if (attachToParent) {
            // Passing attachToParent true with a null parent fails here with a
            // NullPointerException, before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each found view opens the next nested if, and only a view tree holding all of them reaches
     * the return. id is reassigned just before each lookup, so after the first null result it
     * still names the view that was missing. Lookups run in a fixed order, so when several views
     * are absent, only the first in this order is reported.
     */
    public static DialogPremiumBinding bind(View rootView) {
        int id = R.id.bt_continue;
        // A view that has this id but a different class makes the cast throw ClassCastException,
        // so the missing-id message below is not reached.
        Button btContinue = (Button) ViewBindings.findChildViewById(rootView, R.id.bt_continue);
        if (btContinue != null) {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_close);
            if (ivClose != null) {
                id = R.id.iv_cover;
                ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_cover);
                if (ivCover != null) {
                    id = R.id.layout_buy;
                    RelativeLayout layoutBuy = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_buy);
                    if (layoutBuy != null) {
                        id = R.id.layout_cover;
                        RelativeLayout layoutCover = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_cover);
                        if (layoutCover != null) {
                            id = R.id.layout_lifetime;
                            RelativeLayout layoutLifetime = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_lifetime);
                            if (layoutLifetime != null) {
                                id = R.id.layout_monthly;
                                RelativeLayout layoutMonthly = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_monthly);
                                if (layoutMonthly != null) {
                                    // ViewBindings.findChildViewById searches the root's children,
                                    // so the root is taken directly instead. This cast requires
                                    // the layout's top view to be a RelativeLayout.
                                    RelativeLayout layoutParent = (RelativeLayout) rootView;
                                    id = R.id.layout_yearly;
                                    RelativeLayout layoutYearly = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_yearly);
                                    if (layoutYearly != null) {
                                        id = R.id.tv_lifetime;
                                        TextView tvLifetime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_lifetime);
                                        if (tvLifetime != null) {
                                            id = R.id.tv_lifetime_info;
                                            TextView tvLifetimeInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_lifetime_info);
                                            if (tvLifetimeInfo != null) {
                                                id = R.id.tv_lifetime_price;
                                                TextView tvLifetimePrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_lifetime_price);
                                                if (tvLifetimePrice != null) {
                                                    id = R.id.tv_monthly;
                                                    TextView tvMonthly = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_monthly);
                                                    if (tvMonthly != null) {
                                                        id = R.id.tv_monthly_info;
                                                        TextView tvMonthlyInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_monthly_info);
                                                        if (tvMonthlyInfo != null) {
                                                            id = R.id.tv_monthly_price;
                                                            TextView tvMonthlyPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_monthly_price);
                                                            if (tvMonthlyPrice != null) {
                                                                id = R.id.tv_premium_info_1;
                                                                TextView tvPremiumInfo1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_premium_info_1);
                                                                if (tvPremiumInfo1 != null) {
                                                                    id = R.id.tv_premium_info_2;
                                                                    TextView tvPremiumInfo2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_premium_info_2);
                                                                    if (tvPremiumInfo2 != null) {
                                                                        id = R.id.tv_premium_info_3;
                                                                        TextView tvPremiumInfo3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_premium_info_3);
                                                                        if (tvPremiumInfo3 != null) {
                                                                            id = R.id.tv_premium_version;
                                                                            TextView tvPremiumVersion = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_premium_version);
                                                                            if (tvPremiumVersion != null) {
                                                                                id = R.id.tv_privacy_policy;
                                                                                TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_privacy_policy);
                                                                                if (tvPrivacyPolicy != null) {
                                                                                    id = R.id.tv_subscriptions_terms;
                                                                                    TextView tvSubscriptionsTerms = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_subscriptions_terms);
                                                                                    if (tvSubscriptionsTerms != null) {
                                                                                        id = R.id.tv_term_of_use;
                                                                                        TextView tvTermOfUse = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_term_of_use);
                                                                                        if (tvTermOfUse != null) {
                                                                                            id = R.id.tv_yearly;
                                                                                            TextView tvYearly = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_yearly);
                                                                                            if (tvYearly != null) {
                                                                                                id = R.id.tv_yearly_info;
                                                                                                TextView tvYearlyInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_yearly_info);
                                                                                                if (tvYearlyInfo != null) {
                                                                                                    id = R.id.tv_yearly_price;
                                                                                                    TextView tvYearlyPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_yearly_price);
                                                                                                    if (tvYearlyPrice != null) {
                                                                                                        id = R.id.welcome_premium;
                                                                                                        // Kept as a plain View here and turned into its
                                                                                                        // binding only in the return.
                                                                                                        // ViewWelcomePremiumBinding.bind can throw on its
                                                                                                        // own if the included layout lacks its required
                                                                                                        // views.
                                                                                                        View welcomePremium = ViewBindings.findChildViewById(rootView, R.id.welcome_premium);
                                                                                                        if (welcomePremium != null) {
                                                                                                            // The constructor's first argument is the root
                                                                                                            // again, cast the same way as layoutParent.
                                                                                                            return new DialogPremiumBinding((RelativeLayout) rootView, btContinue, ivClose, ivCover, layoutBuy, layoutCover, layoutLifetime, layoutMonthly, layoutParent, layoutYearly, tvLifetime, tvLifetimeInfo, tvLifetimePrice, tvMonthly, tvMonthlyInfo, tvMonthlyPrice, tvPremiumInfo1, tvPremiumInfo2, tvPremiumInfo3, tvPremiumVersion, tvPrivacyPolicy, tvSubscriptionsTerms, tvTermOfUse, tvYearly, tvYearlyInfo, tvYearlyPrice, ViewWelcomePremiumBinding.bind(welcomePremium));
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. getResourceName turns the saved id into
        // the "package:type/entry" form. For example, if tv_monthly is absent, every earlier
        // lookup succeeded and id was last set to R.id.tv_monthly, so the message ends with
        // ":id/tv_monthly".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never hold a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
