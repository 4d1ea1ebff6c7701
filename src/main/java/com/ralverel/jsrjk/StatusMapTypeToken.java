/*
 * Gson type token for a HashMap<String, Object> built from JSON.
 */
package com.ralverel.jsrjk;

import java.util.HashMap;

public final class StatusMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {}
