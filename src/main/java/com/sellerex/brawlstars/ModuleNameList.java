/*
 * A fixed list of five module names, added in this order when the list is constructed.
 */
package com.sellerex.brawlstars;

import java.util.ArrayList;

final class ModuleNameList extends ArrayList<String> {
    ModuleNameList() {
        add("Line");
        add("AppCenterCrashes");
        add("Multidex");
        add("AutoAppUpdate");
        add("Kakao");
    }
}
