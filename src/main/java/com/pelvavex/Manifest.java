/*
 * Exposes one custom permission name string as a constant for code to reference.
 */
package com.pelvavex;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.pelvavex.permission.JPUSH_MESSAGE";
  }
}
