package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 店铺详情中的店铺部分（the app reads none of its fields）
 */
public class StoreShopInfo implements Serializable {
}
