/*
 * Holds one InquirInfo in data on top of BaseJsonResult, with accessors and a toString that prints
 * only the data field.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.InquirInfo;

import java.io.Serializable;

public class InquirInfoResult extends BaseJsonResult implements Serializable {
	private InquirInfo data;

	public InquirInfo getData() {
		return data;
	}

	public void setData(InquirInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "InquirInfo{" +
				"data=" + data +
				'}';
	}
}
