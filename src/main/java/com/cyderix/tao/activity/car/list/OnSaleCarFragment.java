/*
 * Lists the cars currently on sale, and the list can be narrowed by marketing, sort, brand and
 * series values that arrive as EntityEvent.EventOnSaleFilter on the main thread. The fragment
 * registers with the default EventBus when its adapter is created and unregisters in onDestroy.
 * Each page request sends the current filter values. On success it hands the cars to the base
 * class handler and passes the server's row count to selectTab.
 */
package com.cyderix.tao.activity.car.list;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.adapter.CarSourceAdapter2;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityCarInfo;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarListNew;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class OnSaleCarFragment extends BaseCarFragment {
    private String brand;
    private String series;
    /**
     * marketing and sort start at 0 and are sent as strings; brand and series stay null until a
     * filter event supplies a non-empty value.
     */
    private int marketing;
    private int sort;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Registration is paired with the unregister in onDestroy, so this subscriber receives
        // filter events for the fragment's lifetime.
        EventBus.getDefault().register(this);
        super.createAdapter();
        return new CarSourceAdapter2(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static OnSaleCarFragment newInstance(Bundle bundle) {
        OnSaleCarFragment fragment = new OnSaleCarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestPage(final int page, final int position) {
        // The int filters are turned into text by concatenation, so a sort of 0 is sent as "0".
        ReqManager.getInstance().reqOnSaleCarList(marketing + "", sort + "", brand, series, page, new HttpClient.Callback<RespGetCarListNew>() {
            @Override
            public void onSuccess(RespGetCarListNew resp) {
                if (!isValid(resp)) {
                    return;
                }
                if (resp.getResult() == null) {
                    return;
                }

                List<EntityCarInfo> cars = resp.getResult().getUCarList();
                // On the first page, a null or empty list is replaced by one placeholder item
                // flagged as empty. Later pages pass a null list through unchanged.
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

                // what=1 with arg1 = page count, arg2 = the caller's position and obj = the car
                // list is the message shape the base class handler receives.
                Message msg = new Message();
                msg.arg1 = resp.getResult().getPageCount();
                msg.arg2 = position;
                msg.obj = cars;
                msg.what = 1;
                handler.sendMessage(msg);
                // Runs after the message is queued, so the title count updates in the same
                // callback that delivers the page.
                selectTab(resp.getResult().getRowCount());
            }

            @Override
            public void onFailure(RespGetCarListNew resp) {
                isInvalid(resp);
            }
        });
    }

    @Override
    public String getEmptyButtonText() {
        super.getEmptyButtonText();
        return "去发车";
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        EventBus.getDefault().post(new EntityEvent.EventIsCanPublish());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventOnSaleFilter(EntityEvent.EventOnSaleFilter event) {
        if (event == null) {
            return;
        }

        // A negative number or an empty string in the event means "keep the current value", so one
        // event can change a single filter. The handler only stores the values and does not start
        // a request itself.
        if (event.getMarketing() >= 0) {
            this.marketing = event.getMarketing();
        }

        if (event.getSort() >= 0) {
            this.sort = event.getSort();
        }

        if (!TextUtils.isEmpty(event.getBrand())) {
            this.brand = event.getBrand();
        }

        if (!TextUtils.isEmpty(event.getSeries())) {
            this.series = event.getSeries();
        }
    }
}
