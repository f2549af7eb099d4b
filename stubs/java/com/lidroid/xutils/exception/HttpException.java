package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException: a failed request (I/O error, or a non-2xx status in
 * getExceptionCode(); 0 when there was no status).
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
