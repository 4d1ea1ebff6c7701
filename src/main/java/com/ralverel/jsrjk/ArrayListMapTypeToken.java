/*
 * Captures the generic type of a list of string-keyed hash maps, so Gson can deserialize into it.
 */
package com.ralverel.jsrjk;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ArrayListMapTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {}
