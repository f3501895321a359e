/*
 * A deprecated, package-private class with no members or behavior.
 */
package com.zalnerex.service.control;

@Deprecated
class ControlNet {
}
