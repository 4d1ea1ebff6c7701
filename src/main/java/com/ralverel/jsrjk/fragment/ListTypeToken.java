/*
 * Gson type token for a list of string-keyed maps, used to parse arrays of JSON objects.
 */
package com.ralverel.jsrjk.fragment;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public  final class ListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
