/*
 * Captures the generic type so Gson can parse JSON into a string map.
 */
package com.ralverel.jsrjk;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class AtlasActivity$4 extends TypeToken<HashMap<String, String>> {
}
