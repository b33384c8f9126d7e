/*
 * Holds one UploadFileInfo in data on top of BaseJsonResult, with a getter, a setter and a
 * toString that prints only data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.UploadFileInfo;

import java.io.Serializable;

public class UploadFileInfoResult extends BaseJsonResult implements Serializable {
	private UploadFileInfo data;

	public UploadFileInfo getData() {
		return data;
	}

	public void setData(UploadFileInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "UploadFileInfoResult{" +
				"data=" + data +
				'}';
	}
}
