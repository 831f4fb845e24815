package com.sellerex.titan;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies a snapshot of current metadata and tags on each request.
 */
final class HelpshiftConfigProvider implements com.helpshift.support.ApiConfig {

    // package-visible
    HelpshiftConfigProvider() {
    }

    @Override
    public final com.helpshift.metadata.model.Metadata getMetadata() {
        // Copied so later edits to the shared map do not change a returned value.
        final Map<String, Object> metadata = new HashMap<>(HelpshiftTitan.metadata);
        String[] tags = new String[0];

        // an empty tag array is passed when no tags are set, or after clearMetadata, which empties
        // tags alone
        if (HelpshiftTitan.tags.length > 0) {
            tags = HelpshiftTitan.metadataTags;
        }

        return new com.helpshift.metadata.model.Metadata(metadata, tags);
    }
}
