/*
 * View contract extending IBaseView for class settings, covering a name with a demo flag, state
 * text, toggle state, a lock result and visibility.
 */
package com.velrotro.oetteacher.inteface;

public interface ISettingClassView extends IBaseView{
    void setClassName(String text, boolean demo);

    void setClassState(String text);

    void setToggleButtonChecked(boolean checked);
    void lockOrUnlockClassSuccess();//用于锁定或者解锁成功的界面刷新
    void show(int visible);//用于界面隐藏或者显示
}
