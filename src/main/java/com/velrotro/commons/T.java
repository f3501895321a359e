/*
 * Declares an empty public class with no fields or methods.
 */
package com.velrotro.commons;

public class T {
}
