/*
 * Declares an empty public class with no fields or methods.
 */
package com.dornenia.sfctoken.misc;

public class Placeholder {

}
