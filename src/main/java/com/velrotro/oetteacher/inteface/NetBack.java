/*
 * Holder class for two generic result callbacks, Modle for a single value and ModleList for a
 * List, each failing with an int error code and a message.
 */
package com.velrotro.oetteacher.inteface;

import java.util.List;

public class  NetBack {




    public interface Modle<T>{

        void onSucess(T result);
        void onErro(int error,String msg);
    }
    public interface ModleList<T>{

        void onSucess(List<T> result);
        void onErro(int error,String msg);
    }
}
