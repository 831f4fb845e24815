/*
 * Declares conversions between in-memory data and stored form. The serialize, convert and save
 * methods take lists, maps or collections of model records and return an Object or a String. The
 * load methods read values back by one or more keys, and two of them also take a second string.
 * Implementations decide the stored format.
 */
package com.helpshift.common.download;

import com.helpshift.analytics.model.AnalyticsEvent;
import com.helpshift.history.model.HistoryRecord;
import com.helpshift.items.model.ItemRecord;
import com.helpshift.q.model.KeyValuePair;
import com.helpshift.q.model.UserRecord;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DataConverter {
    Object serializeHistory(List<HistoryRecord> attachments);
    Object serializeMap(Map<String, Serializable> map);
    Object serializeItems(List<ItemRecord> list);
    Object convertQueue(List<KeyValuePair> queue);
    Object serializeDataList(List<UserRecord> serializedDataList);
    Object saveObjectMap(Map<String, Object> serializedData);
    Object loadPair(String key, String defval);
    Object loadObject(String key);
    Object loadObjects(List<String> keys);
    String loadString(String key, String defval);
    String saveList(List<AnalyticsEvent> analyticsEvents);
    String saveMap(Map<String,Object> configMap);
    String saveCollection(Collection authToken);
}
