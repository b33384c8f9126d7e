/*
 * Holds one FundDetailBean in data on top of BaseJsonResult, with a getter, a setter and a
 * toString that prints only data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.FundDetailBean;

import java.io.Serializable;

public class FundDetailInfoResult extends BaseJsonResult implements Serializable {
	private FundDetailBean data;

	public FundDetailBean getData() {
		return data;
	}

	public void setData(FundDetailBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "FundDetailInfoResult{" +
				"data=" + data +
				'}';
	}
}
