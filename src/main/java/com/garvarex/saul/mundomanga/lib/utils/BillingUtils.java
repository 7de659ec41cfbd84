package com.garvarex.saul.mundomanga.lib.utils;

/**
 * Static billing helpers; the class holds no state.
 */
public class BillingUtils {

    public static boolean isProUser() {
        //TODO:how to know if the user already bought the premium version
        return false;
    }

}
