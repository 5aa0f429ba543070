/*
 * Adapts the platform CountDownTimer to a listener: each tick and the finish are forwarded to the
 * listener given in the constructor or later through setListener, and with a null listener they
 * are dropped. The total duration is stored so callers can read it back.
 */
package com.cyderix.tao.util;

import android.os.CountDownTimer;

public class CountDownHelper extends CountDownTimer {

	private CountDownListener listener;
	/**
	 * CountDownTimer offers no getter for the duration it was built with, so it is stored here.
	 */
	private long millisInFuture;
	
	public CountDownHelper(long millisInFuture, long countDownInterval) {
		// This form starts with no listener until setListener is called.
		this(millisInFuture, countDownInterval, null);
	}
	
	public CountDownHelper(long millisInFuture, long countDownInterval, CountDownListener listener) {
		super(millisInFuture, countDownInterval);
		this.millisInFuture = millisInFuture;
		setListener(listener);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if(listener != null) listener.onTick(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		if(listener != null) listener.onFinish();
	}

	public void setListener(CountDownListener listener) {
		this.listener = listener;
	}

	/**
	 * A plain pass-through to start; cancelCountDown does the same for cancel.
	 */
	public void startCountDown(){
		super.start();
	}

	public void cancelCountDown(){
		super.cancel();
	}

	/**
	 * @return the millisInFuture
	 */
	public long getMillisInFuture() {
		return millisInFuture;
	}

	public interface CountDownListener {
		void onFinish();
		void onTick(long millisUntilFinished);
	}
}
