/*
 * View contract that reads and sets a class name and reports a successful rename.
 */
package com.velrotro.oetteacher.inteface;

public interface IModifyClassNameView extends IBaseView{
    void modifyClassNameSuccess();//用于修改班级名称成功

    void setClassName(String classname);

    String getClassName();
}
