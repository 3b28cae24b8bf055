// Stand-in for the maker's complat library (not published): ApiError, the code and message of a failed data load.
package com.eldero.android.complat.http.exception;

public class ApiError {

    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
