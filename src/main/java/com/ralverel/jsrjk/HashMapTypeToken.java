/*
 * Captures the generic type of a string-keyed hash map for Gson.
 */
package com.ralverel.jsrjk;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {}
