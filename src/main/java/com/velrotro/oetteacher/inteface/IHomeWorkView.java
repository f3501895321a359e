/*
 * Empty interface with no methods, so implementers take on no obligations.
 */
package com.velrotro.oetteacher.inteface;

public interface IHomeWorkView {
}
