package com.valsazo.anbei.parent;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
