// Stand-in for the support SDK's core (a stored item, as DataConverter names it), which no registry
// serves; nothing in the build reads its members.
package com.helpshift.items.model;

public class ItemRecord {
}
