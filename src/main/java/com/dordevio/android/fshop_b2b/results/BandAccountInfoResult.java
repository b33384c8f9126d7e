/*
 * Holds one BandAccountInfo in data on top of BaseJsonResult, with a getter, a setter and a
 * toString that prints only data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.BandAccountInfo;

import java.io.Serializable;

/**
 *@描述：绑定账户信息
 */
public class BandAccountInfoResult extends BaseJsonResult implements Serializable {
	private BandAccountInfo data;

	public BandAccountInfo getData() {
		return data;
	}

	public void setData(BandAccountInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "BandAccountInfoResult{" +
				"data=" + data +
				'}';
	}
}
