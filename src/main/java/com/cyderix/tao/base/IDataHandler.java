package com.cyderix.tao.base;

/**
 * Implemented by components that load data for a numbered request.
 */
public interface IDataHandler {
	
	/***
	 * load data 
	 * @param reqId request ID
	 * @param params the list of params
	 */
	void loadData(int reqId, Object... params);
}
