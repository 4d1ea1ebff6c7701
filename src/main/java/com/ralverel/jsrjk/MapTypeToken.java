package com.ralverel.jsrjk;

import java.util.HashMap;

public final class MapTypeToken extends ufeedu630ufea9ufeb5.ufeddu628u640u642_2<HashMap<String, Object>> {}
