/*
 * Shows the user's sign-in history on a calendar. initViews finds the views, wires the results
 * link and configures the calendar. initData then requests the history, writes a reward summary
 * into the tips view and marks each returned date as selected on the calendar. The results link
 * opens SignRecordResultListActivity.
 */
package com.cyderix.tao.activity.shop.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespSignHistory;
import com.cyderix.tao.widget.calendar.CalendarDay;
import com.cyderix.tao.widget.calendar.MaterialCalendarView;
import com.cyderix.tao.widget.calendar.formatter.ArrayWeekdayFormatter;
import com.cyderix.tao.widget.calendar.formatter.YearMonthTitleFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SignHistoryActivity extends BaseActivity {

	private MaterialCalendarView calendarView;
	/**
	 * The three tile values are set in initCalendar and passed to the calendar there.
	 */
	private int tileWidth;
	private int tileHeight;
	private int tileSize;
	private TextView recordResultView;

	private TextView tipsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_sign_history);
		setTitleLeft(1012, null);
		setTitleCenter(1031, "每日签到");
	}

	@Override
	public void initViews() {
		super.initViews();
		calendarView = (MaterialCalendarView) findView(R.id.sign_history_calendar);
		recordResultView = (TextView) findView(R.id.tv_view_sign_record_result_list);
		tipsView = (TextView) findView(R.id.tv_sign_history_tips);
		// onClick calls super first, so base-class click handling still runs for other views.
		recordResultView.setOnClickListener(this);
		initCalendar();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_view_sign_record_result_list:
				SignRecordResultListActivity.start(this);
				break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		HttpClient.Callback<RespSignHistory> callback = new HttpClient.Callback<RespSignHistory>() {

			@Override
			public void onSuccess(RespSignHistory data) {
				if (checkResponse(data)) {
					if (null != data.getResult()) {
						List<String> list = data.getResult().getChecks();
						List<CalendarDay> calendarDays = new ArrayList<CalendarDay>();
						String tip = "";

						// When isrule is "1", the tip names the extra reward already earned;
						// otherwise it gives the current streak and the target day count from
						// getRuleday.
						if ("1".equals(data.getResult().getIsrule())) {
							tip = String.format("今日签到获得%s个车源币\n已连续签到%s天，获得%s个车源币的额外奖励",data.getResult().getCurrency(),
									data.getResult().getSignedday(), data.getResult().getRulecurrency());
						} else {
							tip = String.format("今日签到获得%s个车源币,已连续签到%s天\n连续签到%s天，还可获得更大惊喜！！",data.getResult().getCurrency(),
									data.getResult().getSignedday(), data.getResult().getRuleday());
						}
						tipsView.setText(tip);
						// Each entry is parsed with the pattern yyyy-MM-dd. An entry that fails to
						// parse is printed and skipped, so the remaining dates still appear.
						for (int i = 0; i < list.size(); i++) {
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							try {
								calendarDays.add(CalendarDay.from(format.parse(list.get(i))));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						// Called once after the loop, with every date that parsed.
						calendarView.setSelectedDates(calendarDays);
					}
				}
			}

			@Override
			public void onFailure(RespSignHistory tag) {
				handleFailure(tag);
			}
		};
		// The loading indicator is shown before the request goes out.
		showLoading();
		ReqManager.getInstance().reqSignHistory(callback);
	}

	private void initCalendar() {
		tileWidth = 48;
		tileHeight = 40;
		tileSize = -1;
		calendarView.setTextSizeAndColor(14, R.color.black);
		calendarView.setShowOtherDates(0);
		calendarView.setSelectionMode(0);
		// The minimum and maximum dates are applied through separate edits, each committed on its
		// own.
		calendarView.state().edit().setMinimumDate(CalendarDay.minDate()).commit();
		calendarView.state().edit().setMaximumDate(CalendarDay.maxDate()).commit();
		// Tile size is set before the width and height in dp.
		calendarView.setTileSize(tileSize);
		calendarView.setTileWidthDp(tileWidth);
		calendarView.setTileHeightDp(tileHeight);
		calendarView.setLeftArrowMask(getResources().getDrawable(R.mipmap.ic_jt_fl));
		calendarView.setRightArrowMask(getResources().getDrawable(R.mipmap.ic_jt_ri));
		calendarView.setArrowColor(getResources().getColor(R.color.sample_primary_dack));
		calendarView.setWeekDayFormatter(new ArrayWeekdayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
		calendarView.setTitleFormatter(new YearMonthTitleFormatter(getResources().getTextArray(R.array.custom_months)));
	}

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SignHistoryActivity.class);
		context.startActivity(intent);
	}
}
