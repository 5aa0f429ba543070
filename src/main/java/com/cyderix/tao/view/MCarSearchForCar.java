/*
 * A search box with a list of recent keywords for car searches. Submitting a keyword from the soft
 * keyboard's search action, or tapping a history row, records the keyword through addHistory and
 * passes it to the IDataHandler set by updateDataHandler under request code 854, so
 * updateDataHandler must be called before the user can search. The history is kept in memory,
 * newest first and capped at ten. saveHistory stores it as one string through SpUtil, and loadData
 * rebuilds the list from that string.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.BusinessListDialogAdapter;
import com.cyderix.tao.base.IDataHandler;

import java.util.ArrayList;
import java.util.List;

public class MCarSearchForCar extends LinearLayout {

	private EditText searchEditText;

	private ListView historyListView;

	/**
	 * Receives every search; it stays null until updateDataHandler is called.
	 */
	IDataHandler dataHandler;
	/**
	 * Recent keywords, newest at index 0; created by the first addHistory call.
	 */
	private List<String> historyList;
	private BusinessListDialogAdapter adapter;

	private Context context;

	public MCarSearchForCar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MCarSearchForCar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/** The text to search for. */
	public String getKeyWord() {
		return searchEditText.getText().toString().trim();
	}

	private void initView() {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.activity_car_search_for_car, this);

		searchEditText = (EditText) view.findViewById(R.id.car_search_content);
		searchEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled; every other action returns false,
				// so the EditText's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// After trimming, blank input falls through to return false, so nothing is
					// recorded or searched even though the keyboard has already been hidden.
					String text = searchEditText.getText().toString().trim();
					if (!TextUtils.isEmpty(text)) {
						addHistory(text);
						dataHandler.loadData(854, text);
						return true;
					}
				}
				return false;
			}

		});

		historyListView = (ListView) view.findViewById(R.id.car_search_history);
		historyListView.setOnItemClickListener(itemClickListener);
		historyListView.setDivider(getResources().getDrawable(
				R.color.color_gray));
		historyListView.setDividerHeight(1);
		adapter = new BusinessListDialogAdapter(context.getApplicationContext());
		historyListView.setSelector(R.drawable.common_view_selector);
		historyListView.setAdapter(adapter);
	}

	/**
	 * Records one keyword at the front of the history and refreshes the list. A keyword already
	 * present keeps its current position instead of moving to the front. Each call adds at most
	 * one entry, so removing a single item keeps the list at ten: with ten keywords stored, an
	 * eleventh makes the size 11 and index 10, the oldest, is removed.
	 */
	final void addHistory(String history) {
		if (!TextUtils.isEmpty(history)) {
			if (historyList == null) {
				historyList = new ArrayList<String>();
			}
			if (historyList.indexOf(history) == -1) {
				historyList.add(0, history);
			}
			int count = historyList.size();
			if (count > 10) {
				historyList.remove(count - 1);
			}
			adapter.setListDatas(historyList, false);
		}
	}

	private final OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped keyword is already in the list, so addHistory leaves the order unchanged
			// and only refreshes the adapter before the search is sent again.
			addHistory((String) adapter.getItem(position));
			dataHandler.loadData(854, (String) adapter.getItem(position));
		}

	};

	/**
	 * Restores the saved history by passing each stored keyword to addHistory in turn. saveHistory
	 * writes oldest first, so adding each one at index 0 rebuilds newest-first order: stored
	 * "a,b,c" becomes [c, b, a].
	 */
	public void loadData() {
		boolean isExist = SpUtil.contains2(context.getApplicationContext(),
				"key_history_info",
				"key_history");
		if (isExist) {
			String history = SpUtil.getString2(context.getApplicationContext(),
					"key_history_info",
					"key_history", "");
			String[] strs = null;
			try {
				strs = history.split(",");
			} catch (Exception e) {

			}
			// A stored value whose first entry is blank is treated as no history.
			if (strs != null && !TextUtils.isEmpty(strs[0])) {
				for (int i = 0; i < strs.length; i++) {
					addHistory(strs[i]);
				}
			}
		}
	}

	/**
	 * Writes the history as one comma-joined string, walking from the oldest entry so that
	 * loadData can rebuild the order. An empty or never-created list writes nothing, which leaves
	 * any earlier saved value in place.
	 */
	public void saveHistory() {
		if (historyList != null && historyList.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = historyList.size() - 1; i >= 0; i--) {
				buffer.append(historyList.get(i));
				buffer.append(",");
			}
			String text = buffer.toString();
			// Drops the comma appended after the last entry; the list is non-empty here, so the
			// string always has at least one character.
			text = text.substring(0, text.length() - 1);
			SpUtil.saveString(context.getApplicationContext(),
					"key_history_info",
					"key_history", text);
		}
	}

	public void updateDataHandler(IDataHandler dataHandler) {
		this.dataHandler = dataHandler;
	}
}
