// Stand-in for the dataset library's Column, which cannot be had here: only the members this
// project calls.
package com.borland.dx.dataset;

public class Column {
  public Column(String columnName, int dataType) {
    this.columnName = columnName;
    this.dataType = dataType;
  }

  public String getColumnName() { return columnName; }
  public int getDataType() { return dataType; }
  public boolean isReadOnly() { return readOnly; }
  public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }

  private String columnName;
  private int dataType;
  private boolean readOnly;
}
