package util;

public class AppFlags {
    public static int flag;
}
