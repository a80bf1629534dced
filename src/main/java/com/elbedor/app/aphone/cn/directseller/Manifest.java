/*
 * Declares the app's custom permission name as a string constant.
 */
package com.elbedor.app.aphone.cn.directseller;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.elbedor.app.aphone.cn.directseller.permission.JPUSH_MESSAGE";
  }
}
