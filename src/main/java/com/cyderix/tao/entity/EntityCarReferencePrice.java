/*
 * Holds a reference retail price range as two strings plus an optional message, and checks a typed
 * price against that range. isNeedVerifyPrice returns true exactly when message is empty. That is
 * the same case in which getMessageDesc formats the range instead of returning the message.
 */
package com.cyderix.tao.entity;

import android.text.TextUtils;

public class EntityCarReferencePrice {
    /**
     * 参考最低价
     */
    private String minprice;
    /**
     * 参考最高价
     */
    private String maxprice;
	/**
     * 提示文案
     */
    private String message;
    
    /**
     * 车型配置
     */
    private String cartypeconfig;
    
    /**
     * 是否可用
     */
    private boolean enable;
    
	/**获取提示消息*/
	public String getMessageDesc(){
		// Example: minprice 5.2, maxprice 8 and an empty message give the range text with 5.2-8
		// inside. A null bound prints as null.
		return TextUtils.isEmpty(message) ? String.format("零售参考价:%s-%s万元", 
			minprice,maxprice) : message;
	}
	
	/**是否需要验证参考价*/
	public boolean isNeedVerifyPrice(){
		return TextUtils.isEmpty(message);
	}
	
	/**
	 * 校验价格是否在参考价内
	 */
	public boolean verifyPrice(String price){
		// Any of these leaves verify at its initial false: an empty price, an unparsable price or
		// bound, or a null bound (its parse throws and the catch swallows it). Both bounds are
		// inclusive. For example, 8 with the range 5.2-8 gives true.
		boolean verify=false;
		if(!TextUtils.isEmpty(price))
		 try{
             verify=Float.parseFloat(price)<=Float.parseFloat(maxprice) 
            		 && Float.parseFloat(price)>=Float.parseFloat(minprice);
		}catch(Exception exception){}
		return verify;
	}
    
    /**
     * 价格是否比零售价高
     */
    public boolean isMax(String price){
    	boolean max=false;
		if(!TextUtils.isEmpty(price))
		 try{
            // The comparison is strict, so 8 against maxprice 8 gives false. Parse failures also
            // give false, so a false result does not prove the price is in range.
            max=Float.parseFloat(price)>Float.parseFloat(maxprice);
		}catch(Exception exception){}
		return max;
    }
    
    /**
     * 价格是否比零售价低
     */
    public boolean isMin(String price){
    	boolean min=false;
		if(!TextUtils.isEmpty(price))
		 try{
            // The comparison is strictly less than minprice. As in isMax, an empty price or any
            // parse failure yields false.
            min=Float.parseFloat(price)<Float.parseFloat(minprice);
		}catch(Exception exception){}
		return min;
    }

	public String getMinprice() {
		return minprice;
	}

	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}

	public String getMaxprice() {
		return maxprice;
	}

	public void setMaxprice(String maxprice) {
		this.maxprice = maxprice;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCartypeconfig() {
		return cartypeconfig;
	}

	public void setCartypeconfig(String cartypeconfig) {
		this.cartypeconfig = cartypeconfig;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
