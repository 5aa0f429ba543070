/*
 * Hosts the car publishing form as a web page in a WebView and bridges it to native screens. The
 * page calls the "taochetong" bridge to open city and contact pickers with request codes, and
 * onActivityResult turns what those screens return into JSON and hands it back to page functions
 * through callJs, which runs a javascript: URL on the WebView. Camera images held by the
 * application are uploaded on each onResume, and handleUploadResult reports each upload's success
 * or failure to the page. Page-load progress, load errors and picture-board requests arrive as
 * messages in handleMsg.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.welretec.zcore.entlty.ZType;
import cn.welretec.zcore.parser.AbstractParser;
import com.cyderix.commonlib.util.UrlCodec;

import com.google.gson.Gson;
import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.camera.TcCameraPage;
import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.entlty.TcCarSourceImg2;
import com.cyderix.tao.entlty.TcCity;
import com.cyderix.tao.entlty.TcModels;
import com.cyderix.tao.entlty.parser.TcContactParser;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.view.CustomPicBoard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PublishCarPage extends BaseActivity implements IItemlickListener {

    private WebView webView;

    /**
     * Page selector read from the intent in initViews and passed into the publish URL in initData;
     * it is 0 when the extra is missing.
     */
    private int publishParam;

    /**
     * Serializes results for the page; created in initViews and dropped in finish.
     */
    private Gson gson;

    /**
     * Builds the small object used for counts, so 3 gives {num:"3"}, with the key written without
     * quotes.
     */
    private String buildNumJson(int num) {

        StringBuffer buffer = new StringBuffer();

        buffer.append("{").append("num:\"" + num + "\"").append("}");

        return buffer.toString();
    }

    /**
     * Methods the page script reaches through the "taochetong" interface registered in initViews.
     */
    private class PublishJsBridge {

        private void showError(final String error) {
            PublishCarPage.this.showErrorTip(error);
        }

        /**
         * Ignores its argument and opens the common list page in city mode, using 400 both as the
         * page parameter and as the request code whose result returns through onActivityResult.
         */
        public void toSelectCity(String urlEncoder) {
            Intent intent = new Intent(PublishCarPage.this, CommonListPage.class);
            intent.putExtra("selected_sub_page_state", "城市选择");
            intent.putExtra("selected_sub_page_param", 400);
            startActivityForResult(intent, 400);
        }

        /**
         * Shows an error tip and stops when the application reports the company contact as not
         * set. Otherwise the argument is URL-decoded into a JSON array of contacts already chosen,
         * which the contact page receives as "has_select_contact"; request code 402 routes its
         * answer to onActivityResult.
         */
        public void toSelectContact(String urlEncoder) {

            if (!getBaseApplication().isCompanyContactSet()) {
                showError(getString(R.string.competence_tip));
                return;
            }
            String data = UrlCodec.decode(urlEncoder);
            // Null when the decoded text is empty or fails to parse, in which case the extra is
            // null.
            List<?> selectList = parseContacts(data);
            Intent intent = new Intent(PublishCarPage.this, ContactSelectPage.class);
            intent.putExtra("select_contact", true);
            intent.putParcelableArrayListExtra("has_select_contact", (ArrayList) selectList);
            startActivityForResult(intent, 402);
        }

    }




    /**
     * Reports page completion and load errors to handleMsg as messages 2 and 3, the latter
     * carrying the error description as its obj.
     */
    private class PublishWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            sendEmptyMsg(2, 0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            Message msg = new Message();
            msg.what = 3;
            msg.obj = description;
            sendMsg(msg, 0);
        }

        /**
         * Returning true tells the WebView the URL was handled, and since nothing else is done
         * here, links followed inside the page do not navigate; the loadUrl calls made by this
         * class do not pass through here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Tag given to uploads started from onResume; handleUploadResult compares against it to choose
     * between the batch and the single-picture page functions.
     */
    private final static Object validBatchPicTag = "valid_batch_pic";

    /**
     * Type 859 carries one uploaded image, wrapped in a one-element JSON array for "arrpic" or
     * "sing_picsuc"; type 861 carries an Integer wrapped by buildNumJson for "picfaile" or
     * "sing_failepic"; other types are ignored. tag must be non-null, because equals is called on
     * it.
     */
    final void handleUploadResult(int msgType, Object obj, Object tag) {

        switch (msgType) {

            case 859:

                if (tag.equals(validBatchPicTag)) {
                    List<TcCarSourceImg2> imgList = new ArrayList<TcCarSourceImg2>();
                    imgList.add((TcCarSourceImg2) obj);
                    String imgJson = gson.toJson(imgList);
                    callJs("arrpic", imgJson);

                } else {

                    List<TcCarSourceImg2> imgList = new ArrayList<TcCarSourceImg2>();
                    imgList.add((TcCarSourceImg2) obj);
                    String imgJson = gson.toJson(imgList);
                    callJs("sing_picsuc", imgJson);
                }
                break;

            case 861:

                if (tag.equals(validBatchPicTag)) {
                    callJs("picfaile", buildNumJson((Integer) obj));
                } else {
                    callJs("sing_failepic", buildNumJson((Integer) obj));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts uploading the camera images held by the application that still need it, then tells
     * the page how many were started.
     */
    @Override
    protected void onResume() {
        super.onResume();

        List<TcCarSourceImg> cameraTempImgs = getBaseApplication().getCameraTempImgs();

        if (cameraTempImgs == null || cameraTempImgs.isEmpty()) {
            return;
        }

        // Counts only images actually sent: five held, two already uploaded and one with
        // OperateDec 2 give num 2 and a call to "uploading" with {num:"2"}.
        int num = 0;

        for (TcCarSourceImg img : cameraTempImgs) {

            if (img.OperateDec == 2 || img.isUploadServer()) {// 跳过 OperateDec 为 2 或已上传的图片
                continue;
            }
            num++;

            img.updateUploadState(getApplicationContext(), this, validBatchPicTag);
        }

        // The page is not called when nothing was started.
        if (num > 0) {
            callJs("uploading", buildNumJson(num));
        }
    }


    /**
     * Builds the publish URL from publishParam and the application's device id, user id and user
     * name, so initViews must already have set webView and publishParam.
     */
    @Override
    public void initData() {


        // Skips loading when the activity is already closing.
        if (isFinishing()) {
            return;
        }

        String dvId = BaseApplication.getDvaid();

        String userId = BaseApplication.getUserID();

        String userName = BaseApplication.getUserName();


        String url = DataManagement.getPublishCarURI(publishParam, dvId, userId, userName);

        webView.loadUrl(url);
        // Message 0 reaches updateLoadingState through handleMsg; onPageFinished later sends
        // message 2.
        sendEmptyMsg(0, 0);
    }

    @Override
    public void initViews() {

        gson = new Gson();

        View root = $2(R.layout.activity_webview_page);

        webView = (WebView) root.findViewById(R.id.webView);

        setContentView(root);

        String carSourceState = getIntent().getStringExtra("selected_sub_page_state");

        if (TextUtils.isEmpty(carSourceState)) {
            carSourceState = "车源详情";
        }

        publishParam = getIntent().getIntExtra("selected_sub_page_param", 0);

        PublishWebViewClient client = new PublishWebViewClient();
        webView.setWebViewClient(client);

        PublishDownloadListener downloadListener = new PublishDownloadListener(this);
        webView.setDownloadListener(downloadListener);


        WebSettings settings = webView.getSettings();
        // Without the cache, each load fetches the page from the network again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for both the bridge and the javascript: URLs that callJs loads.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);


        PublishWebChromeClient publishWebChromeClient = new PublishWebChromeClient(this);
        PublishJsBridge jsBridge = new PublishJsBridge();
        // Page script reaches the PublishJsBridge methods through the global name taochetong.
        webView.addJavascriptInterface(jsBridge, "taochetong");


        webView.setWebChromeClient(publishWebChromeClient);

        mTitleBarView.updateTitleBarState(8
                , carSourceState
                , mBackClickListener
        );


    }

    /**
     * Messages 2000 and 2001 both open a picture board at the bottom of the window with arg1 as
     * its argument. Every other message, including 0, 2 and 3 from this class, goes to
     * updateLoadingState with obj as text, or "" when obj is null.
     */
    @Override
    public void handleMsg(Message msg) {

        if (msg.what == 2000) {

            CustomPicBoard customPicBoard = new CustomPicBoard(this, msg.arg1);
            customPicBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        } else if (msg.what == 2001) {

            CustomPicBoard customPicBoard = new CustomPicBoard(this, msg.arg1);
            customPicBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        } else {

            if (msg.obj == null) {
                updateLoadingState(msg.what, "");

            } else {
                updateLoadingState(msg.what, msg.obj.toString());
            }
        }

    }

    /**
     * onDestroy and finish both release the WebView; nulling the field makes the second release a
     * no-op and turns later callJs calls into no-ops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void finish() {

        super.finish();

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (gson != null) {
            gson = null;
        }


        // 清除图片
        getBaseApplication().clearCameraImgs();

    }

    /**
     * Action 6 opens the image bucket page and 7 opens the camera page with the chosen index,
     * taking item when it is an Integer and 0 otherwise; 8 and 9 only show a toast, and other
     * actions are ignored.
     */
    @Override
    public void itemlickListener(Object item, int actionType) {
        int selectImgIndex = 0;

        switch (actionType) {

            case 6:

                gotoActivity(TcImageBucketPage.class);

                break;
            case 7:

                if (item != null && item instanceof Integer) {
                    selectImgIndex = (Integer) item;
                }
                Intent intent = new Intent(PublishCarPage.this, TcCameraPage.class);
                intent.putExtra("selected_sub_page_param", selectImgIndex);
                startActivity(intent);

                break;
            case 8:

                DialogManagement.getInstance().showToast("设为首图");

                break;
            case 9:

                DialogManagement.getInstance().showToast("照片编辑");

                break;
        }


    }

    /**
     * Runs the base handling, then passes the parameters to a LoadDataRunnable on the UI thread;
     * runOnUiThread runs it at once when already on that thread and posts it otherwise.
     */
    @Override
    public void loadData(final int actionType, final Object... param) {
        super.loadData(actionType, param);
        runOnUiThread(new LoadDataRunnable(this, param, actionType));
    }

    /**
     * Returns null for empty input or on any exception while parsing, so callers get no list
     * instead of an error.
     */
    private List<?> parseContacts(String contactJson) {
        List<?> contactList = null;
        if (!TextUtils.isEmpty(contactJson)) {
            try {
                contactList = parseList(new TcContactParser(), contactJson);
            } catch (Exception e) {
            }
        }
        return contactList;
    }

    /**
     * Parses each element of a JSON array string with the given parser, so "[{...},{...}]" yields
     * two entries in order; throws JSONException when the text is not an array.
     */
    private ArrayList<ZType> parseList(AbstractParser abstractTcCatParser, String jsonObj) throws JSONException {
        ArrayList<ZType> list = new ArrayList<ZType>();
        JSONArray array = new JSONArray(jsonObj);
        int size = array.length();
        for (int i = 0; i < size; i++) {
            list.add(abstractTcCatParser.parse(array.get(i).toString()));

        }
        return list;

    }

    /**
     * Acts only when the child screen returned a result code equal to the request code, such as
     * 400 for the city page started by toSelectCity. Each branch serializes the returned value and
     * passes it to one page function; most branches send nothing when that value is missing or
     * empty.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == resultCode) {
            if (resultCode == 400) {
                TcCity city = null;
                if (data != null) {
                    city = data.getParcelableExtra("city_info");
                }
                if (city != null) {
                    // The city is wrapped in a one-element list so the page receives a JSON array.
                    List<Object> cityList = new ArrayList<Object>();
                    cityList.add(city);
                    String content = gson.toJson(cityList);
                    callJs("setaddres", content);
                }
            } else if (resultCode == 402) {
                List selectList = data.getParcelableArrayListExtra("select_contact");
                if (selectList != null && !selectList.isEmpty()) {
                    String content = gson.toJson(selectList);
                    callJs("contactperson", content);
                }
            } else if (resultCode == 403) {
                String content = data.getStringExtra("select_templatepage");
                if (!TextUtils.isEmpty(content)) {
                    callJs("setcontent", content);
                }
            } else if (resultCode == 401) {

                if (data != null) {

                    TcModels tcModels = (TcModels) data.getParcelableExtra("car_info");
                    if (tcModels != null) {
                        if (TextUtils.isEmpty(tcModels.car_Id)) // 车型为空时传空字符串
                        {
                            callJs("newcarname", "''");
                        } else {
                            String bs_id = String.valueOf(tcModels.bs_Id);
                            String seriesId = tcModels.SerialID;
                            String car_Id = tcModels.car_Id;
                            String car_name = tcModels.car_Name;
                            if (!TextUtils.isEmpty(car_name)) {

                                // Builds a three-object array by hand: bs_Id 12, SerialID "s",
                                // car_Id "c" and car_Name "n" give
                                // [{bs_Id:"12",bs_Name:""},{SerialID:"s",SerialCount:""},{car_Id:"c",car_Name:"n"}].
                                // Nothing is sent when car_Name is empty.
                                StringBuffer buf = new StringBuffer();

                                buf.append("[").append("{").append("bs_Id:\"" + bs_id + "\"").append(",").append("bs_Name:\"\"").append
                                        ("}").append(",").append("{").append("SerialID:\"" + seriesId + "\"").append(",").append
                                        ("SerialCount:\"\"").append("}").append(",").append("{").append("car_Id:\"" + car_Id + "\"")
                                        .append(",")
                                        .append("car_Name:\"" + car_name + "\"").append("}").append("]");

                                callJs("setcarname", buf.toString());
                            }
                        }
                    }
                }

            } else if (resultCode == 404) {
                List selectList = data.getParcelableArrayListExtra("select_config");
                if (selectList != null && !selectList.isEmpty()) {
                    String content = gson.toJson(selectList);
                    callJs("setpeizhi", content);
                }
            }
        }
    }

    /**
     * Calls a page function with one string argument, so callJs("uploading", "{num:\"2\"}") loads
     * javascript:uploading('…') with the argument passed through UrlCodec.encode inside single
     * quotes. Does nothing once the WebView has been released.
     */
    private void callJs(String methodName, String param) {
        if (webView != null) {
            String url = "javascript:" + methodName + "('" + UrlCodec.encode(param) + "')";
            webView.loadUrl(url);
        }
    }

}
