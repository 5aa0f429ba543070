/*
 * Chooses the link man the app acts as and stores it in the application object, then either
 * finishes or opens HomeActivity. The starting id comes from the stored link man, or else from the
 * "selected_sub_page_param" extra, which is -1 when absent. finish_to_page selects the mode: false
 * shows a close button, disables back and opens HomeActivity after confirming; true just finishes.
 * Once loaded, the list marks one item with flag 1. A list of one item confirms at once, and
 * confirmSelection takes the flagged item or the first.
 */
package com.cyderix.tao.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.adapter.LinkManAdapter2;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityLinkMan;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetLinkMan;

import java.util.List;

/**
 * 选择身份
 */

public class SelectIdentityActivity extends BaseActivity {

    private ListView listView;

    /**
     * Holds -1 when there is neither a stored link man nor the extra.
     */
    private int linkManId;

    /**
     * Set only when no link man is stored and the extra gave an id other than -1; otherwise false.
     */
    private boolean hasSelectedId;

    private LinkManAdapter2 adapter;
    private boolean finishToPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EntityLinkMan linkMan = CydeRixApplicationLike.getInstance().getEntityLinkMan();
        if(linkMan != null) {
            linkManId = linkMan.getDVLId();
        } else {
            linkManId = getIntent().getIntExtra(
                    "selected_sub_page_param",-1);
            hasSelectedId = linkManId != -1;
        }

        finishToPage = getIntent().getBooleanExtra(
                "finish_to_page", false);

        // The view returned by setContentLayout is cast to ListView, so the layout must supply
        // one.
        listView = (ListView) setContentLayout(R.layout.activity_select_identity);

        setTitleCenter(1031, "选择身份");

        // With finish_to_page and a preset id there is no back button; without finish_to_page only
        // the close button is shown.
        if(finishToPage) {
            setTitleLeft(1012, null);
            if(hasSelectedId) {
                hideTitleLeft();
            }
        } else {
            hideTitleLeft();
            setTitleRight(1021, "关闭");
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        confirmSelection();
    }

    @Override
    public void initData() {
        super.initData();
        showLoading("正在加载联系人...");
        ReqManager.getInstance().reqGetLinkMan(linkManCallback);
    }

    private final HttpClient.Callback<RespGetLinkMan> linkManCallback
            = new HttpClient.Callback<RespGetLinkMan>() {
        @Override
        public void onSuccess(RespGetLinkMan body) {
            dismissProgressDialog();
            if (body != null && body.getResult() != null) {
                //设置默认选中一个
                List<EntityLinkMan> linkManList = body.getResult();
                EntityLinkMan defLm = null;
                // At most one item ends up with flag 1: the loop clears flags and stops at the
                // item matching linkManId. defLm, the matched item or else the server default, is
                // flagged after the loop.
                for (EntityLinkMan linkMan : linkManList) {
                    //全局默认选中
                    if(!finishToPage && linkMan.getIsDefaultLinkMan() == 1) {
                        defLm = linkMan;
                    }
                    linkMan.setIsDefaultLinkMan(0);
                    if(linkMan.getDVLId() == linkManId) {
                        linkMan.setIsDefaultLinkMan(1);
                        defLm = linkMan;
                        break;
                    }
                }
                if(defLm != null) {
                    defLm.setIsDefaultLinkMan(1);
                }

                if(linkManList != null && linkManList.size() > 0) {
                    adapter = new LinkManAdapter2(SelectIdentityActivity.this,
                            R.layout.item_link_man, linkManList);
                    adapter.setOnItemClickListener(clickListener);
                    listView.setAdapter(adapter);
                    // A single contact is flagged and confirmed immediately, skipping the choice.
                    if(linkManList.size() == 1) {
                        linkManList.get(0).setIsDefaultLinkMan(1);
                        confirmSelection();
                    }
                } else {
                    // Shows an error when the response list is empty.
                    showError("暂无联系人信息!", 0);
                }
            }
        }

        @Override
        public void onFailure(RespGetLinkMan body) {
            handleFailure(body);
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An item click goes straight to confirmSelection, which reads whichever item carries
            // flag 1.
            confirmSelection();
        }
    };

    @Override
    public boolean onBackKeyPressed() {
        // Back works normally only with finish_to_page and no preset id; otherwise returning true
        // consumes it.
        if(finishToPage && !hasSelectedId) {
            return super.onBackKeyPressed();
        } else {
            return true;
        }
    }

    private void confirmSelection() {
        EntityLinkMan linkMan = null;
        // Before the list loads there is no adapter, so the close button does nothing.
        if(adapter != null) {
            //选择
            for (int i = 0; i < adapter.getCount(); i++) {
                if(adapter.getItem(i) != null
                        && adapter.getItem(i).getIsDefaultLinkMan() == 1) {
                    linkMan = adapter.getItem(i);
                    break;
                }
            }
            //默认一个
            if(linkMan == null && adapter.getCount() > 0) {
                linkMan = adapter.getItem(0);
                linkMan.setIsDefaultLinkMan(1);
            }

            if(linkMan != null) {
                //传递，并返回
                CydeRixApplicationLike.getInstance().setEntityLinkMan(linkMan);
                finish();
                if(!finishToPage) {
                    startActivity(new Intent(
                            SelectIdentityActivity.this, HomeActivity.class));
                    overridePendingTransition(R.anim.screen_zoom_in,
                            R.anim.screen_zoom_out);
                }
            } else {
                // Reached only when the adapter is empty.
                ToastUtil.show(SelectIdentityActivity.this, "未选择联系人");
            }
        }
    }
}
