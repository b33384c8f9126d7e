/*
 * Holds one CommodityBean in data on top of BaseJsonResult, with a getter, a setter and a toString
 * that leaves the inherited fields out.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.CommodityBean;

import java.io.Serializable;

/**
 *@描述：商品管理接口返回结果
 */
public class CommodityInfoResult extends BaseJsonResult implements Serializable {
	private CommodityBean data;

	public CommodityBean getData() {
		return data;
	}

	public void setData(CommodityBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CommodityInfoResult{" +
				"data=" + data +
				'}';
	}
}
