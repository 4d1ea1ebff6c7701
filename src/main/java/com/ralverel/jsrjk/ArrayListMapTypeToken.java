package com.ralverel.jsrjk;

import java.util.ArrayList;
import java.util.HashMap;

import typeinfo.TypeHolder;

public final class ArrayListMapTypeToken extends TypeHolder<ArrayList<HashMap<String, Object>>> {}
