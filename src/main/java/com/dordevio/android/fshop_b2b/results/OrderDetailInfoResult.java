/*
 * The order detail reply: the shared code and message, with an OrderDetailInfo under data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.OrderDetailInfo;

import java.io.Serializable;

public class OrderDetailInfoResult extends BaseJsonResult implements Serializable {
	private OrderDetailInfo data;

	public OrderDetailInfo getData() {
		return data;
	}
}
