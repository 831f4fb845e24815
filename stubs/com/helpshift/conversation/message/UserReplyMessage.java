// Stand-in for the support SDK's core (the user's answer to a bot's options: the option picked, or
// a skip), which no registry serves; it refers to the agent's message and is posted as the answer
// to its input.
package com.helpshift.conversation.message;

import com.helpshift.user.UserProfile;

import java.util.Map;

public class UserReplyMessage extends OutboundMessage {
    public final boolean skipped;
    final String optionsId;

    public UserReplyMessage(String body, String id, long createdAt, String origin, OptionMessage options, boolean skipped) {
        super(body, id, createdAt, origin, MessageType.USER_RESP_FOR_OPTION_INPUT);
        referredMessageId = options.serverId;
        optionsId = options.summary.id;
        this.skipped = skipped;
    }

    @Override
    protected Map<String, String> params(UserProfile userProfile) {
        Map<String, String> params = super.params(userProfile);
        params.put("type", "rsp_txt_msg_with_option_input");
        params.put("skipped", String.valueOf(skipped));
        params.put("option_input_id", optionsId == null ? "" : optionsId);
        return params;
    }
}
