/*
 * The two stream languages the user can choose between.
 */
package com.elrorex.ifilm;

public enum IFilmLanguage
{
	Arabic,
	Persian
}
