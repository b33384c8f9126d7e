/*
 * Holds a list of ChannelBandInfo items in data on top of BaseJsonResult, with accessors and a
 * toString that shows only that list.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.ChannelBandInfo;

import java.io.Serializable;
import java.util.List;

public class ChannelBandInfoResult extends BaseJsonResult implements Serializable {
	
	private List<ChannelBandInfo> data;

	public List<ChannelBandInfo> getData() {
		return data;
	}

	public void setData(List<ChannelBandInfo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ChannelBandInfoResult{" +
				"data=" + data +
				'}';
	}
}
