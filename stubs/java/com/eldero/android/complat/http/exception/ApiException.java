// Stand-in for the maker's complat library (not published): ApiException, a failed request or data load with its code.
package com.eldero.android.complat.http.exception;

public class ApiException extends Exception {

    /** HTTP status of a refused request, or -1 when there was no answer (network, I/O, parse). */
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ApiException from(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException wrapped = new ApiException(-1, e.getMessage() != null ? e.getMessage() : e.toString());
        wrapped.initCause(e);
        return wrapped;
    }
}
