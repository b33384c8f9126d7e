/*
 * Holds one SingleChannelBandInfo in data on top of BaseJsonResult, unlike the list form in
 * ChannelBandInfoResult, with accessors and a data-only toString.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.SingleChannelBandInfo;

import java.io.Serializable;

public class SingleChannelBandInfoResult extends BaseJsonResult implements Serializable {
	
	private SingleChannelBandInfo data;

	public SingleChannelBandInfo getData() {
		return data;
	}

	public void setData(SingleChannelBandInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SingleChannelBandInfoResult{" +
				"data=" + data +
				'}';
	}
}
