/*
 * Holds a list of ConfigDictInfo entries in data on top of BaseJsonResult, with accessors and a
 * toString that prints only that list.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.ConfigDictInfo;

import java.io.Serializable;
import java.util.List;

public class ConfigDictInfoResult extends BaseJsonResult implements Serializable {
	private List<ConfigDictInfo> data;

	public List<ConfigDictInfo> getData() {
		return data;
	}

	public void setData(List<ConfigDictInfo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ConfigDictInfoResult{" +
				"data=" + data +
				'}';
	}
}
