/*
 * Searches vehicle listings by a keyword typed into the title bar's search field. The keyboard
 * opens shortly after start, and pressing the search key closes it and refreshes the list when the
 * field is not empty. requestPage sends the current keyword with the page index. SearchCallback
 * packs the page count, page and result list into a message for the base class's handler. A
 * car-list refresh event from the event bus reloads the list as well.
 */
package com.cyderix.tao.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.SearchCarSourceAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetSearchCarList;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchCarActivity extends BaseRefreshActivity implements TextView.OnEditorActionListener {

    private EditText searchEdit;

    @Override
    public boolean isAutoRefresh() {
        return false;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.detail_content_bg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_car;
    }

    @Override
    public void initData() {
        setTitleLeft(1017, null);
        setTitleRight(1021,"取消");
        searchEdit = getTitleBar().getEtSearch();
        searchEdit.setOnEditorActionListener(this);
        // The keyboard is shown with a 200ms delay through keyboardHandler, message 0.
        keyboardHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new SearchCarSourceAdapter(this);
    }

    @Override
    public void requestPage(int pageIndex, int page) {
        // The keyword is read at request time, so if the text is edited without a new search,
        // later pages use the edited text.
        String keyword = searchEdit.getText().toString();
        ReqManager.getInstance().reqGetSearchCarList(pageIndex,keyword,new SearchCallback(page));
    }

    private void searchIfNotEmpty() {
        String searchText = searchEdit.getText().toString();
        if (TextUtils.isEmpty(searchText)) {
            ToastUtil.show(this, "请输入车型...");
        } else {
            refreshList();
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        finish();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Message 1 hides the keyboard 200ms later, while the search itself starts straight
            // away.
            keyboardHandler.sendEmptyMessageDelayed(1, 200);
            searchIfNotEmpty();
        }
        // Returning false leaves the action unconsumed, so the field's default handling for the
        // key still runs.
        return false;
    }


    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(context, SearchCarActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Remembers the page of the request it was created for, so the result message can say which
     * page the list belongs to.
     */
    private class SearchCallback implements Callback<RespGetSearchCarList> {

        private int page;

        public SearchCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(RespGetSearchCarList resp) {
            if (checkResponse(resp) && resp.getResult() != null) {
                // what 1 marks a page result: arg1 holds the server's page count, arg2 the
                // requested page and obj the vehicle list.
                Message message = new Message();
                message.arg1 = resp.getResult().getPageCount();
                message.arg2 = page;
                message.obj = resp.getResult().getUCarList();
                message.what = 1;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onFailure(RespGetSearchCarList resp) {
            handleFailure(resp);
        }
    }

    //0 打开键盘 1 关闭键盘
    private final Handler keyboardHandler = new Handler() {
        // what 0 shows the keyboard and any other value hides it; the Handler is created while the
        // activity is constructed, so it uses that thread's looper.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showInputMethod(searchEdit);
            } else {
                hideInputMethod(searchEdit);
            }
        }
    };

    @Override
    public String getEmptyText() {
        return "未获取到相关车源";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventRefreshCount(EntityEvent.EventRefreshCount entity){
        // Only events of type TYPE_REFRESH_CAR_LIST reload the list; a null event or other types
        // are ignored.
        if (entity != null && entity.getType() == EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST){
            refreshList();
        }
    }

}
