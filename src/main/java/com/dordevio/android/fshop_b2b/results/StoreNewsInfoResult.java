/*
 * Holds one StoreNewsInfo in data on top of BaseJsonResult, with a getter, a setter and a toString
 * printing only data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.StoreNewsInfo;

import java.io.Serializable;

public class StoreNewsInfoResult extends BaseJsonResult implements Serializable {
	private StoreNewsInfo data;

	public StoreNewsInfo getData() {
		return data;
	}

	public void setData(StoreNewsInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "StoreNewsInfoResult{" +
				"data=" + data +
				'}';
	}
}
