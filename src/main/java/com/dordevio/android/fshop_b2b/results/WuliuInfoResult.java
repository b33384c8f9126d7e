package com.dordevio.android.fshop_b2b.results;

import java.io.Serializable;

/**
 * The reply of closing an order and of shipping one: only its code and message are read.
 */
public class WuliuInfoResult extends BaseJsonResult implements Serializable {
}
