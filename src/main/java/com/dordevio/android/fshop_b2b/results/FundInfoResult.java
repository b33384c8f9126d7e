/*
 * Holds one FundInfo in data on top of BaseJsonResult, with accessors and a toString that prints
 * only data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.FundInfo;

import java.io.Serializable;

public class FundInfoResult extends BaseJsonResult implements Serializable {
	private FundInfo data;

	public FundInfo getData() {
		return data;
	}

	public void setData(FundInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "FundInfoResult{" +
				"data=" + data +
				'}';
	}
}
