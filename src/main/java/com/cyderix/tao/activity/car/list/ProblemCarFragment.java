/*
 * Lists cars of one problem type, which is taken from the fragment arguments and also given to the
 * CarSourceAdapter. Each page request sends the problem type, the public pageIndex and the page
 * number. A successful response updates the tab count, queues the cars to the base class handler,
 * and then calls selectTab.
 */
package com.cyderix.tao.activity.car.list;

import android.os.Bundle;
import android.os.Message;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.adapter.CarSourceAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityCarInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarListNew;

import java.util.ArrayList;
import java.util.List;

public class ProblemCarFragment extends BaseCarFragment {
    @Override
    public BaseRecyclerAdapter createAdapter() {
        super.createAdapter();
        return new CarSourceAdapter(getActivity(), getProblemType());
    }

    public static ProblemCarFragment newInstance(Bundle bundle) {
        ProblemCarFragment fragment = new ProblemCarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestPage(final int page, final int position) {
        final int problemType = getProblemType();
        // pageIndex is the value last set through setPageIndex (0 by default) and is sent
        // alongside page, the page being loaded.
        ReqManager.getInstance().reqGetCarListNew(problemType, pageIndex, page, new HttpClient.Callback<RespGetCarListNew>() {
            @Override
            public void onSuccess(RespGetCarListNew resp) {
                if (!isValid(resp)) {
                    return;
                }
                if (resp.getResult() == null) {
                    return;
                } else {
                    // Because the count is stored here before selectTab runs, the later selectTab
                    // call on a loaded, visible tab finds rowCount equal to tabIndex and only
                    // posts the refresh-count event.
                    onItemClick(resp.getResult().getRowCount());
                }

                List<EntityCarInfo> cars = resp.getResult().getUCarList();
                // Same first-page rule as the on-sale list: an empty or null result becomes a
                // single empty-marked placeholder so the adapter has a row to show.
                if (page == 1) {
                    if (cars == null) {
                        cars = new ArrayList<>();
                    }

                    if (cars.size() == 0) {
                        EntityCarInfo car = new EntityCarInfo();
                        car.setEmptyItem(true);
                        cars.add(car);
                    }
                }

                Message msg = new Message();
                msg.arg1 = resp.getResult().getPageCount();
                msg.arg2 = position;
                msg.obj = cars;
                msg.what = 1;
                handler.sendMessage(msg);
                selectTab(resp.getResult().getRowCount());
            }

            @Override
            public void onFailure(RespGetCarListNew resp) {
                isInvalid(resp);
            }
        });
    }
}
