package com.ralverel.jsrjk.fragment;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ListLoadMorePayloadMapType extends TypeToken<HashMap<String, Object>> {
}
