/*
 * Shows a list of time strings received through the intent, under a tappable "+添加时间" header row,
 * and mirrors the adapter's item count in a title-bar badge. initViews builds the list, the header
 * and the title bar, then hands the intent's list to setTimeList, which loads the adapter and
 * calls refreshCount to update the badge. Clicks on the header, the items and the right title-bar
 * button go to separate listener objects that each receive this page.
 */
package com.cyderix.tao.activity;

import android.app.TimePickerDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.OrderRefreshTimeAdapter;
import com.cyderix.tao.base.BaseActivity;

import java.util.ArrayList;

public class OrderRefreshTimePage extends BaseActivity {

    private TextView rightBtnTip;

    OrderRefreshTimeAdapter adapter;

    private ListView listView;


    /**
     * Hides the badge when there is no adapter or it reports no items, and otherwise shows the
     * adapter's own count, so three times give "3". The header row belongs to the ListView, not to
     * this adapter, so it never adds to the number.
     */
    final void refreshCount() {

        if (adapter == null || adapter.isEmpty()) {

            rightBtnTip.setVisibility(View.INVISIBLE);

        } else {

            rightBtnTip.setVisibility(View.VISIBLE);

            rightBtnTip.setText("" + adapter.getCount());

        }
    }

    /**
     * Does nothing until initViews has set listView; by then adapter exists too, because both are
     * set there. A null list and an empty list both reach the adapter as null, so it sees a single
     * form of no data.
     */
    private void setTimeList(ArrayList<String> localTimeList) {

        if (listView != null) {

            if (localTimeList != null && !localTimeList.isEmpty()) {
                adapter.setData(localTimeList);
            } else {
                adapter.setData(null);
            }

            // Setting the adapter again after setData and then recounting keeps the list and the
            // badge in step.
            listView.setAdapter(adapter);
            refreshCount();
        }
    }


    private final View.OnClickListener addTimeListener = new AddTimeClickListener(this);

    final TimePickerDialog.OnTimeSetListener timeSetListener
            = new TimeSetHandler(this);


    private final View.OnClickListener itemListener = new ItemClickListener3(this);

    private final View.OnClickListener rightBtnListener = new RightBtnClickListener(this);


    @Override
    public void initData() {
    }

    @Override
    public void initViews() {


        View root = $2(R.layout.activity_order_refresh_time);
        listView = (ListView) root.findViewById(R.id.order_refresh_listview);

        // Must exist before setTimeList runs at the end of initViews, which calls setData on it
        // without a null check.
        adapter = new OrderRefreshTimeAdapter(getApplicationContext(), itemListener);

        TextView addView = new TextView(getApplicationContext());
        addView.setText("+添加时间");
        addView.setTextSize(20);
        addView.setTextColor(getResources().getColor(R.color.color_blue));
        addView.setBackgroundColor(getResources().getColor(android.R.color.white));

        addView.setPadding(20, 0, 20, 0);
        addView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        addView.setGravity(Gravity.CENTER);
        addView.setOnClickListener(addTimeListener);


        // The header is added before setAdapter, which older Android versions require for header
        // views.
        listView.addHeaderView(addView);

        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.common_list_item_selector);


        rightBtnTip = (TextView) root.findViewById(R.id.titlebar_right_btn_tip);

        root.findViewById(R.id.titlebar_left_btn).setOnClickListener(mBackClickListener);
        root.findViewById(R.id.titlebar_right_btn).setOnClickListener(rightBtnListener);

        setContentView(root);

        mTitleBarView.updateTitleBarState(0, "");


        // When the extra is absent this is null, and setTimeList starts the list empty.
        ArrayList<String> localTimeList = getIntent().getStringArrayListExtra("selected_sub_page_param");

        setTimeList(localTimeList);

    }
}
