/*
 * Builds a list pre-filled with five fixed module names, kept in insertion order.
 */
package com.sellerex.titan;

import java.util.ArrayList;

final class ModuleNameList
extends ArrayList<String> {
    ModuleNameList() {
        this.add("Line");
        this.add("AppCenterCrashes");
        this.add("Multidex");
        this.add("AutoAppUpdate");
        this.add("Kakao");
    }
}
