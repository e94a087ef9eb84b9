package com.appodeal.ads.t;

import com.google.protobuf.MessageOrBuilder;

/**
 * What z and its builder b share: the message's read side.
 */
public interface a0 extends MessageOrBuilder {
}
