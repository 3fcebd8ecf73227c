/*
 * Binds the sale version of the premium dialog (R.layout.dialog_premium_sale) to typed view
 * fields. The two inflate methods build the view tree, can add it to a parent, and pass the root
 * to bind. bind finds each required child by id in a fixed order. It either returns a complete
 * instance or throws, naming the first id it could not find. The welcome section is wrapped in a
 * nested ViewWelcomePremiumBinding.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and
 * non-null once an instance exists.
 */
public final class DialogPremiumSaleBinding implements ViewBinding {
    public final Button btContinue;
    public final ImageView ivClose;
    public final ImageView ivCover;
    public final RelativeLayout layoutBuy;
    /**
     * Unlike the other container fields, this one is a LinearLayout. If the layout's view with
     * this id changes type, the cast in bind fails with ClassCastException.
     */
    public final LinearLayout layoutChild;
    public final RelativeLayout layoutCover;
    /**
     * This is the root view itself, not the result of a child lookup, so it is the same object
     * getRoot() returns.
     */
    public final RelativeLayout layoutParent;
    public final RelativeLayout layoutYearly;
    private final RelativeLayout rootView;
    public final TextView tvPremiumInfo;
    public final TextView tvRemainingTime;
    public final TextView tvRenewPerYear;
    public final TextView tvSubscriptionsTerms;
    public final TextView tvYearly;
    public final TextView tvYearly50Off;
    public final TextView tvYearlyPrice;
    public final TextView tvYearlyPriceDiscount;
    public final ViewWelcomePremiumBinding welcomePremium;

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * The argument order must match the parameter list exactly. Adjacent parameters such as
     * tvYearlyPrice and tvYearlyPriceDiscount share a type, so a swap would compile and wire the
     * wrong views.
     */
    private DialogPremiumSaleBinding(RelativeLayout rootView, Button btContinue, ImageView ivClose, ImageView ivCover, RelativeLayout layoutBuy, LinearLayout layoutChild, RelativeLayout layoutCover, RelativeLayout layoutParent, RelativeLayout layoutYearly, TextView tvPremiumInfo, TextView tvRemainingTime, TextView tvRenewPerYear, TextView tvSubscriptionsTerms, TextView tvYearly, TextView tvYearly50Off, TextView tvYearlyPrice, TextView tvYearlyPriceDiscount, ViewWelcomePremiumBinding welcomePremium) {
        this.rootView = rootView;
        this.btContinue = btContinue;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.layoutBuy = layoutBuy;
        this.layoutChild = layoutChild;
        this.layoutCover = layoutCover;
        this.layoutParent = layoutParent;
        this.layoutYearly = layoutYearly;
        this.tvPremiumInfo = tvPremiumInfo;
        this.tvRemainingTime = tvRemainingTime;
        this.tvRenewPerYear = tvRenewPerYear;
        this.tvSubscriptionsTerms = tvSubscriptionsTerms;
        this.tvYearly = tvYearly;
        this.tvYearly50Off = tvYearly50Off;
        this.tvYearlyPrice = tvYearlyPrice;
        this.tvYearlyPriceDiscount = tvYearlyPriceDiscount;
        this.welcomePremium = welcomePremium;
    }

    public static DialogPremiumSaleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogPremiumSaleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only so the root gets the right LayoutParams; attaching is left to
        // the addView call below. The returned root is the layout's own top view.
        View root = inflater.inflate(R.layout.dialog_premium_sale, parent, false);
        if (attachToParent) {
            // With attachToParent true and parent null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id always holds the id of the most recent lookup. If a lookup comes back null, the nested
     * ifs fall through to the throw with that id. For example, if only tv_yearly_50_off is
     * missing, the chain stops at that lookup and the message names it.
     */
    public static DialogPremiumSaleBinding bind(View rootView) {
        int id = R.id.bt_continue;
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
                        id = R.id.layout_child;
                        LinearLayout layoutChild = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_child);
                        if (layoutChild != null) {
                            id = R.id.layout_cover;
                            RelativeLayout layoutCover = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_cover);
                            if (layoutCover != null) {
                                // The root is cast directly because the child lookup does not
                                // examine the root itself. A root that is not a RelativeLayout
                                // fails here.
                                RelativeLayout layoutParent = (RelativeLayout) rootView;
                                id = R.id.layout_yearly;
                                RelativeLayout layoutYearly = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_yearly);
                                if (layoutYearly != null) {
                                    id = R.id.tv_premium_info;
                                    TextView tvPremiumInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_premium_info);
                                    if (tvPremiumInfo != null) {
                                        id = R.id.tv_remaining_time;
                                        TextView tvRemainingTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_remaining_time);
                                        if (tvRemainingTime != null) {
                                            id = R.id.tv_renew_per_year;
                                            TextView tvRenewPerYear = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_renew_per_year);
                                            if (tvRenewPerYear != null) {
                                                id = R.id.tv_subscriptions_terms;
                                                TextView tvSubscriptionsTerms = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_subscriptions_terms);
                                                if (tvSubscriptionsTerms != null) {
                                                    id = R.id.tv_yearly;
                                                    TextView tvYearly = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_yearly);
                                                    if (tvYearly != null) {
                                                        id = R.id.tv_yearly_50_off;
                                                        TextView tvYearly50Off = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_yearly_50_off);
                                                        if (tvYearly50Off != null) {
                                                            id = R.id.tv_yearly_price;
                                                            TextView tvYearlyPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_yearly_price);
                                                            if (tvYearlyPrice != null) {
                                                                id = R.id.tv_yearly_price_discount;
                                                                TextView tvYearlyPriceDiscount = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_yearly_price_discount);
                                                                if (tvYearlyPriceDiscount != null) {
                                                                    id = R.id.welcome_premium;
                                                                    View welcomePremium = ViewBindings.findChildViewById(rootView, R.id.welcome_premium);
                                                                    if (welcomePremium != null) {
                                                                        // The nested welcome binding is created last, so a
                                                                        // failure inside its own bind surfaces only after
                                                                        // all of this dialog's views were found.
                                                                        return new DialogPremiumSaleBinding((RelativeLayout) rootView, btContinue, ivClose, ivCover, layoutBuy, layoutChild, layoutCover, layoutParent, layoutYearly, tvPremiumInfo, tvRemainingTime, tvRenewPerYear, tvSubscriptionsTerms, tvYearly, tvYearly50Off, tvYearlyPrice, tvYearlyPriceDiscount, ViewWelcomePremiumBinding.bind(welcomePremium));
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
        // Converts the saved id to its "package:type/entry" resource name for the message.
        // Throwing keeps callers from ever receiving a binding with null fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
