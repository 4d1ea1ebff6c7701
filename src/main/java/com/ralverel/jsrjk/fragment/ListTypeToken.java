package com.ralverel.jsrjk.fragment;

import java.util.ArrayList;
import java.util.HashMap;

import reflect.TypeToken;

public  final class ListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
