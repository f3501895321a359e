/*
 * Declares an empty utility class with no members.
 */
package com.velrotro.utils;

public class Utils {
}
