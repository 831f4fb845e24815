// Stand-in for the support SDK's core (the user's acceptance of a review request), which no
// registry serves; it is posted as "ar" and not shown.
package com.helpshift.conversation.message;

import com.helpshift.user.UserProfile;

import java.util.Map;

public class AcceptedReviewMessage extends OutboundMessage {
    public AcceptedReviewMessage(String body, String id, long createdAt, String origin, String refersTo, int sendState) {
        super(body, id, createdAt, origin, MessageType.USER_TEXT);
        referredMessageId = refersTo;
    }

    @Override
    protected Map<String, String> params(UserProfile userProfile) {
        Map<String, String> params = super.params(userProfile);
        params.put("type", "ar");
        return params;
    }

    @Override
    public boolean isUiSupported() {
        return false;
    }
}
