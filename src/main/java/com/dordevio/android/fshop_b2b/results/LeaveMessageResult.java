package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.LeaveMessageInfo;

import java.io.Serializable;

/**
 *@描述：查询留言
 */
public class LeaveMessageResult extends BaseJsonResult implements Serializable {
	/**
	 * Query payload typed as LeaveMessageInfo, one message, distinct from the page of messages
	 * (LeaveMessageBean) in LeaveMessageInfoResult.
	 */
	private LeaveMessageInfo data;

	public LeaveMessageInfo getData() {
		return data;
	}

	public void setData(LeaveMessageInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "LeaveMessageResult{" +
				"data=" + data +
				'}';
	}
}
