/* Stand-in for NoHttp's TimeoutError (see NoHttp.java): the server did not answer in time. */
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
