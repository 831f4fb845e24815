// Stand-in for the support SDK's core (its per-conversation meta store, a database on the device),
// which no registry serves: drafts, titles, states, sync stamps and flags kept in memory by local
// id while the app runs.
package com.helpshift.common.download;

import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.conversation.model.DraftMessage;
import com.helpshift.conversation.store.ConversationMetaStore;
import com.helpshift.conversation.store.MetaRecord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConversationMetaStoreImpl implements ConversationMetaStore {
    final Map<Long, String> bodies = new HashMap<>();
    final Map<Long, DraftMessage> attachments = new HashMap<>();
    final Map<String, MetaRecord> records = new HashMap<>();
    final Set<Long> read = new HashSet<>();
    final Map<Long, String> titles = new HashMap<>();
    final Map<Long, ImageAttachment> statuses = new HashMap<>();
    final Map<Long, String> serverIds = new HashMap<>();
    final Map<Long, Long> lastSyncs = new HashMap<>();
    final Map<Long, String> drafts = new HashMap<>();
    final Set<Long> archived = new HashSet<>();
    final Map<Long, String> uuids = new HashMap<>();
    final Map<Long, String> localIds = new HashMap<>();
    final Set<Long> synced = new HashSet<>();

    @Override
    public synchronized String getBody(long localId) {
        return bodies.get(localId);
    }

    @Override
    public synchronized DraftMessage getAttachment(long localId) {
        return attachments.get(localId);
    }

    @Override
    public synchronized void putMeta(String key, MetaRecord value) {
        records.put(key, value);
    }

    @Override
    public synchronized void removeConversation(long localId) {
        for (Map<Long, ?> map : java.util.Arrays.<Map<Long, ?>>asList(bodies, attachments, titles, statuses, serverIds,
                lastSyncs, drafts, uuids, localIds)) {
            map.remove(localId);
        }
        read.remove(localId);
        archived.remove(localId);
        synced.remove(localId);
    }

    @Override
    public synchronized boolean isRead(long localId) {
        return read.contains(localId);
    }

    @Override
    public synchronized void setRead(long localId, boolean value) {
        if (value) {
            read.add(localId);
        } else {
            read.remove(localId);
        }
    }

    @Override
    public synchronized MetaRecord getMeta(String key) {
        return records.get(key);
    }

    @Override
    public synchronized void setTitle(long localId, String reply) {
        titles.put(localId, reply);
    }

    @Override
    public synchronized ImageAttachment getStatus(long id) {
        return statuses.get(id);
    }

    @Override
    public synchronized void setStatus(long localId, ImageAttachment status) {
        statuses.put(localId, status);
    }

    @Override
    public synchronized String getTitle(long localId) {
        return titles.get(localId);
    }

    @Override
    public synchronized void setServerId(long localId, String remoteId) {
        serverIds.put(localId, remoteId);
    }

    @Override
    public synchronized void setAttachment(long localId, DraftMessage attachment) {
        attachments.put(localId, attachment);
    }

    @Override
    public synchronized void setLastSync(long localId, long stamp) {
        lastSyncs.put(localId, stamp);
    }

    @Override
    public synchronized String getDraft(long id) {
        return drafts.get(id);
    }

    @Override
    public synchronized Long getLastSync(long id) {
        return lastSyncs.get(id);
    }

    @Override
    public synchronized String getUuid(long id) {
        return uuids.get(id);
    }

    @Override
    public synchronized void setDraft(long id, String message) {
        drafts.put(id, message);
    }

    @Override
    public synchronized void setArchived(long id, boolean archive) {
        if (archive) {
            archived.add(id);
        } else {
            archived.remove(id);
        }
    }

    @Override
    public synchronized boolean isArchived(long id) {
        return archived.contains(id);
    }

    @Override
    public synchronized void setUuid(long id, String uuid) {
        uuids.put(id, uuid);
    }

    @Override
    public synchronized String getLocalId(long id) {
        return localIds.get(id);
    }

    @Override
    public synchronized void setLocalId(long id, String localId) {
        localIds.put(id, localId);
    }

    @Override
    public synchronized void markSynced(long id) {
        synced.add(id);
    }
}
