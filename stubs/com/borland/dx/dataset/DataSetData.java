// Stand-in for the dataset library's DataSetData, which cannot be had here: only the members this
// project calls. It carries a data set's pending changes from one data set to another.
package com.borland.dx.dataset;

import java.util.Vector;

public class DataSetData {
  /** Copies the pending changes of dataSet. */
  public static DataSetData extractDataSetChanges(DataSet dataSet) {
    DataSetData data = new DataSetData();
    data.insertedRows.addAll(dataSet.getInsertedRows());
    data.updatedRows.addAll(dataSet.getUpdatedRows());
    data.deletedRows.addAll(dataSet.getDeletedRows());
    return data;
  }

  /** Adds the carried changes to the pending changes of dataSet. */
  public void loadDataSet(DataSet dataSet) {
    dataSet.getInsertedRows().addAll(insertedRows);
    dataSet.getUpdatedRows().addAll(updatedRows);
    dataSet.getDeletedRows().addAll(deletedRows);
  }

  private Vector insertedRows = new Vector();
  private Vector updatedRows = new Vector();
  private Vector deletedRows = new Vector();
}
