// Stand-in for the maker's ad helper: only its test-mode switch is used; it never has an ad ready.
package com.doodlemobile.helper;

public class AdHelper {

    public static boolean testMode;
}
