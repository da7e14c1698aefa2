// Stand-in for Rong IM 2.x's io.rong.imkit.mention.RongMentionManager (the SDK is not served here).
// Mentions are picked in the SDK's own input bar, which the app does not use, so there are none.
package io.rong.imkit.mention;

import io.rong.imlib.model.MentionedInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public MentionedInfo onSendButtonClick() {
        return null;
    }
}
