package com.ralverel.jsrjk;

import java.util.HashMap;

public final class SettingsMapTypeToken extends ufeedu630ufea9ufeb5.ufeddu628u640u642_2<HashMap<String, Object>> {}
