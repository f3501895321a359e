/*
 * Single-method callback contract for a no-argument back action.
 */
package com.velrotro.oetteacher.inteface;

public interface BackDao {
        void back( );
    }
