/*
 * An IOException subtype that carries only a message and no other state.
 */
package com.xh.xhcore.common.http.strategy.exception;

import java.io.IOException;

public class HttpUrlNullPointerException extends IOException {

    public HttpUrlNullPointerException(String message) {
        super(message);
    }
}
