/*
 * Declares storage for per-conversation metadata keyed by a long id, including title, draft, uuid,
 * archive and read flags and last sync time. It also declares records stored under string keys
 * through putMeta and getMeta. getLastSync returns a boxed Long, unlike the primitive setter.
 */
package com.helpshift.conversation.store;

import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.conversation.model.DraftMessage;

public interface ConversationMetaStore {
    String getBody(long localId);

    DraftMessage getAttachment(long localId);

    void putMeta(String key, MetaRecord value);

    /**
     * ConversationManager.resetConversation calls this with a user profile id.
     */
    void removeConversation(long localId);

    boolean isRead(long localId);

    void setRead(long localId, boolean read);


    MetaRecord getMeta(String key);

    void setTitle(long localId, String reply);

    ImageAttachment getStatus(long id);

    void setStatus(long localId, ImageAttachment status);

    String getTitle(long localId);

    void setServerId(long localId, String remoteId);

    void setAttachment(long localId, DraftMessage attachment);

    void setLastSync(long localId, long stamp);

    String getDraft(long id);

    Long getLastSync(long id);

    String getUuid(long id);


    void setDraft(long id, String message);

    void setArchived(long id, boolean archive);

    boolean isArchived(long id);

    void setUuid(long id, String uuid);

    String getLocalId(long id);

    void setLocalId(long id, String localId);

    void markSynced(long id);
}
