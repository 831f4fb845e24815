// Stand-in for the support SDK's core (a conversation history entry, as DataConverter names it),
// which no registry serves; nothing in the build reads its members.
package com.helpshift.history.model;

public class HistoryRecord {
}
