// Stand-in for the support SDK's core (the callback it asks for a conversation's metadata, shrunk
// name y), which no registry serves.
package com.helpshift.support;

import com.helpshift.metadata.model.Metadata;

public interface ApiConfig {
    Metadata getMetadata();
}
