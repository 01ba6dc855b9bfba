// Stand-in for the AVOS Cloud push SDK: the error a push callback is given (the stand-in never gives one).
package com.avos.avoscloud;

/**
 * A failed cloud call; getMessage() tells why.
 */
public class AVException extends Exception {
}
