// Stand-in for the support SDK's core: its string helpers, which the SDK's files name both
// StringUtils and CommonUtils.
package com.helpshift.common;

public class StringUtils extends CommonUtils {
}
