package com.borland.dx.ejb;

import com.borland.dx.dataset.DataRow;

import java.util.EventObject;

/**
 * Base class for events generated from a single DataRow.
 */
abstract class DataRowEvent extends EventObject {

  DataRowEvent(Object source,DataRow row) {
    super(source);
    // The row is stored by reference, not copied.
    dataRow = row;
  }

  public DataRow getDataRow() {
    return dataRow;
  }
  private DataRow dataRow;
}
