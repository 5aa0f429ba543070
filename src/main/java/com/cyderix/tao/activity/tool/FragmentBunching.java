/*
 * Hosts a WebView that loads the logged-in account's B2B URL after writing the login token and
 * equipment number into its cookies. The page is reloaded only when the account content object
 * changes, which onVisibleLoad and initData both check. PageWebViewClient keeps links on the same
 * host inside the view, hands car-detail links to SchemeRouter, and sends other links to external
 * apps. A load error marks the WebView with a tag, so the page reloads the next time the fragment
 * becomes visible. The hosting activity's back key steps through web history through
 * isLoadingEnabled.
 */
package com.cyderix.tao.activity.tool;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseFragment;
import com.cyderix.tao.entity.EntityJs;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.util.SchemeRouter;

public class FragmentBunching extends BaseFragment {

    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bunching;
    }

    @Override
    protected void initView(View rootView) {
        progressBar = (ProgressBar) findView(rootView, R.id.frg_bunching_pb);
        webView = (WebView) findView(rootView, R.id.frg_bunching_wv);

        //web页面点击超链接 仍在本WebView页面响应

        webView.setWebViewClient(new PageWebViewClient());

        // Files the page asks to download are passed to whatever app handles the URL. NEW_TASK is
        // set on the intent, and it is started without a catch.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true); // Turn on JavaScript / 开启JavaScript
        settings.setSupportZoom(false); // Hide zoom / 隐藏缩放
        settings.setDomStorageEnabled(true);
        // Caching, DOM storage and file access let the page keep its own data between loads.
        settings.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath()); // Set cache path / 设置缓存目录
        settings.setAllowFileAccess(true); // Allow file access / 允许访问文件
        settings.setAppCacheEnabled(true); // Enable application cache / 开启应用缓存

        // Page scripts can call the methods of EntityJs through the global object named
        // "listener".
        webView.addJavascriptInterface(new EntityJs(getActivity()), "listener");

        WebChromeClient wvcc = new WebChromeClient() {
            /**
             * 获得网页的加载进度并显示
             * @param view
             * @param newProgress 0-100
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress values from 0 to 100 go straight into the progress bar that
                // onPageStarted shows.
                setProgress(newProgress);
            }
        };
        webView.setWebChromeClient(wvcc);
    }


    /*******************   常量与变量 ********************/
    private EntityLoginInfo.EntityAccountContent accountContent;

    @Override
    public void initData() {
        // Starts the first load immediately, without waiting for a visibility callback.
        onVisibleLoad();
    }

    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        EntityLoginInfo info = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
        if(info != null && info.getAccountContent() != null && (accountContent == null || accountContent != info.getAccountContent())) {
            final String b2BUrl = info.getAccountContent().getB2BUrl();
            // accountContent is recorded only when a load actually starts, so if the URL is empty
            // or the view is gone, a later call tries again.
            if(!TextUtils.isEmpty(b2BUrl) && webView != null) {
                accountContent = info.getAccountContent();
                syncCookies(b2BUrl);
                clearErrorTag();
                webView.loadUrl(b2BUrl);
            }
        }
    }

    /**
     * 设置登录相关数据到 Cookie
     */
    private void syncCookies(final String b2bUrl) {
        try {
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();

            // token
            EntityLoginInfo info = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
            if (info != null) {
                cookieManager.setCookie(b2bUrl, "token=" + info.getToken());
            }
            // deviceId
            if (ReqManager.getInstance().getEquipmentNumber() != null) {
                cookieManager.setCookie(b2bUrl, "EquipmentNumber=" + ReqManager.getInstance().getEquipmentNumber());
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            ToastUtil.log("Net: webView.syncCookie failed", e.toString());
        }
    }

    @Override
    public boolean isLoadingEnabled() {
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.isLoadingEnabled();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(webView != null) {
            // The WebView is destroyed and cleared with the view. accountContent is also reset, so
            // a recreated view loads the page again.
            webView.destroy();
            webView = null;
        }
        accountContent = null;
    }

    private void clearErrorTag (){
        if(webView != null) webView.setTag(null);
    }

    /**
     * True only when the URL's host equals the host of the current account's B2B URL, ignoring
     * case. It is false when there is no account URL or when either URL has no host.
     */
    private boolean isTrustedUrl(String url) {
        String base = accountContent != null ? accountContent.getB2BUrl() : null;
        if (TextUtils.isEmpty(base)) return false;
        String host = Uri.parse(base).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && webView != null) {
            // A non-null tag means onReceivedError ran, so becoming visible again retries the page
            // and then clears the mark.
            Object tag = webView.getTag();
            if(tag != null) {
                webView.reload();
                clearErrorTag();
            }
        }
    }

    /*************    Utils     *************/
    // 回退，如果适用
    public boolean goBackIfPossible() {
        if(webView != null && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return false;
    }

    private void showProgress() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void setProgress(int p) {
        progressBar.setProgress(p);
    }

    private class PageWebViewClient extends WebViewClient {

        /**
         * Set when a load error is reported.
         */
        private boolean errorOccurred = false;

        public PageWebViewClient() {
            super();
            errorOccurred = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 调用拨号程序
            if (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // 选中规则继续向下执行
            else {
                // Car-detail links go to SchemeRouter. Same-host links load in this view, and
                // everything else leaves the app.
                if (SchemeRouter.getInstance().isOpenCarDetailUrl(url)) {
                    SchemeRouter.getInstance().handle(getActivity(), url);
                } else if (isTrustedUrl(url)) {
                    view.loadUrl(url);
                } else {
                    // Other sites open outside the app; a link no app can open is ignored.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
            // Always true, so the WebView never navigates on its own; the only in-view navigation
            // is the explicit loadUrl above.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            errorOccurred = true;
            // Replaces the page body with a short message and tags the view, so setUserVisibleHint
            // reloads it later.
            view.loadUrl("javascript:document.body.innerHTML=\"" + "Page NO FOUND！" + "\"");
            view.setTag("ERROR");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
            // 证书无效时不再继续加载
            handler.cancel();
            error.getCertificate();
        }
    }
}
