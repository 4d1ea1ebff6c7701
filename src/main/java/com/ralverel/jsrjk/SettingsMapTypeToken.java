/*
 * Gson type token for a JSON object read as a HashMap.
 */
package com.ralverel.jsrjk;

import java.util.HashMap;

public final class SettingsMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {}
