// Stand-in for the support SDK's core (the reason an authentication failed, shrunk name l.a_2),
// which no registry serves. Without the SDK's server no authentication fails, so it has no value.
package com.helpshift.l;

public enum a_2 {
}
