/*
 * Wraps one private SharedPreferences file behind a single shared instance, looking the file up
 * through the application on every call. It offers string and boolean access plus a full wipe.
 * Missing keys read as an empty string or false.
 */
package com.zalmevex.xstream.creator.live.db;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserPrefs {

  public static final UserPrefs instance = new UserPrefs();

  private UserPrefs() {}

  private final SharedPreferences getPrefs() {
    final SharedPreferences prefs =
        com.zalmevex.xstream.creator.AppAccessor.getApp()
            .getSharedPreferences("pref_user", Context.MODE_PRIVATE);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(prefs, "app().getSharedPreferenc…ME, Context.MODE_PRIVATE)");
    return prefs;
  }

 public final void clearAll() {
    // commit writes synchronously before returning, unlike the apply calls below, so the wipe is
    // on disk when clearAll returns; its boolean result is ignored.
    getPrefs().edit().clear().commit();
  }

  public final void putString(String key, String value) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(key, "key");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(value, "value");
    getPrefs().edit().putString(key, value).apply();
  }

  public final void putBoolean(String key, boolean value) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(key, "key");
    getPrefs().edit().putBoolean(key, value).apply();
  }

  public final boolean getBoolean(String key) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(key, "key");
    return getPrefs().getBoolean(key, false);
  }

  public final String getString(String key) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(key, "key");
    String value = getPrefs().getString(key, "");
    // Falls back to an empty string so callers never receive null.
    return value != null ? value : "";
  }
}
