// Stand-in for Rong IM 2.x's io.rong.imlib.model.MentionedInfo (the SDK is not served here). The app
// only passes it from RongMentionManager to TextMessage; nothing reads it.
package io.rong.imlib.model;

public class MentionedInfo {
}
