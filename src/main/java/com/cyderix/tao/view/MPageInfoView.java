/*
 * A status overlay that shows one of three panels at a time: a loading indicator, a result
 * message, or an error message that can trigger a retry. Each show method makes the overlay itself
 * visible and hides the other two panels. hideLoadingInfo hides the overlay and every panel so the
 * content underneath shows.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;

public class MPageInfoView extends FrameLayout implements View.OnClickListener {

	private LinearLayout loadingPageView;

	private LinearLayout loadingResultView;
	private LinearLayout loadingErrorView;
	private RetryListener retryListener;
	private TextView loadingErrorText;

	private TextView loadingResultText;
	private Context context;

	public interface RetryListener {

		void doRetry();
	}

	public MPageInfoView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MPageInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.loading_page_info, this);
		loadingPageView = (LinearLayout) view.findViewById(R.id.loadingPage);
		loadingResultView = (LinearLayout) view
				.findViewById(R.id.loadingResult);
		loadingResultText = (TextView) loadingResultView
				.findViewById(R.id.loading_page_result);

		loadingErrorView = (LinearLayout) view.findViewById(R.id.loadingError);

		loadingErrorText = (TextView) view.findViewById(R.id.loadingErrorTip);

		loadingErrorView.setOnClickListener(this);
		// The error panel ignores taps until a retry listener is set.
		loadingErrorView.setClickable(false);
	}

	public void hideLoadingInfo() {
		this.setVisibility(View.GONE);
		loadingPageView.setVisibility(View.GONE);
		loadingResultView.setVisibility(View.GONE);
		loadingErrorView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the error panel registers this listener, and the identity check keeps any other
		// view from triggering a retry.
		if (retryListener != null && v == loadingErrorView) {
			retryListener.doRetry();
		}
	}

	/**
	 * Passing null disables taps on the error panel again.
	 */
	public void setRetryListner(RetryListener listner) {
		retryListener = listner;
		loadingErrorView.setClickable(retryListener != null);
	}

	public void showLoadingError(String errorText) {
		if (this.getVisibility() != View.VISIBLE) {
			this.setVisibility(View.VISIBLE);
		}
		loadingErrorView.setVisibility(View.VISIBLE);
		// A null or empty text keeps whatever error text was shown before.
		if (!TextUtils.isEmpty(errorText)) {
			loadingErrorText.setText(errorText);
		}
		loadingPageView.setVisibility(View.GONE);
		loadingResultView.setVisibility(View.GONE);
	}

	public void showLoadingPage() {
		if (this.getVisibility() != View.VISIBLE) {
			this.setVisibility(View.VISIBLE);
		}
		loadingPageView.setVisibility(View.VISIBLE);
		loadingResultView.setVisibility(View.GONE);
		loadingErrorView.setVisibility(View.GONE);
	}

	public void showLoadingResult() {
		if (this.getVisibility() != View.VISIBLE) {
			this.setVisibility(View.VISIBLE);
		}
		loadingResultView.setVisibility(View.VISIBLE);
		loadingPageView.setVisibility(View.GONE);
		loadingErrorView.setVisibility(View.GONE);
	}

	/**
	 * Sets the message first, then switches panels through showLoadingResult.
	 */
	public void showLoadingResult(String text) {
		loadingResultText.setText(text);
		showLoadingResult();
	}

}
