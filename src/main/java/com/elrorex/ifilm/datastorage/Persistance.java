/*
 * Static flag that PlayLiveVitamio raises and lowers as its lifecycle changes.
 */
package com.elrorex.ifilm.datastorage;

public class Persistance
{
	public static boolean watchingLiveVideo = false;

}
