// Stand-in for the dataset library's DataRow, which cannot be had here: only the members this
// project calls. Values are kept as objects; the typed getters cast or unbox them.
package com.borland.dx.dataset;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Holds one value per column in an array that runs parallel to the columns, and finds a named
 * column by a linear, case-sensitive search of the column names; the getters and setters that take
 * a name read or write at the position that search finds.
 */
public class DataRow {
  public DataRow(Column[] columns) {
    this.columns = columns;
    values = new Object[columns.length];
  }

  public int getColumnCount() { return columns.length; }
  public Column getColumn(int ordinal) { return columns[ordinal]; }

  /** Returns null when the row has no such column. */
  public Column getColumn(String columnName) {
    int ordinal = ordinal(columnName);
    return ordinal < 0 ? null : columns[ordinal];
  }

  public void setObject(String columnName, Object value) { values[ordinal(columnName)] = value; }
  public Object getObject(int ordinal) { return values[ordinal]; }
  public Object getObject(String columnName) { return values[ordinal(columnName)]; }
  public boolean isNull(String columnName) { return getObject(columnName) == null; }

  public BigDecimal getBigDecimal(int ordinal) { return (BigDecimal) values[ordinal]; }
  public boolean getBoolean(int ordinal) { return ((Boolean) values[ordinal]).booleanValue(); }
  public byte getByte(int ordinal) { return ((Byte) values[ordinal]).byteValue(); }
  public Date getDate(int ordinal) { return (Date) values[ordinal]; }
  public double getDouble(int ordinal) { return ((Double) values[ordinal]).doubleValue(); }
  public float getFloat(int ordinal) { return ((Float) values[ordinal]).floatValue(); }
  public int getInt(int ordinal) { return ((Integer) values[ordinal]).intValue(); }
  public long getLong(int ordinal) { return ((Long) values[ordinal]).longValue(); }
  public short getShort(int ordinal) { return ((Short) values[ordinal]).shortValue(); }
  public String getString(int ordinal) { return (String) values[ordinal]; }
  public Time getTime(int ordinal) { return (Time) values[ordinal]; }
  public Timestamp getTimestamp(int ordinal) { return (Timestamp) values[ordinal]; }

  private int ordinal(String columnName) {
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getColumnName().equals(columnName)) return i;
    }
    return -1;
  }

  private Column[] columns;
  private Object[] values;
}
