/*
 * Holds one VisitorInfo in data on top of BaseJsonResult, with accessors and a toString that
 * prints only the data field.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.VisitorInfo;

import java.io.Serializable;

public class VisitorInfoResult extends BaseJsonResult implements Serializable {

	private VisitorInfo data;

	public VisitorInfo getData() {
		return data;
	}

	public void setData(VisitorInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "VisitorInfoResult{" +
				"data=" + data +
				'}';
	}
}
