/*
 * Callback that receives a list of TermRecord entries to refresh with.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;

import java.util.List;

public interface ITermRecords {
    void refresh(List<TermRecord> records);
}
