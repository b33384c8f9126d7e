/* Stand-in for NoHttp's NetworkError (see NoHttp.java): the server could not be reached. */
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
