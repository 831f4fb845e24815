// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The in-game reach status handed to the game (withGame, enablePlusFriendPage, newAgreementTalkVersion).
package com.teltarix;

import java.util.Map;

public class KGIngameStatus extends KGObject {
    public KGIngameStatus(Map<String, Object> map) {
        super(map);
    }

    public Map<String, Object> getObject() {
        return objectMap();
    }
}
