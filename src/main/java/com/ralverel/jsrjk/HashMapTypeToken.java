package com.ralverel.jsrjk;

import java.util.HashMap;

import typeinfo.TypeHolder;

public final class HashMapTypeToken extends TypeHolder<HashMap<String, Object>> {}
