/*
 * Searches maintenance records by VIN typed into the title bar's search field and keeps the rows
 * shown in step with events from other screens. initData opens the keyboard through a delayed
 * message to inputHandler. The search action hides the keyboard and calls onRefresh. requestPage,
 * the paging hook, reads the field, gives the text to the adapter as its keyword, and sends the
 * server's page count, the request id and the car list to the inherited handler. updateView runs
 * on the main thread for EventBus events, finds the changed record among the results, and updates
 * or removes its row.
 */
package com.cyderix.tao.activity.tool.keepfit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.KeepFitRecordAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityKeepFitRecord;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetWBHistory;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 维保记录搜索
 *
 */
public class KeepFitRecordSearchActivity extends BaseRefreshActivity implements TextView.OnEditorActionListener {
    private KeepFitRecordAdapter searchAdapter;
    private EditText searchEditText;

    /**
     * 显示或隐藏软键盘
     */
    private final Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what of 0 shows the keyboard for searchEditText and any other value hides it; both
            // senders post with a 200 ms delay.
            if (msg.what == 0) {
                showInputMethod(searchEditText);
            } else {
                hideInputMethod(searchEditText);
            }
        }
    };

    @Override
    public boolean isAutoRefresh() {
        // Nothing should load before a VIN is typed; requestPage also sends nothing while the
        // field is empty.
        return false;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.detail_content_bg;
    }

    @Override
    public void initData() {
        setTitleLeft(1017, null);
        setTitleRight(1021, "取消");
        // searchEditText comes from the title bar here, so initData must run before onEditorAction
        // or requestPage, which both use it.
        searchEditText = getTitleBar().getEtSearch();
        searchEditText.setHint("请输入VIN码");
        searchEditText.setOnEditorActionListener(this);
        // Message 0 is posted 200 ms later, so the keyboard opens after initData returns rather
        // than during it.
        inputHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onLeftBtnClick(View view) {
        // The editor-action listener is attached again when the clicked view is an EditText.
        if (view != null && view instanceof EditText) {
            searchEditText.setOnEditorActionListener(this);
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only action id 3 starts a search. The keyboard hides after 200 ms while the reload
        // starts at once, and returning false leaves the event unconsumed.
        if (actionId == 3) {
            inputHandler.sendEmptyMessageDelayed(1, 200);
            onRefresh();
        }
        return false;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        searchAdapter = new KeepFitRecordAdapter(this);
        return searchAdapter;
    }

    @Override
    public void requestPage(final int page, final int requestId) {
        String vinStr = searchEditText.getText().toString();
        // An empty field sends no request and no message, so the current list stays as it is.
        if (!TextUtils.isEmpty(vinStr)) {
            if (searchAdapter != null) {
                // The keyword is set before the request, so the adapter holds the same text that
                // was searched.
                searchAdapter.setKeyword(vinStr);
            }
            ReqManager.getInstance().reqGetWBHistory(new HttpClient.Callback<RespGetWBHistory>() {
                @Override
                public void onSuccess(RespGetWBHistory resp) {
                    if (checkResponse(resp)) {
                        if (resp.getResult() != null) {
                            // The result goes out as what 1, with arg1 as the server's page count,
                            // arg2 as the caller's requestId and obj as the car list. A failed
                            // check or a null result sends nothing.
                            Message msg = new Message();
                            msg.arg1 = resp.getResult().getPageCount();
                            msg.arg2 = requestId;
                            msg.obj = resp.getResult().getUCarList();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onFailure(RespGetWBHistory resp) {
                    handleFailure(resp);
                }
            }, vinStr, page);
        }
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.ic_keepfit_search_empty;
    }

    @Override
    public String getEmptyText() {
        return "没有搜索结果";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateView(EntityEvent.EventKeepFit keepFitEvent) {
        if (keepFitEvent != null) {
            EntityKeepFitRecord keepFitRecord = keepFitEvent.getKeepFit();
            if (keepFitRecord != null && searchAdapter != null) {
                // A row is changed only when the record is found at a non-negative position among
                // the current results.
                int position = searchAdapter.indexOf(keepFitRecord);
                if (position >= 0) {
                    // Type 1003 marks the record hidden and 1002 marks it shown, and both redraw
                    // the row in place; 1001 removes the row. KeepFitSelectCarActivity posts 1002
                    // after a successful show request.
                    if (keepFitEvent.getType() == 1003) {
                        keepFitRecord.setUnShow();
                        searchAdapter.updateItem(keepFitRecord, position);
                    } else if (keepFitEvent.getType() == 1002) {
                        keepFitRecord.setShow();
                        searchAdapter.updateItem(keepFitRecord, position);
                    } else if (keepFitEvent.getType() == 1001) {
                        searchAdapter.removeItem(position);
                    }
                }
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
        // activities above it close, so no second copy is stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, KeepFitRecordSearchActivity.class);
        context.startActivity(intent);
    }
}
