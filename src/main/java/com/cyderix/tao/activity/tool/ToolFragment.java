/*
 * Shows a fixed grid of tool entries, three per row, in a vertical XRecyclerView. initView sets up
 * the list and its dividers with refresh and load-more turned off, and initData then fills the
 * adapter with six hard-coded icon and title pairs.
 */
package com.cyderix.tao.activity.tool;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseFragment;
import com.cyderix.tao.adapter.ToolAdapter;
import com.cyderix.tao.entity.EntityTool;
import com.cyderix.tao.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具界面
 */
public class ToolFragment extends BaseFragment {

    private XRecyclerView recyclerView;
    private ToolAdapter toolAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool;
    }

    @Override
    protected void initView(View view) {
        recyclerView = findView(view, R.id.rv_fragment_tool);
        // Three columns, so the six tools fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.ic_down_arrow);
        // The entries are built locally and never fetched, so both pull-to-refresh and load-more
        // are switched off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        toolAdapter = new ToolAdapter(getActivity());
        List<EntityTool> tools = new ArrayList<>();
        // picture and title are parallel arrays matched by index; the loop runs over title.length,
        // so a title without a matching icon throws ArrayIndexOutOfBoundsException.
        int[] picture = {R.mipmap.ic_tool_chc,R.mipmap.ic_tool_wyx,R.mipmap.ic_tool_wb,R.mipmap.ic_tool_gj,R.mipmap.ic_tool_weiz,R.mipmap.ic_tool_fxb};
        String[] title = {"串车","微营销","维保查询","收车估价","违章查询","风向标"};
        for (int i = 0; i < title.length; i++) {
            EntityTool tool = new EntityTool();
            tool.setPicture(picture[i]);
            tool.setTitle(title[i]);
            tools.add(tool);
        }
        // Uses the recyclerView found in initView, so initView must have run before this.
        recyclerView.setAdapter(toolAdapter);
        toolAdapter.setData(tools, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
