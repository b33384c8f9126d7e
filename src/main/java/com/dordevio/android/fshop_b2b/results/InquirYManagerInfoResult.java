/*
 * Holds one InquirYManagerInfo in data on top of BaseJsonResult, with a getter, a setter and a
 * toString that leaves inherited fields out.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.InquirYManagerInfo;

import java.io.Serializable;

public class InquirYManagerInfoResult extends BaseJsonResult implements Serializable {
	private InquirYManagerInfo data;

	public InquirYManagerInfo getData() {
		return data;
	}

	public void setData(InquirYManagerInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "InquirYManagerInfoResult{" +
				"data=" + data +
				'}';
	}
}
