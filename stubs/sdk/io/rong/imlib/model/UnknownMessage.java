// Stand-in for Rong IM 2.x's io.rong.imlib.model.UnknownMessage (the SDK is not served here): the
// content type whose template shows a message no registered template knows.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

@MessageTag(flag = 0, value = "RC:UnknownMsg")
public class UnknownMessage extends MessageContent {

    public UnknownMessage(byte[] data) {
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
