/*
 * Unchecked error that carries a numeric code along with its message.
 */
package com.quararen.renovace2;

public class RenovaceException extends RuntimeException {

    /**
     * Stays 0 when the exception is built from a message alone.
     */
    private int code;
    private RenovaceException() {
    }

    public RenovaceException(String msg) {
        super(msg);
    }

    public RenovaceException(int code,String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
