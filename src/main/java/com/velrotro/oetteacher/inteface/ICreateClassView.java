/*
 * View contract that supplies the entered class name and info and can close its activity.
 */
package com.velrotro.oetteacher.inteface;

public interface ICreateClassView extends IBaseView{

    void finishActivity();

    String getClassName();

    String getClassInfo();
}
