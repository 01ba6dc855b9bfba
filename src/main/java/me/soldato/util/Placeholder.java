/*
 * Declares an empty public class with no fields or methods.
 */
package me.soldato.util;

public class Placeholder {

}
