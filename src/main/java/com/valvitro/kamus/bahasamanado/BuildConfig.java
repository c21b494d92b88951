package com.valvitro.kamus.bahasamanado;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
