// Stand-in for the support SDK's core (a record the conversation meta store keeps under a key),
// which no registry serves: nothing in the build reads one, so it holds only its value.
package com.helpshift.conversation.store;

public class MetaRecord {
    public final String value;

    public MetaRecord(String value) {
        this.value = value;
    }
}
