// Stand-in for the support SDK's core (its parser of the help-desk server's answers), which no
// registry serves: a user's conversations, each with its messages, as the SDK's own message
// classes (an agent's text an AdminTextMessage, a bot's start or end an AdminBotControlMessage, a
// text with options (its "input") an AdminTextWithOptionInputMessage, with a text input an
// AdminTextWithTextInputMessage, FAQs with options a FaqListMessage, screenshot request a
// ScreenshotRequestMessage, file an AdminAttachmentMessage and image an
// AdminImageAttachmentMessage; the user's text an OutboundMessage and the user's screenshot a
// ScreenshotMessage, both sent, and the user's answers to a resolution or a follow-up as
// MessageParser reads them); a message of a kind the build has no class for is left out.
package com.helpshift.common.domain.parsing;

import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.common.download.MessageParser;
import com.helpshift.conversation.message.AdminAttachmentMessage;
import com.helpshift.conversation.message.AdminBotControlMessage;
import com.helpshift.conversation.message.AdminImageAttachmentMessage;
import com.helpshift.conversation.message.AdminTextMessage;
import com.helpshift.conversation.message.AdminTextWithOptionInputMessage;
import com.helpshift.conversation.message.AdminTextWithTextInputMessage;
import com.helpshift.conversation.message.FaqListMessage;
import com.helpshift.conversation.message.TitleKeyFunction;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.conversation.model.MessageBatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser {
    /** The conversations of an answer's "issues". */
    public List<Conversation> parseConversations(String body) {
        try {
            return parseConversations(new JSONObject(body).getJSONArray("issues"));
        } catch (JSONException e) {
            throw RootAPIException.wrap(e, ErrorCode.GENERIC, "Bad conversations");
        }
    }

    /** A page of the user's history, and whether the server holds older conversations. */
    public MessageBatch parseConversationHistory(String body) {
        try {
            JSONObject json = new JSONObject(body);
            return new MessageBatch(parseConversations(json.getJSONArray("issues")), json.optBoolean("has_older_messages"));
        } catch (JSONException e) {
            throw RootAPIException.wrap(e, ErrorCode.GENERIC, "Bad history");
        }
    }

    List<Conversation> parseConversations(JSONArray issues) throws JSONException {
        List<Conversation> conversations = new ArrayList<>();
        for (int i = 0; i < issues.length(); i++) {
            Conversation conversation = parseConversation(issues.getJSONObject(i));
            if (conversation != null) {
                conversations.add(conversation);
            }
        }
        return conversations;
    }

    /** A conversation with the messages the build has classes for; none when it has no such message. */
    public Conversation parseConversation(JSONObject json) throws JSONException {
        JSONArray messages = json.getJSONArray("messages");
        Conversation conversation = null;
        for (int i = 0; i < messages.length(); i++) {
            ConversationMessage message = parseMessage(messages.getJSONObject(i));
            if (message == null) {
                continue;
            }
            if (conversation == null) {
                conversation = new Conversation(json.getString("id"), message);
            } else {
                conversation.messages.add(message);
            }
        }
        if (conversation != null) {
            if ("preissue".equals(json.optString("issue_type"))) {
                conversation.issueType = "preissue";
                conversation.preConversationServerId = conversation.serverId;
                conversation.serverId = null;
            }
            int state = json.optInt("state", ConversationStatus.WAITING_FOR_AGENT.value);
            for (ConversationStatus status : ConversationStatus.values()) {
                if (status.value == state) {
                    conversation.state = status;
                }
            }
            conversation.createdAt = json.optString("created_at", null);
            conversation.epochCreatedAtTime = conversation.createdAt == null ? 0L : DateFormatter.getTimestamp(conversation.createdAt);
        }
        return conversation;
    }

    public ConversationMessage parseMessage(JSONObject json) throws JSONException {
        String serverId = json.getString("id");
        String createdAt = json.getString("created_at");
        long time = DateFormatter.getTimestamp(createdAt);
        String body = json.optString("body");
        String type = json.optString("type");
        ConversationMessage message;
        if ("admin".equals(json.optString("origin"))) {
            if ("screenshot_request".equals(type)) {
                message = new ScreenshotRequestMessage(serverId, createdAt, body, time, "admin");
            } else if ("attachment".equals(type)) {
                message = new AdminAttachmentMessage(serverId, createdAt, body, time, "admin", json.getInt("size"),
                        json.getString("content_type"), json.getString("file_name"), json.getString("url"), false);
            } else if ("image".equals(type)) {
                message = new AdminImageAttachmentMessage(serverId, createdAt, body, time, "admin", json.getInt("size"),
                        json.getString("content_type"), json.getString("file_name"), json.getString("url"),
                        json.getString("thumbnail_url"), false);
            } else if ("txt".equals(type)) {
                message = new AdminTextMessage(serverId, createdAt, body, time, "admin");
            } else if ("bot_started".equals(type) || "bot_ended".equals(type)) {
                message = new AdminBotControlMessage(serverId, createdAt, body, time, "admin", type, json.optString("bot_info"));
            } else if ("txt_msg_with_option_input".equals(type)) {
                JSONObject input = json.getJSONObject("input");
                message = new AdminTextWithOptionInputMessage(serverId, createdAt, body, time, "admin", input.getString("id"),
                        input.optBoolean("required"), input.optString("title"), input.optString("skip_label"), options(input),
                        "picker".equals(input.optString("display_style")) ? ConversationContainer.DisplayStyle.PICKER
                                : ConversationContainer.DisplayStyle.PILL);
            } else if ("txt_msg_with_txt_input".equals(type)) {
                JSONObject input = json.getJSONObject("input");
                message = new AdminTextWithTextInputMessage(serverId, createdAt, body, time, "admin", input.getString("id"),
                        input.optString("error_message"), input.optBoolean("allow_empty"), input.optString("placeholder"),
                        input.optString("input_type", "text"), input.optInt("max_length", 1000), input.optBoolean("required"));
            } else if ("faq_list_msg_with_option_input".equals(type)) {
                JSONObject input = json.getJSONObject("input");
                List<TitleKeyFunction.Question> faqs = new ArrayList<>();
                JSONArray list = json.getJSONArray("faqs");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject faq = list.getJSONObject(i);
                    faqs.add(new TitleKeyFunction.Question(faq.getString("title"), faq.getString("publish_id"), faq.optString("language")));
                }
                message = new FaqListMessage(serverId, createdAt, body, time, "admin", faqs, input.getString("id"),
                        input.optBoolean("required"), input.optString("title"), input.optString("skip_label"), options(input));
            } else {
                return null;
            }
        } else if ("ca".equals(type)) {
            message = new MessageParser().parseConfirmationAccepted(json.toString());
        } else if ("ncr".equals(type)) {
            message = new MessageParser().parseConfirmationRejected(json.toString());
        } else if ("ra".equals(type)) {
            message = new MessageParser().parseFollowupAccepted(json.toString());
        } else if ("sc".equals(type)) {
            ScreenshotMessage screenshot = new ScreenshotMessage(body, createdAt, time, "mobile");
            screenshot.state = MessageState.SENT;
            message = screenshot;
        } else if ("txt".equals(type)) {
            OutboundMessage text = new OutboundMessage(body, createdAt, time, "mobile");
            text.state = MessageState.SENT;
            message = text;
        } else {
            return null;
        }
        message.serverId = serverId;
        return message;
    }

    /** An input's options, each what it says and the text it sends. */
    static List<ConversationContainer.ConversationSummary> options(JSONObject input) throws JSONException {
        List<ConversationContainer.ConversationSummary> options = new ArrayList<>();
        JSONArray list = input.getJSONArray("options");
        for (int i = 0; i < list.length(); i++) {
            options.add(new ConversationContainer.ConversationSummary(list.getJSONObject(i).optString("subject"),
                    list.getJSONObject(i).getString("text")));
        }
        return options;
    }
}
