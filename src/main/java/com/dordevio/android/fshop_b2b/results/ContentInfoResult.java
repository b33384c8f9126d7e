/*
 * Holds one ContentBean in data on top of BaseJsonResult, with a getter, a setter and a toString
 * printing only data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.ContentBean;

import java.io.Serializable;

public class ContentInfoResult extends BaseJsonResult implements Serializable {
	private ContentBean data;

	public ContentBean getData() {
		return data;
	}

	public void setData(ContentBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ContentInfoResult{" +
				"data=" + data +
				'}';
	}
}
