/*
 * Captures HashMap<String, Object> as a runtime Type for Gson deserialization.
 */
package com.ralverel.jsrjk;

import java.util.HashMap;

public final class ConfigTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {}
