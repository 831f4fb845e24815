/*
 * Holds build constants as static fields: a debug build type, version code 1, version name "1.0",
 * an empty flavor, and the package name.
 */
package com.sellerex.brawlstars;

public final class BuildConfigShadowed {
  @Deprecated
  public static final String APPLICATION_ID = "com.sellerex.brawlstars";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.sellerex.brawlstars";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  /**
   * Parsing a string makes DEBUG a runtime value rather than a compile-time constant, so checks
   * against it are not folded away.
   */
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
