// Stand-in for the BI SDK's array resource ids (see the class comment).
package com.doodlemobile.doodle_bi;

import com.smilerlee.klondike.R;

/**
 * Stand-in for the BI SDK's array resource ids: the id of the country-code table, a string-array
 * that ships in this app's res/values/country_codes.xml.
 */
public class ArrayResources {
    public static int countryCodes = R.array.country_codes;
}
