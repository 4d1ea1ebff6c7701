package com.ralverel.jsrjk;

public final class R$style {}
