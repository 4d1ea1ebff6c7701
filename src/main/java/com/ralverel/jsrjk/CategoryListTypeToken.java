/*
 * Captures ArrayList<HashMap<String, Object>> as a runtime Type for Gson's fromJson.
 */
package com.ralverel.jsrjk;

import java.util.ArrayList;
import java.util.HashMap;

public final class CategoryListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<HashMap<String, Object>>> {}
