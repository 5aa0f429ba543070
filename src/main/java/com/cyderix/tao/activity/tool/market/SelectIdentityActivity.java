/*
 * Loads the user's contacts and shows them in a list; tapping one opens ShareStyleSelectActivity
 * with that contact. initData shows a loading dialog and starts the request, and the shared
 * callback hides the dialog and fills listView, which onCreate looks up. Click handling is handed
 * to each new adapter through itemClickListener.
 */
package com.cyderix.tao.activity.tool.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.LinkManAdapter3;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityLinkMan;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetLinkMan;

import java.util.List;

public class SelectIdentityActivity extends BaseActivity {

    private ListView listView;
    private LinkManAdapter3 adapter;

    private final HttpClient.Callback<RespGetLinkMan> callback = new HttpClient.Callback<RespGetLinkMan>() {
        @Override
        public void onSuccess(RespGetLinkMan respGetLinkMan) {
            dismissProgressDialog();
            // A null response or null result only hides the dialog and leaves the list unchanged.
            if (respGetLinkMan != null && respGetLinkMan.getResult() != null) {
                List<EntityLinkMan> list = respGetLinkMan.getResult();
                // An empty list shows a "no contact information" toast instead of an adapter, and
                // each successful load replaces the adapter.
                if (list != null && list.size() > 0) {
                    adapter = new LinkManAdapter3(SelectIdentityActivity.this, R.layout.item_link_man2, list);
                    adapter.setOnItemClickListener(itemClickListener);
                    listView.setAdapter(adapter);
                } else {
                    showToast("暂无联系人信息!");
                }
            }
        }

        @Override
        public void onFailure(RespGetLinkMan respStr) {
            handleFailure(respStr);

        }
    };

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Expects the clicked row's tag to hold its EntityLinkMan.
            EntityLinkMan action = (EntityLinkMan) view.getTag();
            Intent intent = new Intent(SelectIdentityActivity.this, ShareStyleSelectActivity.class);
            intent.putExtra("selected_sub_page_state", 1);
            // The contact id is sent as a string, with the sub-page state fixed at 1.
            intent.putExtra("selected_sub_page_param", "" + action.getDVLId());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_market_select_identity);
        listView = (ListView) findView(R.id.market_select_identity_list);
        setTitleCenter(1031, "请选择联系人");
        setTitleLeft(1012, null);
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog shown here is hidden in the callback's onSuccess.
        showLoading("正在加载联系人...");
        ReqManager.getInstance().reqGetLinkMan2(callback);
    }
}
