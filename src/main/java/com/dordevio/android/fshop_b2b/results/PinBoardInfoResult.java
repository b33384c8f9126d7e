/*
 * Holds a list of PinBoardInfo entries in data on top of BaseJsonResult, with accessors and a
 * toString that prints only that list.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.PinBoardInfo;

import java.io.Serializable;
import java.util.List;

public class PinBoardInfoResult extends BaseJsonResult implements Serializable {
	private List<PinBoardInfo> data;

	public List<PinBoardInfo> getData() {
		return data;
	}

	public void setData(List<PinBoardInfo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PinBoardInfoResult{" +
				"data=" + data +
				'}';
	}
}
