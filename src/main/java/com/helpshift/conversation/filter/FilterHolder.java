/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.helpshift.conversation.filter;

public class FilterHolder {
}
