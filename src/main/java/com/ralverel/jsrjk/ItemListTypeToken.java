package com.ralverel.jsrjk;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemListTypeToken extends ufeedu630ufea9ufeb5.ufeddu628u640u642_2<ArrayList<HashMap<String, Object>>> {}
