/*
 * View contract extending IBaseView that refreshes its list from one ShowOutput result.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.output.ShowOutput;

public interface IExcellentView extends IBaseView{

    void refreshList(ShowOutput showOutput);

}
