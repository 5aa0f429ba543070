/*
 * Shows one car listing's detail page in a WebView, loaded from the Parcelable car passed in the
 * launching Intent, with a bottom bar holding the dealer's name, chat, shop and phone actions.
 * initViews finishes at once when the car extra is missing. onResume loads carData.CarDetail and
 * posts code 0, and DetailWebViewClient posts 2 on a clean finish or 3 on an error. handleMsg
 * turns those codes into visibility changes and a title bar refresh. The collect state lives in
 * carData.isCollect: the title bar button calls addFollow or removeFollow, and the result codes in
 * loadData update the state and copy the car to the application's tempIntentCar. Back presses walk
 * the WebView history before the activity finishes.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcIntentCar;
import com.cyderix.tao.im.ChatPage;
import com.cyderix.tao.im.IMManager;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;

public class SubscribeCarDetailPage extends BaseActivity {
    /**
     * Car being shown; it is null only when the launching Intent lacked the cars_data extra, and
     * then initViews finishes before any view is built.
     */
    TcIntentCar carData;
    private WebView webView;
    private View bottomBar;
    private TextView dealerNameView;
    private View imButton;
    /**
     * Starts true and is set by addFollow to whether its type argument is 1. loadData shows
     * progress and result tips only while it is false, so a follow requested with type 1, as the
     * title bar button does, completes without tips.
     */
    private boolean isFollow = true;

    /**
     * While the page is visible the title bar uses state 4, with back and collect buttons and the
     * icon chosen from carData.isCollect; otherwise it uses state 2 with only back. The WebView
     * starts hidden, so the collect button appears only after handleMsg reveals the page.
     */
    final void updateTitleBar() {
        if (webView.getVisibility() == View.VISIBLE) {
            mTitleBarView.updateTitleBarState(
                    4, "车源详情",
                    "", carData.isCollect ? R.drawable.subscribe_car_collected : R.drawable.subscribe_car_collect,
                    new View.OnClickListener[]{mBackClickListener, collectClickListener});
        } else {
            mTitleBarView.updateTitleBarState(2,
                    "车源详情", mBackClickListener);
        }
    }

    //收藏按钮响应事件
    private final View.OnClickListener collectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles from the current state; the new state is applied only when loadData receives
            // a success result, not here.
            if (carData.isCollect) {
                removeFollow();
            } else {
                addFollow(1);
            }
        }
    };

    /**
     * Sends the follow request as a form-style string, e.g. UcarId 42, Source 2 and type 1 give
     * ucarid=42&type=2&sourceid=1. The result arrives later through loadData.
     */
    final void addFollow(int type) {
        isFollow = (type == 1);
        final StringBuilder params = new StringBuilder();
        params.append("ucarid=").append(carData.UcarId).append("&type=").append(carData.Source).append("&sourceid=")
                .append(type);
        DataManagement.getInstance().addCarfollow(SubscribeCarDetailPage.this, params.toString());
    }

    final void removeFollow() {
        final StringBuilder params = new StringBuilder();
        // Removing needs only the car id; the response is handled under code 813 in loadData.
        params.append("ucarid=").append(carData.UcarId);
        DataManagement.getInstance().delCarfollow(SubscribeCarDetailPage.this, params.toString());
    }

    // 拨打车商电话
    final void dialPhone() {
        // An empty contact shows the same toast as a failed dial, and no Intent is built.
        if (TextUtils.isEmpty(carData.Contact)) {
            DialogManagement.getInstance().showToast("抱歉，电话格式异常~");
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + carData.Contact));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws when no app handles the dial Intent; the catch turns that into
            // the toast.
            try {
                startActivity(intent);
            } catch (Exception e) {
                DialogManagement.getInstance().showToast("抱歉，电话格式异常~");
            }
        }
    }

    @Override
    public void initViews() {
        // Without the car extra the page cannot render. Calling finish() here closes the activity
        // directly, because webView is still null and handleBack cannot intercept.
        carData = getIntent().getParcelableExtra("cars_data");
        if (carData == null) {
            DialogManagement.getInstance().showToast("车源信息加载失败~");
            finish();
            return;
        }
        final View contentView = $2(R.layout.activity_subscribe_car_detail_page);
        webView = (WebView) contentView.findViewById(R.id.webView);
        // Both the page and the bottom bar stay hidden until handleMsg receives code 2 for a load
        // that finished without error.
        webView.setVisibility(View.GONE);
        bottomBar = contentView.findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.GONE);
        dealerNameView = (TextView) contentView.findViewById(R.id.subscribe_car_dealer_name);
        dealerNameView.setText(carData.ShortName);
        imButton = contentView.findViewById(R.id.subscribe_car_dealer_im);
        // The chat button is shown only when the dealer has an IM id, and the user list for that
        // id is requested up front.
        if (TextUtils.isEmpty(carData.IMID)) {
            imButton.setVisibility(View.GONE);
        } else {
            IMManager.getInstance().GetIMUserList(carData.IMID);
            imButton.setVisibility(View.VISIBLE);
        }

        setContentView(contentView);
        webView.setWebViewClient(new DetailWebViewClient());
        final WebSettings ws = webView.getSettings();
        // With caching off, each onResume reload fetches the page again.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);
        updateTitleBar();
    }

    @Override
    public void initData() {
        if (isFinishing() || carData != null) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null && carData != null) {
            // Runs on every resume, so returning to this page reloads the detail URL; code 0 makes
            // handleMsg show the loading dialog.
            webView.loadUrl(carData.CarDetail);
            sendEmptyMsg(0, 0L);
        }
    }

    @Override
    public void loadData(int type, Object... params) {
        super.loadData(type, params);
        switch (type) {
            // Result of addFollow. Text containing 成功 marks the car collected and refreshes the
            // title bar icon; any other text is treated as an error. Tips appear only when
            // isFollow is false, and a missing or empty payload becomes the generic error text.
            case 810:
                removeProgressDialog();
                String result = "";
                if (params != null && params.length > 0) {
                    result = params[0].toString();
                }
                if (TextUtils.isEmpty(result)) {
                    result = getString(R.string.operation_error_tip);
                }
                if (result.contains("成功")) {
                    if (!isFollow) {
                        showTip(result);
                    }
                    carData.isCollect = true;
                    // Shares the updated car, with its new collect state, through the application
                    // object.
                    getBaseApplication().tempIntentCar = carData;
                    // runOnUiThread makes the title bar redraw happen on the main thread,
                    // whichever thread delivers this result.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTitleBar();
                        }
                    });
                } else {
                    if (!isFollow) {
                        showErrorTip(result);
                    }
                }
                break;
            // 811 and 812 show or clear the progress dialog and report a generic error, but only
            // for follows where isFollow is false.
            case 811:
                if (!isFollow) {
                    showProgressDialog(getString(R.string.progressing));
                }
                break;
            case 812:
                if (!isFollow) {
                    removeProgressDialog();
                    showErrorTip(getString(R.string.operation_error_tip));
                }
                break;
            // Result of removeFollow. Unlike 810, its tips are shown regardless of isFollow, and
            // success clears isCollect.
            case 813:
                removeProgressDialog();
                String ress = "";
                if (params != null && params.length > 0) {
                    ress = params[0].toString();
                }
                if (TextUtils.isEmpty(ress)) {
                    ress = getString(R.string.operation_error_tip);
                }
                if (ress.contains("成功")) {
                    showTip(ress);
                    carData.isCollect = false;
                    getBaseApplication().tempIntentCar = carData;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTitleBar();
                        }
                    });
                } else {
                    showErrorTip(ress);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps the WebView from being destroyed twice, since finish() may already
        // have destroyed and cleared it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    private class DetailWebViewClient extends WebViewClient {
        /**
         * Set by onReceivedError and cleared when the next load starts, so one failed load does
         * not mark later loads.
         */
        private boolean hasError = false;

        public DetailWebViewClient() {
            hasError = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Mail, phone and SMS links go to an outside app, and every other URL loads in this
            // same WebView. Returning true in both cases tells the WebView the URL was handled
            // here.
            if (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SubscribeCarDetailPage.this.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After an error, onPageFinished still fires. The flag stops it from reporting success
            // over the failure message. It is cleared when the next page load starts.
            if (!hasError) {
                sendEmptyMsg(2, 0L);
            }
        }

        // 在加载失败时通知，记录出错标记，页面结束时不再发送加载成功消息
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Code 3 carries the failure text to handleMsg, which hides the page and shows the
            // loading-failed state.
            hasError = true;
            Message msg = new Message();
            msg.what = 3;
            msg.obj = getString(R.string.load_data_failed);
            sendMsg(msg, 0L);
        }
    }

    // 处理其他消息
    @Override
    public void handleMsg(Message msg) {
        // Code 0 shows the loading dialog, and any other code dismisses it first. Code 3 hides the
        // page and passes its text to updateLoadingState. Other codes, such as 2 from a clean
        // load, reveal the page and bottom bar and redraw the title bar so the collect button
        // appears.
        if (msg.what == 0) {
            showProgressDialog(R.string.loading_page_tip);
        } else {
            removeProgressDialog();
            if (msg.what == 3) {
                bottomBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                updateLoadingState(msg.what, msg.obj.toString());
            } else {
                webView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                updateLoadingState(msg.what, "");
                updateTitleBar();
            }
        }
    }

    /***
     * 当点击返回按键时调用此方法处理返回操作
     */
    @Override
    public boolean handleBack() {
        boolean flag = false;
        // Returns true only when the WebView had history to go back to; false lets the caller
        // close the page.
        if (webView != null) {// 拦截WebView返回操作，返回上一个网页
            if (webView.canGoBack()) {
                webView.goBack();
                flag = true;
            }
        }
        return flag;
    }

    // 返回前一个界面，并释放WebView
    @Override
    public void finish() {
        // Goes through handleBack, so calling finish() while the WebView has history only steps
        // back one page. After the activity finishes, the WebView is destroyed and cleared so
        // onDestroy skips it.
        if (!handleBack()) {
            super.finish();
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }
    }

    /**
     * 打开与车商的聊天界面
     *
     * @param v 这里一定要是View类型才具有单击事件
     */
    public void toChatPage(View v) {
        Intent it = new Intent(SubscribeCarDetailPage.this, ChatPage.class);
        // The chat page takes the dealer name as its title and the IM id as the conversation id.
        it.putExtra("chat_conversation_title", carData.ShortName);
        // 设置当前对话的id
        it.putExtra("chat_conversation_id", carData.IMID);
        startActivity(it);
        // After the chat opens, a car card message is prepared from the car's title, picture and a
        // hand-built JSON extra; e.g. UcarId 42 gives {"ucarid":"42"}.
        IMManager.getInstance().updateRichContentMessage(carData.IMID, carData.getRichMessageContent(),
                carData.CarTitle, carData.CarPicUrl,
                new StringBuilder().append("{\"ucarid\":\"").append(carData.UcarId).append("\"}").toString());

    }

    /**
     * @param v 这里一定要是View类型才具有单击事件
     */

    public void toMyShop(View v) {
        // Only cars whose Source is not 1 open the store page. The tapped view must be a TextView,
        // because its text is passed as the sub page state.
        if (carData != null && carData.Source != 1) {
            final Intent intent = new Intent(SubscribeCarDetailPage.this, WebViewPage.class);
            final TextView txtView = (TextView) v;
            intent.putExtra("selected_sub_page_state", txtView.getText().toString());
            intent.putExtra("selected_sub_page_param", carData.StoreUrl);
            startActivity(intent);
        }
    }

    /**
     * @param v 这里一定要是View类型才具有单击事件
     */

    public void toPhone(View v) {
        // No dialog is offered when there is no contact number; otherwise a confirm dialog is
        // shown with DialConfirmListener as its confirm handler.
        if (TextUtils.isEmpty(carData.Contact)) {
            DialogManagement.getInstance().showToast("抱歉，暂时未获取联系电话~");
            return;
        }
        DialogManagement.getInstance().showConfirmDialog(SubscribeCarDetailPage.this,
                "您是想要拨打电话联系TA吗？", "拨打电话", "取消", new DialConfirmListener(this),
                null);

    }

}
