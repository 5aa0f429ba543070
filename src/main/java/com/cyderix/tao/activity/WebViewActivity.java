/*
 * Hosts a WebView that shows a page URL taken from the launching Intent, with a title bar, a
 * progress bar, an optional call button and a share action. initViews configures the WebView and
 * its clients. initData, which handleNewIntent also reruns, reads the extras through
 * parseIntentExtras, seeds cookies for report pages, loads the URL and creates the image cache
 * directory. On report pages PageViewClient injects script that hands the page HTML to the
 * "listener" JavaScript object. The EventBus subscribers parse meta data on a background thread
 * and apply it on the main thread, and onBackKeyPressed then reads that data. Sharing runs from
 * onRightClick through the share popup to onShareSelected and the UMShareListener callbacks.
 */
package com.cyderix.tao.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.util.Md5Util;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.tool.keepfit.KeepFitReportActivity;
import com.cyderix.tao.activity.tool.market.ShareStyleSelectActivity;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityJs;
import com.cyderix.tao.entity.EntityMetaContent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.entity.resp.RespGetMicoMarketResult;
import com.cyderix.tao.util.GalleryManager;
import com.cyderix.tao.util.StoragePaths;
import com.cyderix.tao.util.FileUtils;
import com.cyderix.tao.util.SchemeRouter;
import com.cyderix.tao.util.NetworkUtil;
import com.cyderix.tao.util.ShareHelper;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.widget.SharePopupWindow;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

public class WebViewActivity extends BaseActivity implements SharePopupWindow.OnShareSelectListener {

    private ProgressBar progressBar;
    private ImageView phoneImage;
    private String phoneNumber;
    /**
     * Holds either a drawable resource id or a String URL or file path, chosen in onRightClick, so
     * it is typed as Object.
     */
    Object shareImage;
    /**
     * Defaults to -999 when the extra is missing; only the value 200 has an effect, in closeView.
     */
    private int finishToPage;
    private String redirectType;
    /**
     * Default share text prefix. parseIntentExtras replaces it with subPageState when that extra
     * is present, or with param2 for ad and activity redirects. onShareSelected uses it as the
     * share description.
     */
    private String hp35Str = "快马车市最新活动链接:";
    /**
     * Page title from the Intent; parseIntentExtras falls back to "详情" when it is empty.
     */
    private String subPageState;
    private String shareTitle;
    private String shareUrl;
    private RelativeLayout webContainer;
    /**
     * Created in initData and deleted in closeView, so cached page snapshots last only while the
     * page is open.
     */
    private File cacheDir;
    private String imageFileName;
    private File imageFile;
    /**
     * Channel of the last share selection. It is reset to -1 once a share is logged, so the same
     * selection is logged at most once.
     */
    private int shareChannel;
    private int logType = 4;
    private int logSource = 1;
    /**
     * Null until the first parsed meta event arrives. While it is null, onBackKeyPressed on report
     * pages falls through and returns false.
     */
    private EntityMetaContent metaContent;

    private String url;
    private String companyName;
    private String shareImageUrl;
    private WebView webView;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventMetaContent(EntityMetaContent event){
        // Called on the main thread because it updates the title bar; a null event leaves the
        // current title in place.
        metaContent = event;
        if(metaContent!=null){
            setupTitleBar(metaContent.getTitle());
        }
    }

    /**
     * 解析h5页面的meta数据，并通过EventBus发布解析结果
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void eventParseMeta(EntityEvent.EventParseMeta event) {
        if (event != null) {
            // Runs on a background thread so parsing the page HTML stays off the main thread;
            // eventMetaContent receives the reposted result on the main thread.
            EntityMetaContent entityMetaContent =  EntityMetaContent.parseMetaData(event.getContent());
            EventBus.getDefault().post(entityMetaContent);
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateCheckReportEvent(EntityEvent.EventUpdateCheckReport event){
        // Calls super.finish directly to bypass this class's finish override, which would
        // otherwise try back navigation or closeView first.
        super.finish();
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getWBReportPicEvent(EntityEvent.EventWBReportPic event){
        if(event!=null){
            // Opens the report screen with the image URL carried by the event.
            KeepFitReportActivity.start(this,event.getImgUrl());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_webview);

    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        // setIntent must run before initData because parseIntentExtras reads getIntent(); without
        // it the old extras would be parsed again.
        setIntent(intent);
        initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        webView = (WebView) findView(R.id.webView);
        // The parent is kept so closeView and onDestroy can detach the WebView before destroying
        // it.
        webContainer = (RelativeLayout) webView.getParent();
        phoneImage = (ImageView) findView(R.id.phone_image);

        progressBar = (ProgressBar) findView(R.id.wv_pb);
        webView.setWebViewClient(new PageViewClient());

        // Downloads are not handled in the WebView; the URL is handed to another app with
        // ACTION_VIEW, which needs NEW_TASK here.
        webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // The name "listener" must match window.listener in the script that onPageFinished
        // injects.
        webView.addJavascriptInterface(new EntityJs(this), "listener");

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards load progress to the progress bar that PageViewClient shows and hides.
                updateProgress(newProgress);
            }
        };
        webView.setWebChromeClient(chromeClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the WebView draw the whole document instead of only the visible part, which
            // matters when the view is rendered into an image.
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    private void parseIntentExtras() {

        finishToPage = getIntent().getIntExtra("finish_to_page", -999);
        redirectType = getIntent().getStringExtra("redirect_type");
        subPageState = getIntent().getStringExtra("selected_sub_page_state");
        if(TextUtils.isEmpty(subPageState))
            subPageState = "详情";
        else
            hp35Str = subPageState;

        if("redirect_ad".equals(redirectType) || "redirect_activity".equals(redirectType)){
            // For ad and activity redirects this overrides hp35Str even when subPageState was set,
            // and the result may be null.
            hp35Str = getIntent().getStringExtra("selected_sub_page_param2");
        }

        phoneNumber = getIntent().getStringExtra("user_phone_number");
        // The call button is shown only when a phone number was passed. A tap asks for
        // confirmation to dial and also reports phone2 and phone3 through reqGetAddCarFollow.
        if(TextUtils.isEmpty(phoneNumber)){
            phoneImage.setVisibility(View.GONE);
        }else{
            phoneImage.setVisibility(View.VISIBLE);
            final String phone2 = getIntent().getStringExtra("user_phone_number2");
            final String phone3 = getIntent().getStringExtra("user_phone_number3");
            phoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(phoneNumber);
                    ReqManager.getInstance().reqGetAddCarFollow(phone2, phone3, 1, 0, requestCallback);
                }
            });
        }

        shareImageUrl = getIntent().getStringExtra("selected_sub_page_param3");
        url = getIntent().getStringExtra("selected_sub_page_param");
        if(TextUtils.isEmpty(url)){
            // An empty URL goes through the finish override; url stays empty, so initData skips
            // loading.
            finish();
        }else{
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            companyName = getIntent().getStringExtra("micro_show_company_full_name");
            shareTitle = getIntent().getStringExtra("selected_sub_page_share_title");
            shareUrl = getIntent().getStringExtra("selected_sub_page_share_url");
            // The title bar is set only for a valid URL, and redirectType must already be read
            // because setupTitleBar branches on it.
            setupTitleBar(subPageState);
        }
    }


    @Override
    public void initData() {
        // Skips setup when parseIntentExtras or an earlier call has already started finishing the
        // activity.
        if (!isFinishing()) {
            parseIntentExtras();

            if (!TextUtils.isEmpty(url)) {
                if("redirect_online_check_report".equals(redirectType)){
                    String phone2 = getIntent().getStringExtra("user_phone_number2");
                    String phone3 = getIntent().getStringExtra("user_phone_number3");
                    // Cookies are written before loadUrl so the first request for the report page
                    // already carries them.
                    syncCookie(url,phone2,phone3);
                }
                webView.loadUrl(url);
                cacheDir = new File(StoragePaths.IMAGE_CACHE_DIR);
                if (!cacheDir.exists()) {
                    // mkdir creates only the last directory level, so this relies on the parent
                    // path already existing.
                    cacheDir.mkdir();
                }
            }
        }
    }

    /**
     * 同步附加信息
     */
    private void syncCookie(String url,String value2,String value3) {
        try {
            // Clears all session and persistent cookies before setting one. An empty value2
            // becomes "0", so the check below always passes. Example: value2 "12" and value3 "a"
            // give the cookie string "addjson12=a". Any exception is only logged, and the page
            // still loads.
            CookieSyncManager.createInstance(this);
            CookieManager cookie = CookieManager.getInstance();
            cookie.setAcceptCookie(true);
            cookie.removeSessionCookie();
            cookie.removeAllCookie();

            String addjson = value2;
            if(TextUtils.isEmpty(addjson))
                addjson="0";
            String achecktype = value3;
            if(TextUtils.isEmpty(achecktype))
                achecktype="";

            if(!TextUtils.isEmpty(addjson)){
                cookie.setCookie(url, "addjson" + addjson + "=" + achecktype);
            }

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            ToastUtil.log("Net: webView.syncCookie failed",e.toString());
        }
    }

    private void setupTitleBar(String titleText){
        // The left and center styles are passed as plain codes. The share button appears only for
        // shop, ad and activity redirects. This is called both from parseIntentExtras and when
        // meta data supplies a new title.
        if("redirect_ad".equals(redirectType)){
            setTitleLeft(1014,null);
        }else{
            setTitleLeft(1012,null);
        }
        setTitleCenter(1031, titleText);

        if("redirect_shop".equals(redirectType) || "redirect_ad".equals(redirectType) || "redirect_activity".equals(redirectType)) {
            setTitleRight(1023,"分享");
        }
    }

    @Override
    public void onRightClick(){
        super.onRightClick();
        // A shop page with a company name checks the market state instead of sharing directly.
        // Other pages pick a share image: the launcher icon by default, then the passed image URL,
        // then, for activity pages, a snapshot file of the page.
        if("redirect_shop".equals(redirectType) && !TextUtils.isEmpty(companyName)) {
                checkMicroMarketState();
        }else{

            shareImage = R.mipmap.ic_launcher;
            if (!TextUtils.isEmpty(shareImageUrl)) {
                shareImage = shareImageUrl;
            }

            if ("redirect_activity".equals(redirectType)) {
                // The file name is the MD5 hex of the URL plus ".jpg", so repeated taps for the
                // same URL reuse the existing snapshot until closeView deletes the directory.
                imageFileName = String.format("%s.jpg", Md5Util.md5Hex(url));
                imageFile = new File(cacheDir, imageFileName);
                if (!imageFile.exists()) {
                    GalleryManager.getInstance(getApplicationContext()).saveWebViewImage(webView, imageFile, imageFileName);
                }
                shareImage = imageFile.getPath();
            }
            ShareHelper.getInstance().showSharePopup(this, this);
        }
    }

    private void checkMicroMarketState() {
        // The loading indicator is dismissed only in onSuccess. A count above 0 opens the style
        // picker; otherwise a dialog shows the server message, with "去发车" opening
        // PublishCarActivity and the left button doing nothing. A token error shows only the
        // response message.
        showLoading();
        ReqManager.getInstance().reqGetMicroMarketState(new HttpClient.Callback<RespGetMicoMarketResult>() {
            @Override
            public void onSuccess(RespGetMicoMarketResult result) {
                dismissProgressDialog();
                if (result != null && !result.isTokenError()) {
                    if (result.getResult().getCount()>0) {
                        Intent intent = new Intent(WebViewActivity.this, ShareStyleSelectActivity.class);
                        intent.putExtra("selected_sub_page_state",2);
                        intent.putExtra("selected_sub_page_share_source",3);
                        startActivity(intent);
                    }else{
                        showConfirmDialog(WebViewActivity.this, result.getResult().getMessage(), "知道了", "去发车", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublishCarActivity.start(WebViewActivity.this,null,"5",true);
                            }
                        });
                    }
                } else if (result != null) {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(RespGetMicoMarketResult error) {
                handleFailure(error);
            }
        }, "1");
    }

    @Override
    public void finish() {
        // Every finish request, including title-bar back, first tries in-page navigation;
        // closeView runs only when onBackKeyPressed returns false.
        if (!onBackKeyPressed()) {
            closeView();
        }
    }

    private void closeView() {
        // When finishToPage is 200, LoginActivity is started before this screen closes.
        if (finishToPage == 200) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        if (webView != null) {
            if (webContainer != null) {
                // The view is removed from its parent before destroy. webView is then nulled so
                // onDestroy does not destroy it a second time.
                webContainer.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        if (cacheDir != null) {
            // Deleting the cache directory also removes any page snapshots saved for sharing.
            FileUtils.deleteFile(cacheDir);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the WebView teardown for exits that skip closeView, such as the direct
        // super.finish calls. It also releases the share SDK for this activity.
        if (webView != null) {
            if (webContainer != null) {
                webContainer.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        UMShareAPI.get(this).release();
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        // Reloads only when a network is available; otherwise the error state stays.
        if (NetworkUtil.isNetworkAvailable(this)) {
            webView.reload();
        }
    }

    private class PageViewClient extends WebViewClient {
        /**
         * Set by onReceivedError and cleared in onPageStarted, then read in onPageFinished, which
         * relies on the WebView calling them in that order for each load.
         */
        private boolean hasError = false;
        public PageViewClient(){
            hasError = false;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto, tel and sms links go to external apps, car detail URLs go to SchemeRouter,
            // and all other URLs load in this same WebView. It always returns true, so the WebView
            // never handles a link by itself.
            if (!url.startsWith("mailto:") && !url.startsWith("tel:") && !url.startsWith("sms:")) {
                if (SchemeRouter.getInstance().isOpenCarDetailUrl(url)) {
                    SchemeRouter.getInstance().handle(WebViewActivity.this, url);
                } else {
                    view.loadUrl(url);
                }
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WebViewActivity.this.startActivity(i);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            hideProgress();
            hasError = true;
            // The call button is hidden once a load fails.
            phoneImage.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
            hasError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            // An error during this load shows the retry state instead of the page content.
            if (hasError) {
                showError("网络未连接",R.mipmap.ic_network, "重试");
            }else{
                bindBackButton(view);
                showContent();
            }
            if("redirect_online_check_report".equals(redirectType)){
                // Runs after every page finish on report pages, so each navigation sends its HTML
                // through the listener object again and refreshes metaContent.
                view.loadUrl("javascript:window.listener.getH5SourceCode('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        }
        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
            error.getCertificate();
        }

    }

    /**
     * Runs on every page finish. It shows the left view only if it was hidden and history exists.
     * Its click always calls closeView and never steps back through history.
     */
    private void bindBackButton(final WebView view) {
        if (getTitleBar() != null) {
            TextView leftView = getTitleBar().getLeftTextView();
            if (leftView != null) {
                if (view.canGoBack() && leftView.getVisibility() == View.GONE) {
                    leftView.setVisibility(View.VISIBLE);
                }
                leftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeView();
                    }
                });
            }
        }
    }

    @Override
    public boolean onBackKeyPressed(){
        // Returns true when back was handled. While offline it always returns false, so finish
        // closes the screen.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return false;
        }
        if("redirect_online_check_report".equals(redirectType)){
            if(metaContent!=null){
                // A meta back value of "#" means leave the page: readonly "1" finishes at once,
                // otherwise the user confirms. Any other back value is loaded as a URL. Both
                // branches count as handled.
                if("#".equals(metaContent.getBack())){
                    if("1".equals(metaContent.getReadonly())){
                        super.finish();
                        return true;
                    }
                    showConfirmDialog(this, "是否放弃填写?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls the superclass finish so the override is skipped; otherwise
                            // onBackKeyPressed would run again and show this dialog once more.
                            WebViewActivity.super.finish();
                        }
                    });
                }else{
                    webView.loadUrl(metaContent.getBack());
                }
                return true;
            }
        }else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    public void callPhone(final String phone){
        // Does nothing for an empty number. Exceptions from dialing are swallowed after the user
        // confirms.
        if(!TextUtils.isEmpty(phone)) {
            showConfirmDialog(this, "确认拨打电话?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AppUtils.dialNumber(WebViewActivity.this, phone);
                    } catch (Exception e) {
                    }
                }
            }, null);
        }
    }

    private void showProgress(){
            // The progress is reset to 0 so a new load does not start from the previous page's
            // value.
            progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }
    private void hideProgress(){
               progressBar.setVisibility(View.GONE);
    }
    private void updateProgress(int progress){
        progressBar.setProgress(progress);

    }

    @Override
    public void onShareSelected(int channel) {
        shareChannel = channel;
        SHARE_MEDIA platform = null;
        shareChannel = channel;
        // Channels 1 to 6 map to share platforms; any other channel leaves platform null.
        switch (channel) {
            case 1:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                platform = SHARE_MEDIA.SMS;
                break;
            case 4:
                platform = SHARE_MEDIA.SINA;
                break;
            case 5:
                platform = SHARE_MEDIA.QQ;
                break;
            case 6:
                platform = SHARE_MEDIA.QZONE;
                break;
        }

        String shareWebUrl = url;
        String textTitle = hp35Str;
        String title = subPageState;

        // Passed title and URL override the defaults. Example: title "Car", the default hp35Str
        // and URL "u" give "#快马车市# Car 快马车市最新活动链接:详情猛戳：u". The description falls back to
        // shareTitle only when hp35Str is empty.
        if (!TextUtils.isEmpty(shareTitle)) {
            title = shareTitle;
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            shareWebUrl = shareUrl;
        }
        String text = String.format("#快马车市# %s %s详情猛戳：%s", title, textTitle, shareWebUrl);
        ShareHelper.getInstance().shareWebLinkWithThumb(this,title,TextUtils.isEmpty(textTitle)?shareTitle:textTitle,text,shareWebUrl,shareImage,platform,shareListener);
    }

    @Override
    public void onShareCancelled(int channel) {
        // Also called from onShareResult after a successful share. It logs only when the channel
        // matches the last selection and a content id extra exists, then resets shareChannel so
        // the same selection is not logged twice.
        if (channel == shareChannel) {
            String contentId = getIntent().getStringExtra("selected_sub_page_param4");
            if (!TextUtils.isEmpty(contentId)) {
                ContentValues mapValues = new ContentValues();
                mapValues.put("type", logType);
                mapValues.put("id", contentId);
                mapValues.put("templateid", "");
                mapValues.put("templatename", "");
                mapValues.put("channelId", channel);
                mapValues.put("Source", logSource);
                ReqManager.getInstance().reqCountLogData(requestCallback, mapValues);
            }
            shareChannel = -1;
        }
    }

    @Override
    public void onConfirmResult(RespGetConfirmResult result) {
        ToastUtil.log("share_info","result-"+ result.getMsg());
    }

    public void onShareResult() {
        // Only shares through channels 1 and 2 are logged on success.
        if (shareChannel == 1 || shareChannel == 2) {
            onShareCancelled(shareChannel);
        }
    }

    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtil.show(WebViewActivity.this, "正在分享");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The result callbacks post their toasts to the UI thread with runOnUiThread, and
            // onCancel does nothing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(WebViewActivity.this, "分享成功");
                    onShareResult();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(WebViewActivity.this, "分享失败");
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from other apps to the share SDK so it can finish its share flow.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }
}
