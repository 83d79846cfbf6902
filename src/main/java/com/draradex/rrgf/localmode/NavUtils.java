/*
 * Declares an empty class with no members.
 */
package com.draradex.rrgf.localmode;

public class NavUtils {

}
