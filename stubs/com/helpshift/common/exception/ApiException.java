// Stand-in for the support SDK's core (the kind of failure a call met, as a view shows it), which
// no registry serves.
package com.helpshift.common.exception;

public interface ApiException {
}
