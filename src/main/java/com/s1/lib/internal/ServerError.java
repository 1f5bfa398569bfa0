package com.s1.lib.internal;

/** A failed server request: the server's err_code and err_detail, or a local network error. */
public class ServerError {

    public int err_code;
    public String err_detail;

    public ServerError(int errCode, String errDetail) {
        this.err_code = errCode;
        this.err_detail = errDetail;
    }

    @Override
    public String toString() {
        return "ServerError{err_code=" + err_code + ", err_detail=" + err_detail + "}";
    }
}
