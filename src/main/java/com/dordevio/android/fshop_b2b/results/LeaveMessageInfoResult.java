package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.LeaveMessageBean;

import java.io.Serializable;

/**
 *@描述：留言单个返回值
 */
public class LeaveMessageInfoResult extends BaseJsonResult implements Serializable {
	/**
	 * Holds one page of messages, unlike LeaveMessageResult, whose payload is a single LeaveMessageInfo.
	 */
	private LeaveMessageBean data;

	public LeaveMessageBean getData() {
		return data;
	}

	public void setData(LeaveMessageBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "LeaveMessageInfoResult{" +
				"data=" + data +
				'}';
	}
}
