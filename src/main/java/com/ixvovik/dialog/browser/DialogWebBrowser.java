/*
 * Shows an in-app web browser as a dialog fragment. It loads an address that the static instant
 * method sets beforehand, and home, back, forward and refresh buttons drive the WebView. A
 * WebViewClient subclass updates the header title as each page starts and finishes, and it enables
 * or greys out back and forward to match the history. A WebChromeClient feeds the progress bar.
 * Call instant before showing the fragment, because onCreateDialog reads the static homePage and
 * showURL.
 */
package com.ixvovik.dialog.browser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.view.DialogUtils;

public class DialogWebBrowser extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so the values set by instant are shared by every instance and remain after the
     * dialog closes. onCreateDialog also rewrites homePage in place when it adds a scheme.
     */
    private static String homePage = "";
    private static boolean showURL = true;
    private Dialog dialog;
    private Activity activity;

    private WebView wv;
    private ProgressBar pb;
    private TextView tvTitle;
    private ImageView ivHome, ivBack, ivNext, ivRefresh;

    /**
     * Only stores the start address and whether the header shows page addresses or a processing
     * text; it neither creates nor shows a dialog.
     */
    public static void instant(String homePage, boolean showURL) {
        DialogWebBrowser.homePage = homePage;
        DialogWebBrowser.showURL = showURL;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_web_browser);
        dialog.show();

        // Runs in this order because initTheme and initListener use the view fields that initUI
        // fills.
        initUI();
        initTheme();
        initListener();

        if (!homePage.startsWith("http://") && !homePage.startsWith("https://")) {
            homePage = "http://" + homePage;
        }
        wv.loadUrl(homePage);

        return dialog;
    }

    private void initUI() {
        wv = dialog.findViewById(R.id.wv);
        pb = dialog.findViewById(R.id.progress_bar);
        tvTitle = dialog.findViewById(R.id.tv_title);
        ivHome = dialog.findViewById(R.id.iv_home);
        ivBack = dialog.findViewById(R.id.iv_back);
        ivNext = dialog.findViewById(R.id.iv_next);
        ivRefresh = dialog.findViewById(R.id.iv_refresh);

        HeaderViewHelper.setup(
                activity,
                dialog.findViewById(R.id.header),
                R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        dismiss();
                    }
                },
                R.drawable.ic_share,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        // Shares the page currently shown, using its title and URL, rather than
                        // the home page.
                        IntentHelper.shareText(activity, wv.getTitle(), wv.getUrl());
                    }
                },
                showURL ? homePage : getString(R.string.processing)
        );

        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.getSettings().setSupportZoom(true);
        wv.setWebViewClient(new NewWebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // Each callback resets the bar to zero and then adds the reported progress, so the
                // bar shows the latest value out of 100; for example, a progress of 40 leaves it
                // at 40.
                pb.setVisibility(View.VISIBLE);
                pb.setProgress(0);
                pb.setMax(100);
                pb.incrementProgressBy(progress);

                // The bar stays visible until a callback reports exactly 100.
                if (progress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundHeader(activity, dialog.findViewById(R.id.header));
        ThemeHelper.setBackgroundFooter(activity, dialog.findViewById(R.id.footer));
        ThemeHelper.setProgressBar(activity, pb);
        ThemeHelper.setImageViewColor(activity, ivHome);
        ThemeHelper.setImageViewColor(activity, ivBack);
        ThemeHelper.setImageViewColor(activity, ivNext);
        ThemeHelper.setImageViewColor(activity, ivRefresh);
    }

    private void initListener() {
        ivHome.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);

        // Back and forward run without their own checks; onPageFinished disables those buttons
        // when the history does not allow the move.
        if (view.getId() == R.id.iv_home) {
            wv.loadUrl(homePage);
        } else if (view.getId() == R.id.iv_back) {
            wv.goBack();
        } else if (view.getId() == R.id.iv_next) {
            wv.goForward();
        } else if (view.getId() == R.id.iv_refresh) {
            wv.reload();
        }
    }

    private class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // With showURL false, the processing text is shown instead of the address until the
            // page finishes.
            tvTitle.setText(showURL ? url : getString(R.string.processing));
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Once loading ends, the page title replaces the address or the processing text.
            tvTitle.setText(wv.getTitle());

            // Re-evaluated after every finished load, so both buttons follow the current history;
            // a disabled button also gets the grey alpha from AlphaHelper.
            if (wv.canGoBack()) {
                ivBack.setEnabled(true);
                AlphaHelper.setAlphaNormal(ivBack);
            } else {
                ivBack.setEnabled(false);
                AlphaHelper.setAlphaGray(ivBack);
            }

            if (wv.canGoForward()) {
                ivNext.setEnabled(true);
                AlphaHelper.setAlphaNormal(ivNext);
            } else {
                ivNext.setEnabled(false);
                AlphaHelper.setAlphaGray(ivNext);
            }

            super.onPageFinished(view, url);
        }
    }

}
