/*
 * Supplies request body text for XmReq; create wraps a fixed string that getContent returns
 * unchanged.
 */
package com.zalnerex.service;

public abstract class XmReqBody {
    public static XmReqBody create(final String content) {
        return new XmReqBody() {
            @Override
            public String getContent() {
                return content;
            }
        };
    }

    public abstract String getContent();
}
