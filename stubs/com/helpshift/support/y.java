// Stand-in for the support SDK's core (the metadata callback, shrunk name y), which no registry
// serves: asked for the metadata when a conversation needs it.
package com.helpshift.support;

public interface y {
    x a();
}
