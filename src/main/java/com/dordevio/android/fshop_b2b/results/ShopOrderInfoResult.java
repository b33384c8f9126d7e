/*
 * Holds one ShopOrderInfo in data on top of BaseJsonResult, with a getter, a setter and a toString
 * that prints only data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.ShopOrderInfo;

import java.io.Serializable;

public class ShopOrderInfoResult extends BaseJsonResult implements Serializable {
	private ShopOrderInfo data;

	public ShopOrderInfo getData() {
		return data;
	}

	public void setData(ShopOrderInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ShopOrderInfoResult{" +
				"data=" + data +
				'}';
	}
}
