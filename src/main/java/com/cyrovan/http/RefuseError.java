/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyrovan.http;

public class RefuseError {
}
