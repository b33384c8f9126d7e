/* Stand-in for NoHttp's RequestMethod (see NoHttp.java): the two methods the app uses. */
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
