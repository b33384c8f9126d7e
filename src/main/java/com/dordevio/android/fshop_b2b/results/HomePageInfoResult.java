/*
 * Holds one HomePageInfo in data on top of BaseJsonResult, with a getter, a setter and a toString
 * printing only data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.HomePageInfo;

import java.io.Serializable;

public class HomePageInfoResult extends BaseJsonResult implements Serializable {
	private HomePageInfo data;

	public HomePageInfo getData() {
		return data;
	}

	public void setData(HomePageInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HomePageInfoResult{" +
				"data=" + data +
				'}';
	}
}
