package com.cyderix.tao.base;

/**
 * Callback pair for offline state: one side pushes the state, the other asks for it to be pushed
 * again.
 */
public interface IOfferLineHandler {

	/**
	 * 通知离线状态
	 * 
	 * @param isOffLine 是否离线
	 */
	void handleOffline(boolean isOffLine);

	/**
	 * 主动请求离线状态
	 */
	void showOffline();
}
