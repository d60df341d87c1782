/*
 * Holds the key that MainActivity passes when it starts crash reporting.
 */
package com.elrorex.ifilm.helpers;

public class BaseCoZConstants
{

	public static String bugSenseAPIKey = "YOUR_BUGSENSE_API_KEY";

}
