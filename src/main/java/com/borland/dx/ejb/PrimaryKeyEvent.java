package com.borland.dx.ejb;

import com.borland.dx.dataset.DataRow;

/**
 * Carries the primary key of a DataRow; a listener may replace it.
 */
class PrimaryKeyEvent extends DataRowEvent {

  PrimaryKeyEvent(Object source,DataRow row,Object primaryKey) {
    super(source,row);
    this.primaryKey = primaryKey;
  }

  public Object getPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(Object primaryKey) {
    this.primaryKey = primaryKey;
  }
  private Object primaryKey;
}
