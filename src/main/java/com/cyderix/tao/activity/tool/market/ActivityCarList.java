/*
 * Shows the cars attached to one marketing activity as a paged list and lets the user preview the
 * activity, add cars, or switch into an edit mode to delete selected cars. The activity entity
 * comes from the launching intent. Its id drives both the page request and the delete request. A
 * single editMode flag is kept in step across the title bar, the bottom button, the add cell and
 * each row's showEdit flag. The adapter's selection callback keeps a comma-joined id string ready
 * for the delete call.
 */
package com.cyderix.tao.activity.tool.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.CarSelectAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarSelect;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarSelectList;
import com.cyderix.tao.widget.CustomCellView2;

import java.util.ArrayList;
import java.util.List;

public class ActivityCarList extends BaseRefreshActivity implements CarSelectAdapter.SelectionListener {

    /**
     * Activity entity read from the intent in createAdapter; while it is null no page is requested
     * and every click in onClick is ignored.
     */
    private EntityActivity activity;
    private boolean editMode;
    private CustomCellView2 addCellView;
    private TextView operateText;
    /**
     * Action code sent as the first argument of the edit-cars request by the delete flow.
     */
    private final String actionType = "2";
    /**
     * Comma-joined ucarids of the selected rows, rebuilt by onSelectionChanged; empty when nothing
     * is selected.
     */
    private String selectedIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_list;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "活动车源");
    }


    @Override
    public BaseRecyclerAdapter createAdapter() {
        // The intent extra and the views are bound here, so they are ready when initListeners and
        // updateOperateButton use them.
        activity = (EntityActivity) getIntent().getSerializableExtra("act_dniid_key");
        addCellView = (CustomCellView2) findView(R.id.act_car_ccv2_add);
        operateText = (TextView) findView(R.id.act_car_tv_ope);
        CarSelectAdapter mAdapter = new CarSelectAdapter(this, false);
        mAdapter.setSelectionListener(this);
        return mAdapter;
    }


    @Override
    public void initListeners() {
        super.initListeners();
        addCellView.setOnClickListener(this);
        operateText.setOnClickListener(this);
    }

    @Override
    public void requestPage(int pageSize, int currPage) {
        if (activity != null) {
            // The requested page number is not sent with the request. It travels in
            // CarListCallback so the result message can report it.
            ReqManager.getInstance().reqGetNewsCarsList(pageSize, activity.getDniid(), new CarListCallback(currPage));
        }
    }


    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        // Reloads the list through the inherited refreshList whenever a new intent is delivered.
        refreshList();
    }


    /**
     * Applies one edit state to the title bar and bottom button. Passing null to
     * onSelectionChanged resets the shown count to 0 and selectedIds to empty, so a selection
     * never survives a mode switch.
     */
    private void updateEditState(boolean isEdit) {
        //编辑状态
        setTitleRight(1021, isEdit ? "取消" : "删除车源");
        setTitleCenter(1031, isEdit ? "删除车源" : "活动车源");
        updateOperateButton(isEdit, 0);
        onSelectionChanged(null);
    }


    /**
     * Null input becomes an empty list so the handler message always carries a list. Each row's
     * showEdit is set from the current editMode, so a page that loads while editing already shows
     * its edit controls.
     */
    private List<EntityCarSelect> applyEditFlag(List<EntityCarSelect> dataList) {
        List<EntityCarSelect> result = dataList == null ? new ArrayList<EntityCarSelect>() : dataList;
        if (result != null && result.size() > 0) {
            for (EntityCarSelect obj : result) {
                obj.setShowEdit(editMode);
            }
        }
        return result;
    }

    @Override
    public void onSelectionChanged(List<EntityCarSelect> selectedList) {
        // Example: selected rows with ucarids 7 and 9 produce "7,9" after the trailing comma is
        // cut off, and the button shows a count of 2.
        updateOperateButton(editMode, selectedList == null ? 0 : selectedList.size());
        //resolve ids
        StringBuilder builder = new StringBuilder();
        if (selectedList != null) {
            for (EntityCarSelect obj : selectedList) {
                builder.append(obj.getUcarid()).append(",");
            }
        }
        if (builder.length() > 0) {
            selectedIds = builder.substring(0, builder.length() - 1);
        } else {
            selectedIds = "";
        }
    }


    @Override
    public void onRightClick() {
        // Edit mode can only be entered when the list has rows. With an empty list the mode is
        // forced off.
        if (adapter != null && adapter.getItemCount() != 0) {
            editMode = !editMode;
            updateEditState(editMode);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                EntityCarSelect mCarSelect = (EntityCarSelect) adapter.getItem(i);
                mCarSelect.setShowEdit(editMode);
            }
            ((CarSelectAdapter) adapter).clearSelection();
            ((CarSelectAdapter) adapter).notifyDataSetChanged();
        } else {
            editMode = false;
            updateEditState(editMode);
        }
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            switch (v.getId()) {
                case R.id.act_car_ccv2_add:
                    //选择车源
                    SelectCarActivity.start(ActivityCarList.this, activity);
                    break;
                case R.id.act_car_tv_ope:
                    // In edit mode the bottom button asks for confirmation and then deletes the
                    // current selectedIds. Outside edit mode it opens the web preview.
                    if (editMode) {
                        //confirm delete
                        showConfirmDialog(this, "您确认要删除这些车源吗?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //执行删除
                                deleteCars(actionType, activity.getDniid(), selectedIds);
                            }
                        });
                    } else {
                        //预览
                        Intent i = new Intent();
                        Bundle b = new Bundle();
                        b.putString("redirect_type", "redirect_activity");
                        b.putString("selected_sub_page_state", "活动预览");
                        b.putString("selected_sub_page_share_title", activity.getTitle());
                        b.putString("selected_sub_page_share_url", activity.getShareurl());
                        b.putString("selected_sub_page_param", activity.getPreviewurl());
                        b.putString("selected_sub_page_param2", activity.getContent());
                        b.putString("selected_sub_page_param4", activity.getDniid());
                        i.putExtras(b);
                        i.setClass(this, WebViewActivity.class);
                        startActivity(i);
                    }
                    break;
            }
        }
    }


    private void deleteCars(String action, String dniid, String ids) {
        // Without an activity id or a selection, only a toast is shown and no request is sent.
        if (!TextUtils.isEmpty(dniid) && !TextUtils.isEmpty(ids)) {
            showLoading();
            ReqManager.getInstance().reqGetNewsEditCars(action, dniid, ids, new HttpClient.Callback<EntityBase>() {
                @Override
                public void onSuccess(EntityBase response) {
                    if (checkResponse(response)) {
                        // On success the list reloads and edit mode is turned off, which also
                        // clears the selection.
                        refreshList();
                        editMode = false;
                        updateEditState(editMode);
                    }
                }

                @Override
                public void onFailure(EntityBase response) {
                    handleFailure(response);
                }
            });
        } else {
            ToastUtil.show(this, "请选择车源");
        }

    }


    /**
     * Carries the requested page number into the async result so the inherited handler can tell
     * the first page from later ones.
     */
    private class CarListCallback implements HttpClient.Callback<RespGetCarSelectList> {
        private int currPage;

        public CarListCallback(int currPage) {
            this.currPage = currPage;

        }


        @Override
        public void onSuccess(RespGetCarSelectList response) {
            if (checkResponse(response) && response.getResult() != null) {
                // Re-applied on each page result so the title bar and button match editMode after
                // the list reloads.
                updateEditState(editMode);
                Message m = new Message();
                // Message fields: arg1 is the total page count, arg2 the requested page, obj the
                // rows and what 1, read by the inherited handler.
                m.arg1 = response.getResult().getPageCount();
                m.arg2 = currPage;
                m.obj = applyEditFlag(response.getResult().getUCarList());
                m.what = 1;
                handler.sendMessage(m);
            }
        }

        @Override
        public void onFailure(RespGetCarSelectList response) {
            handleFailure(response);
        }
    }


    public static void start(Context context, EntityActivity activity) {
        Intent i = new Intent();
        // The activity extra is left out when null, and then the list screen never requests data.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(context, ActivityCarList.class);
        if (activity != null) {
            i.putExtra("act_dniid_key", activity);
        }
        context.startActivity(i);
    }


    /**
     * Edit mode shows a red delete button labelled with the selected count and hides the add cell.
     * Otherwise a black preview button is shown and the add cell is visible.
     */
    private void updateOperateButton(boolean isEditing, int selectCount) {
        if (isEditing) {
            operateText.setBackgroundColor(getResources().getColor(R.color.red_1));
            operateText.setText(String.format("删除(%s)", selectCount));
            addCellView.setVisibility(View.GONE);
        } else {
            operateText.setBackgroundColor(getResources().getColor(R.color.black_1));
            operateText.setText("预览");
            addCellView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getEmptyText() {
        return "该活动未选车源";
    }
}
