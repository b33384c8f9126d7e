/*
 * Holds a list of ChannelHomepagerInfo entries in data on top of BaseJsonResult, exposing it
 * through a getter and setter and printing only data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.ChannelHomepagerInfo;

import java.io.Serializable;
import java.util.List;

public class ChannelHomePagerInfoResult extends BaseJsonResult implements Serializable {
	private List<ChannelHomepagerInfo> data;

	public List<ChannelHomepagerInfo> getData() {
		return data;
	}

	public void setData(List<ChannelHomepagerInfo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ChannelHomePagerInfoResult{" +
				"data=" + data +
				'}';
	}
}
