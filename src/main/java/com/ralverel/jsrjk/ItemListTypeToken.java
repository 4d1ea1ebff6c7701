/*
 * Gson type token describing a JSON array of maps with string keys.
 */
package com.ralverel.jsrjk;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<HashMap<String, Object>>> {}
