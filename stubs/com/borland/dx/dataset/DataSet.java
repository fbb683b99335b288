// Stand-in for the dataset library's DataSet, which cannot be had here: only the members this
// project calls. It holds a resolver and the pending changes, as vectors of DataRow.
package com.borland.dx.dataset;

import com.borland.dx.sql.dataset.SQLResolver;

import java.util.Vector;

public class DataSet {
  public SQLResolver getResolver() { return resolver; }
  public void setResolver(SQLResolver resolver) { this.resolver = resolver; }

  public Vector getInsertedRows() { return insertedRows; }
  public Vector getUpdatedRows() { return updatedRows; }
  public Vector getDeletedRows() { return deletedRows; }

  private SQLResolver resolver;
  private Vector insertedRows = new Vector();
  private Vector updatedRows = new Vector();
  private Vector deletedRows = new Vector();
}
