/*
 * Shows a web page in a full dialog with a header, a progress bar and a footer of home, back,
 * forward and refresh buttons. onCreateDialog reads the start address and the show-address flag
 * from the fragment arguments and builds the dialog. It then wires views, theme and listeners
 * before loading the first page. The WebViewClient subclass keeps the header title and the back
 * and forward buttons in step with the WebView's history, the chrome client drives the progress
 * bar, and the fragment itself handles the footer clicks.
 */
package com.valdelix.dialog.browser;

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

import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.helper.AlphaHelper;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.IntentHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.DialogUtils;

public class DialogWebBrowser extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;

    private WebView wv;
    private String homePage;
    /**
     * When true the header shows the address while a page loads; otherwise it shows the processing
     * string until the page title replaces it.
     */
    private boolean showURL;
    private ProgressBar pb;
    private TextView tvTitle;
    private ImageView ivHome;
    private ImageView ivBack;
    private ImageView ivNext;
    private ImageView ivRefresh;

    /**
     * The framework uses this to re-create the fragment; used directly it sets no arguments, and
     * requireArguments in onCreateDialog then throws IllegalStateException.
     */
    public DialogWebBrowser() {
    }

    public DialogWebBrowser(String homePage, boolean showURL) {
        this.homePage = homePage;
        this.showURL = showURL;
        // in the arguments too: the system re-creates the dialog with the constructor above after a rotation
        Bundle arguments = new Bundle();
        arguments.putString("homePage", homePage);
        arguments.putBoolean("showURL", showURL);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        homePage = requireArguments().getString("homePage");
        showURL = requireArguments().getBoolean("showURL");
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        // The content view must be set before initUI, because every findViewById there searches
        // this layout.
        dialog.setContentView(R.layout.dialog_web_browser);

        dialog.show();

        // Order matters: initTheme and initListener use the views that initUI assigns.
        initUI();
        initTheme();
        initListener();

        if (!(homePage.startsWith("http://") || homePage.startsWith("https://"))) {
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

        // The title is taken from homePage before the scheme prefix is added, so with showURL it
        // shows the address as passed in. The right-hand icon passes the current page's title and
        // URL to IntentHelper.shareText.
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header),
                R.drawable.ic_arrow_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        dismiss();
                    }
                }, R.drawable.ic_send, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);

                        IntentHelper.shareText(activity, wv.getTitle(), wv.getUrl());
                    }
                }, showURL ? homePage : getString(R.string.processing));

        // JavaScript and zoom apply to every page loaded here; with a WebViewClient set, links
        // open inside this WebView.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.getSettings().setSupportZoom(true);
        wv.setWebViewClient(new NewWebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            // Resets the bar to 0 and then adds the reported percentage, so it shows exactly
            // progress out of 100; for example, 40 gives 40/100. At 100 the bar is hidden, and the
            // next change makes it visible again.
            public void onProgressChanged(WebView view, int progress) {
                pb.setVisibility(View.VISIBLE);
                pb.setProgress(0);
                pb.setMax(100);
                pb.incrementProgressBy(progress);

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

    /**
     * Updates the header at both ends of a load, but updates the back and forward buttons only
     * when a load finishes.
     */
    private class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            tvTitle.setText(showURL ? url : getString(R.string.processing));

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After a load the header switches to the page's own title, whatever showURL says.
            tvTitle.setText(wv.getTitle());

            // Each button is enabled and drawn at normal alpha only when the history allows that
            // step; otherwise it is disabled and grayed.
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

    /**
     * All four footer buttons share this handler and are told apart by view id; home goes to the
     * prefixed homePage, not to the last visited page.
     */
    @Override
    public void onClick(View v) {
        AnimationHelper.setAnimationClick(v);

        if (v.getId() == R.id.iv_home) {
            wv.loadUrl(homePage);
        } else if (v.getId() == R.id.iv_back) {
            wv.goBack();
        } else if (v.getId() == R.id.iv_next) {
            wv.goForward();
        } else if (v.getId() == R.id.iv_refresh) {
            wv.reload();
        }
    }
}
