package androidx.constraintlayout.core;

// The app's outlined StringBuilder start (its own class under this package): new StringBuilder().append(text).
public class ufeddu628u640u642_2 {
    public static StringBuilder ﻝبـق(String text) {
        return new StringBuilder().append(text);
    }
}
