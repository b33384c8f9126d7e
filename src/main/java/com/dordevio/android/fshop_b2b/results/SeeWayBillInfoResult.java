/*
 * Holds a list of SeeWayBillInfo entries in data on top of BaseJsonResult, with a getter, a setter
 * and a toString printing only the list.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.SeeWayBillInfo;

import java.io.Serializable;
import java.util.List;

public class SeeWayBillInfoResult extends BaseJsonResult implements Serializable {
	private List<SeeWayBillInfo> data;

	public List<SeeWayBillInfo> getData() {
		return data;
	}

	public void setData(List<SeeWayBillInfo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SeeWayBillInfoResult{" +
				"data=" + data +
				'}';
	}
}
