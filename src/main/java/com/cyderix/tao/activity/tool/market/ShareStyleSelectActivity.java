/*
 * Lets the user pick a cover style for sharing a car, a contact or a shop. The chosen style's HTML
 * is shown in a WebView and screenshotted, and the image is then saved to the album or shared to
 * social channels. onCreate reads the intent extras that fix the subject and log type, and
 * initData fetches the style list. Each new selection runs loadSelectedStyle, which downloads the
 * page and hands it to loadHtmlPage, while ShareWebViewClient switches between the loading view
 * and the page and enables the right title button. The first press of that button takes a
 * screenshot and opens the share popup; while the popup shows, the same button copies the
 * screenshot into the album instead.
 */
package com.cyderix.tao.activity.tool.market;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.util.UrlCodec;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.adapter.ShareStyleAdapter;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.EntityShareStyle;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarDetail;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.entity.resp.RespGetShareStyleList;
import com.cyderix.tao.uploadimage.util.ImageCompressor;
import com.cyderix.tao.uploadimage.util.TaskExecutor;
import com.cyderix.tao.util.FileUtils;
import com.cyderix.tao.util.GalleryManager;
import com.cyderix.tao.util.ShareHelper;
import com.cyderix.tao.util.StoragePaths;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.util.WechatShareUtils;
import com.cyderix.tao.widget.AnchoredPopup;
import com.cyderix.tao.widget.HorizontalListView;
import com.cyderix.tao.widget.SharePopupWindow;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback for both the WeChat multi-picture share and the share popup's channel
 * picks, so several fields here are shared between those two flows.
 */
public class ShareStyleSelectActivity extends BaseActivity implements WechatShareUtils.ShareCallback,SharePopupWindow.OnShareSelectListener
{
    /**
     * Values of the "selected_sub_page_state" extra; they choose the subject of the share, the
     * logType sent with counters (1, 2 or 3) and the prefix of the screenshot file name.
     */
    public static final int STATE_CAR = 0;
    public static final int STATE_LINKMAN = 1;
    public static final int STATE_SHOP = 2;

    private ShareStyleAdapter styleAdapter;
    private HorizontalListView styleListView;

    private EntityShareStyle selectedStyle;
    private FrameLayout rootLayout;
    private WebView webView;
    /**
     * Set when the page HTML cannot be fetched or the WebView reports an error, and cleared by
     * onPageStarted; while it is true, the resource and finish callbacks leave the failure image
     * showing.
     */
    private boolean pageError;
    private View loadingView;
    private ImageView loadingIcon;
    private File cacheDir;
    /**
     * Position of the last tapped item; it stays 0 until the first tap, which matches the first
     * item that initData selects by default.
     */
    private int selectedIndex;
    private File saveDir;

    private int subPageState = STATE_CAR;
    /**
     * Channel of the share in progress, 1 to 6 as mapped in onShareSelected, or 2 for the WeChat
     * multi-picture path; a counter method sets it to -1 after sending, so the same share is not
     * logged twice.
     */
    private int shareChannel;
    private int shareSource = 1;
    private int logType;
    /**
     * Filled only in initData for the car state and used for the car detail request; it stays null
     * for contacts and shops.
     */
    private String carIdParam = null;
    private String subPageParam;

    private SharePopupWindow stylePopup;

    String shareText;
    String shareUrl;
    private String shareTitle;
    private String shareSubtitle;
    private String shareH5Url;
    private AnchoredPopup moreMenuPopup;
    /**
     * Set in saveOrShowSharePopup before the popup opens and read later by the save branch and by
     * onShareSelected, so both depend on the popup having been opened once.
     */
    private File screenshotFile;
    private String screenshotName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        subPageParam = getIntent().getStringExtra("selected_sub_page_param");
        subPageState = getIntent().getIntExtra("selected_sub_page_state", STATE_CAR);
        // logType follows the state as 1, 2 or 3. For a shop the passed id is replaced by the
        // logged-in account's id, but the passed value is kept when no login info or account
        // content exists.
        if (subPageState == STATE_CAR)
        {
            logType = 1;
        } else if (subPageState == STATE_LINKMAN)
        {
            logType = 2;
        } else if (subPageState == STATE_SHOP) {        // 店铺分享使用当前登录账号的 DVAId
            logType = 3;
            EntityLoginInfo loginInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
            if (loginInfo != null && loginInfo.getAccountContent() != null) {
                subPageParam = loginInfo.getAccountContent().getDVAId();
            }
        }
        shareSource = getIntent().getIntExtra("selected_sub_page_share_source", 1);

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();  // Android L 5.0 以上 WebView手动截图， 需要在WebView初始化前调用，否则无效
        }

        setContentLayout(R.layout.activity_share_style);

        // The screenshot cache is created with a single mkdir, while the album directory below
        // uses mkdirs so missing parent folders are created too; finish deletes this cache, so
        // screenshots are taken again on the next visit.
        cacheDir = new File(StoragePaths.SCREENSHOT_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        saveDir = new File(StoragePaths.ALBUM_DIR);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        setTitleLeft(1012, null);

        setTitleCenter(1031, "选择封皮样式");
    }


    /**
     * Keeps the title bar in step with the share popup. While the popup shows, the right button
     * reads "保存" (save), or is hidden for a style with nocover == 1; otherwise it reverts to "分享"
     * (share). It reads selectedStyle, which is set by the time the popup can open.
     */
    private void resetShareButton()
    {
        if (stylePopup != null && stylePopup.isShowing())
        {
            if (selectedStyle.getnocover() == 1)
            {
                hideRightButton();
            } else {
                setTitleRight(1021, "保存");
            }
            setTitleCenter(1031, "选择分享样式");
        } else {
            setTitleRight(1021, "分享");
            setTitleCenter(1031, "选择封皮样式");
        }
    }


    /**
     * Wires the style list, the loading overlay and the WebView settings, then builds the bottom
     * menu that onRightClick uses.
     */
    @Override
    public void initViews()
    {
        super.initViews();

        styleListView = (HorizontalListView) findView(R.id.share_style_listview);

        styleAdapter = new ShareStyleAdapter(this,R.layout.item_lv_share_style);
        styleListView.setAdapter(styleAdapter);
        styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The index is recorded even when the tapped item is already selected. Picking the
                // first car style decides which menu onRightClick opens.
                selectedIndex = position;
                EntityShareStyle item = (EntityShareStyle) parent.getAdapter().getItem(position);
                // Tapping the already selected item reloads nothing; otherwise the new item is
                // marked, the previous one is cleared, and loadSelectedStyle runs, which needs the
                // new item's select flag to be true.
                if (!item.isSelect())
                {
                    if (selectedStyle != item)
                    {
                        item.setSelect(true);
                        if (selectedStyle != null && selectedStyle.isSelect()) {
                            selectedStyle.setSelect(false);
                        }
                        selectedStyle = item;
                        styleAdapter.updateSelection(position, selectedStyle);
                        loadSelectedStyle();
                    }

                }
            }
        });

        loadingView = findView(R.id.loading_info);
        loadingIcon = (ImageView) findView(R.id.loading_iv_progress);

        // -2 is WRAP_CONTENT, so the icon keeps its own size, and the text under it is hidden so
        // that only the loading or failure image shows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2,-2);
        loadingIcon.setLayoutParams(params);
        View loadingText = findView(R.id.loading_text);
        loadingText.setVisibility(View.GONE);

        rootLayout = (FrameLayout) findView(R.id.share_style_root_layout);
        webView = (WebView) findView(R.id.webView);
        webView.setWebViewClient(new ShareWebViewClient());
        WebSettings settings = webView.getSettings();
        // A wide viewport with overview mode fits the page width to the screen, and that fitted
        // page is what the screenshot captures.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDisplayZoomControls(false);

        initSharePopup();
    }

    /**
     * Builds the bottom menu with a WeChat multi-picture entry, an entry for the normal share path
     * and a cancel entry; each handler dismisses the menu before acting.
     */
    private void initSharePopup()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View menuView = layoutInflater.inflate(R.layout.layout_share_popup,null);
        TextView tvFriendsWx = (TextView) ViewUtils.findView(menuView,R.id.popwin_tv_share_wx_multi);
        TextView tvShare = (TextView) ViewUtils.findView(menuView,R.id.popwin_tv_share);
        TextView tvCancel = (TextView) ViewUtils.findView(menuView,R.id.popwin_tv_cancel);

        tvFriendsWx.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                moreMenuPopup.dismissIfShowing();
                if (!WechatShareUtils.isWechatInstalled(ShareStyleSelectActivity.this)) {
                    ToastUtil.show(ShareStyleSelectActivity.this, getResources().getString(R.string.please_intall_wechat));
                } else {
                    shareToWeChat();
                }
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                moreMenuPopup.dismissIfShowing();
                saveOrShowSharePopup();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                moreMenuPopup.dismissIfShowing();
            }
        });

        moreMenuPopup = new AnchoredPopup(menuView, -1, -1,false);
        moreMenuPopup.setTouchable(true);
        moreMenuPopup.update();

    }


    @Override
    public void initData()
    {
        // Skipped while the activity is finishing, so no request starts for a closing screen.
        if (!isFinishing()) {
            showLoading();
            // A car sends its id as carIdParam and a contact sends it as the list parameter, while
            // a shop sends neither, so its list request carries no id.
            String listParam = null;
            if (subPageState == STATE_CAR) {
                carIdParam = subPageParam;
            } else if (subPageState == STATE_LINKMAN) {
                listParam = subPageParam;
            }
            ReqManager.getInstance().reqGetShareStyleList(carIdParam, listParam, new HttpClient.Callback<RespGetShareStyleList>() {
                @Override
                public void onSuccess(RespGetShareStyleList result) {
                    dismissProgressDialog();
                    if (result != null && result.getResult() != null) {
                        List<EntityShareStyle> itemList = result.getResult().getList();
                        if (itemList != null && !itemList.isEmpty()) {
                            // The first style is selected by default, in step with selectedIndex
                            // starting at 0; title, subtitle and share H5 url are kept for the
                            // share text. An empty or missing list leaves no style selected and
                            // loads no page.
                            selectedStyle = itemList.get(0);
                            selectedStyle.setSelect(true);
                            shareTitle = result.getResult().getTitle();
                            shareSubtitle = result.getResult().getSubtitle();
                            shareH5Url = result.getResult().getShareh5();
                            if (styleAdapter != null && styleListView != null && !isFinishing()) {
                                styleAdapter.setItems(itemList, styleListView.getHeight());
                                loadSelectedStyle();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(RespGetShareStyleList result) {
                    dismissProgressDialog();
                    handleFailure(result);
                }
            });
        }
    }

    /**
     * Clears and hides the WebView, hides the right button and shows the loading icon, then
     * downloads the style's HTML. Both outcomes go to loadHtmlPage, and a failure passes null so
     * that the failure image is shown.
     */
    private void loadSelectedStyle()
    {
        if (selectedStyle != null && selectedStyle.isSelect())
        {
            loadingView.setVisibility(View.VISIBLE);
            loadingIcon.setImageResource(R.mipmap.icon_loading);
            if (webView != null) {
                webView.loadData("","text/html","UTF-8");   // 每次加载新页面都要先清除webview上次展示的内容
                webView.setVisibility(View.GONE);
            }
            hideRightButton();
            final String h5Src = selectedStyle.getH5src();
            // The tag records the page this load expects; onPageFinished enables sharing only when
            // the finished url is contained in this tag.
            webView.setTag(h5Src);
            ReqManager.getInstance().reqDownloadPageData(new HttpClient.Callback<String>() {
                @Override
                public void onSuccess(final String html) {
                    loadHtmlPage(h5Src, html);
                }

                @Override
                public void onFailure(final String errorInfo) {
                    loadHtmlPage(h5Src, null);
                }
            }, h5Src);
        }
    }

    /**
     * Posts the work to the WebView's queue so the view changes run on its UI thread, whatever
     * thread the download callback used. Empty or null HTML shows the failure state and sets
     * pageError without any page starting.
     */
    private void loadHtmlPage(final String url, final String html) {
        if (!isFinishing() && webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(html)) {
                        pageError = true;
                        loadingView.setVisibility(View.VISIBLE);
                        loadingIcon.setImageResource(R.mipmap.icon_big_shibai);
                        webView.setVisibility(View.GONE);
                        hideRightButton();
                    } else {
                        // The base url is the source up to and including its last slash, so
                        // relative images and scripts resolve: "a/b/page.html" has its last slash
                        // at index 3 and gives "a/b/". With no slash, or only one at index 0, the
                        // full url is used.
                        String baseUrl = url;
                        int index = url.lastIndexOf("/");
                        if (index > 0) {
                            baseUrl = url.substring(0, index + 1);
                        }
                        webView.setVisibility(View.VISIBLE);
                        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", "");
                    }
                }
            });
        }
    }

    /**
     * Drives the loading and failure overlay from the page lifecycle and enables the share button
     * once the expected page has finished.
     */
    private class ShareWebViewClient extends WebViewClient
    {
        public ShareWebViewClient()
        {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            pageError = false;
        }

        @Override
        public void onLoadResource(WebView view,String url)
        {
            super.onLoadResource(view,url);
            // The first resource of a healthy page reveals the WebView and hides the loading view
            // before the page has finished.
            if (!pageError && webView != null) {
                if (webView.getVisibility() != View.VISIBLE) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view,int errorCode,String description,String failingUrl)
        {
            // Only the first error of a load changes the view; later errors find pageError already
            // set.
            if (!pageError)
            {
                pageError = true;
                if (webView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingIcon.setImageResource(R.mipmap.icon_big_shibai);
                    webView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            if (!pageError && webView != null)
            {
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // The tag was set in loadSelectedStyle before this load began.
                String currentTag = webView.getTag().toString();
                if (!TextUtils.isEmpty(currentTag) && currentTag.contains(url)) {
                    setTitleRight(1021, "分享");
                }
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            error.getCertificate();
        }
    }

    /**
     * Tears down the WebView and deletes the screenshot cache when the screen closes. onDestroy
     * repeats the WebView teardown for a close that does not go through finish, and the null check
     * there prevents a second destroy.
     */
    @Override
    public void finish()
    {
        if (webView != null) {
            if (rootLayout != null)
                rootLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (cacheDir != null) {
            FileUtils.deleteFile(cacheDir);
        }
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (webView != null) {
            if (rootLayout != null)
                rootLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Releases the share API's hold on this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * In the car state with the first style, the bottom menu opens, even while the share popup is
     * showing; its share entry then reaches saveOrShowSharePopup. All other cases call it
     * directly.
     */
    @Override
    public void onRightClick()
    {
        if (subPageState == STATE_CAR && selectedIndex == 0)
        {
            if (!moreMenuPopup.isPopupShowing()) {
                moreMenuPopup.showAtActivityBottom(this);
            }
        } else {
            saveOrShowSharePopup();
        }
    }

    /**
     * Fetches the car detail for carIdParam and sets shareChannel to 2 before handing the pictures
     * to WechatShareUtils, with this activity as the callback, so the counter callbacks log
     * channel 2.
     */
    private void shareToWeChat()
    {
        showLoading("正在加载分享数据");
        ReqManager.getInstance().reqGetCarDetail(new HttpClient.Callback<RespGetCarDetail>() {
            @Override
            public void onSuccess(RespGetCarDetail result) {
                if (checkResponse(result))
                {
                    if (result.getResult() != null)
                    {
                        EntityCarDetail carDetail = result.getResult();
                        ArrayList<EntityNetPic> picList = carDetail.getPicList();
                        shareChannel = 2;
                        WechatShareUtils.share(picList,carDetail,carIdParam, ShareStyleSelectActivity.this, ShareStyleSelectActivity.this);
                    }
                }
            }
            @Override
            public void onFailure(RespGetCarDetail result) {
                handleFailure(result);
                ToastUtil.show(ShareStyleSelectActivity.this, getResources().getString(R.string.wechat_share_error));
            }
        }, carIdParam);
    }


    /**
     * Works in two modes: it saves when the share popup is showing, and otherwise it screenshots
     * the page and opens the popup.
     */
    private void saveOrShowSharePopup()
    {

        // 分享窗口显示时，该按钮作为“保存”按钮，把截图存到系统相册
        if (stylePopup != null && stylePopup.isShowing()) {
            // The copy runs on a background executor and posts its toast back through
            // styleListView. Media store insertion and the scan broadcast follow, and an insertion
            // failure is ignored. The popup is dismissed right away without waiting for the copy,
            // and that dismissal resets the title button.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final String fullPath = saveDir.getPath() + "/" + screenshotName;
                    final boolean copySuccess = ImageCompressor.getInstance().copyFile(screenshotFile.getPath(), fullPath);
                    styleListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (copySuccess) {
                                ToastUtil.show(ShareStyleSelectActivity.this, "已存储到系统相册");
                            } else {
                                ToastUtil.show(ShareStyleSelectActivity.this, "抱歉,保存失败~");
                            }
                        }
                    });

                    try {
                        MediaStore.Images.Media.insertImage(getContentResolver(), fullPath, screenshotName, null);
                    } catch (Exception e) { }

                    ShareStyleSelectActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fullPath)));
                }
            });

            stylePopup.dismiss();
        } else {
            // The name ties the file to subject and style: a car with id "88", tempid 3 and sort 2
            // gives "screenshot_car88_3_2.jpg". An existing file is reused, so each style is
            // captured once per visit.
            String screenshotPrefix = subPageState == STATE_CAR ? "car" + subPageParam : subPageState == STATE_LINKMAN ? "linkman" + subPageParam : "shop" + subPageParam;
            screenshotName = String.format("screenshot_%s_%d_%d.jpg", screenshotPrefix,selectedStyle.getTempid(),selectedStyle.getSort());
            screenshotFile = new File(cacheDir, screenshotName);
            if (!screenshotFile.exists())
                GalleryManager.getInstance(getApplicationContext()).saveWebViewImage(webView, screenshotFile, screenshotName);
            // The popup is created once, and its dismiss listener restores the title button
            // whatever way it closes.
            if (stylePopup == null) {
                stylePopup = new SharePopupWindow(this);
                stylePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        resetShareButton();
                    }
                });
                stylePopup.setOnShareSelectListener(this);
            }

            if (stylePopup != null && !stylePopup.isShowing()) {
                stylePopup.showAsDropDown(getTitleBar());
                resetShareButton();

                // The share H5 url from the list response is preferred, and the style's own page
                // is the fallback; shareText then joins title, subtitle and url.
                shareUrl = shareH5Url;
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = selectedStyle.getH5src();
                }
                shareText = String.format("#易车二手车# %s %s详情猛戳：%s", shareTitle,shareSubtitle,shareUrl);
                if (selectedStyle.getnocover() == 0) {

                }

            }
        }
    }



    /**
     * Only logs the message of the confirm result.
     */
    @Override
    public void onConfirmResult(RespGetConfirmResult result) {
        ToastUtil.log("share_info","result-" + result.getMsg());
    }

    /**
     * Share result callbacks: success shows a toast and runs onShareFinished on the UI thread, an
     * error shows a toast, and a cancel does nothing.
     */
    UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA media) {
            ToastUtil.show(ShareStyleSelectActivity.this, "正在分享");
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(ShareStyleSelectActivity.this, "分享成功");
                    onShareFinished();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(ShareStyleSelectActivity.this, "分享失败");
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
        }
    };

    /**
     * For channels 1 and 2 this sends the counter through onShareCancelled with the current
     * channel, which always matches, so one log is sent and shareChannel becomes -1.
     */
    public void onShareFinished()
    {
        if (shareChannel == 1 || shareChannel == 2) {
            onShareCancelled(shareChannel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Maps the channel to a share target; values outside 1 to 6 leave shareMedia null. A style
     * with nocover 0 shares a link with the screenshot as its thumbnail, and any other value uses
     * the plain link share; both need screenshotFile, which is set when the popup opens.
     */
    @Override
    public void onShareSelected(int channel)
    {
        shareChannel = channel;
        SHARE_MEDIA shareMedia = null;
        switch (channel)
        {
            case 1:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                shareMedia = SHARE_MEDIA.SMS;
                break;
            case 4:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case 5:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case 6:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
        }
        if (selectedStyle.getnocover() == 0) {
            ShareHelper.getInstance().shareWebLinkWithThumb(ShareStyleSelectActivity.this,
                    shareTitle,shareSubtitle,shareText,
                    shareUrl, screenshotFile.getPath(),
                    shareMedia, shareListener);
        } else
            ShareHelper.getInstance().shareWebLink(ShareStyleSelectActivity.this,
                    shareTitle,shareSubtitle,shareText,
                    shareUrl, screenshotFile.getPath(),
                    shareMedia, shareListener);
    }

    /**
     * Sends a counter only when the channel equals the current shareChannel, then sets it to -1,
     * so a repeated call for the same share is ignored; the template name is URL-encoded.
     */
    @Override
    public void onShareCancelled(int channel)
    {
        if (channel == shareChannel && selectedStyle != null) {
            ContentValues itemData = new ContentValues();
            itemData.put("type", logType);
            itemData.put("id", subPageParam);
            itemData.put("templateid", selectedStyle.getTempid());
            itemData.put("templatename", UrlCodec.encode(selectedStyle.getTempname()));
            itemData.put("channelId", channel);
            itemData.put("Source", shareSource);
            ReqManager.getInstance().reqCountLogData(requestCallback, itemData);
            shareChannel = -1;
        }
    }

    /**
     * Sends the same counter with pictype "1" and the current shareChannel, then sets it to -1.
     * After this, onShareCancelled for that channel no longer matches and sends nothing.
     */
    @Override
    public void onBeforeShare() {
        if (selectedStyle != null) {
            ContentValues itemData = new ContentValues();
            itemData.put("type", logType);
            itemData.put("id", subPageParam);
            itemData.put("templateid", selectedStyle.getTempid());
            itemData.put("templatename", UrlCodec.encode(selectedStyle.getTempname()));
            itemData.put("channelId", shareChannel);
            itemData.put("Source", shareSource);
            itemData.put("pictype", "1");
            ReqManager.getInstance().reqCountLogData(requestCallback, itemData);
            shareChannel = -1;
        }
    }

    /**
     * Back closes the share popup first and only reaches the base handling when no popup is
     * showing.
     */
    @Override
    public boolean onBackKeyPressed() {
        boolean backConsumed = false;
        if (stylePopup != null && stylePopup.isShowing()) {
            stylePopup.dismiss();
            backConsumed = true;
        } else {
            backConsumed = super.onBackKeyPressed();
        }
        return backConsumed;
    }

}
