// Stand-in for the dataset library's ResolutionException, which cannot be had here: only the
// members this project calls. Unchecked, as resolveData throws it undeclared.
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSet;

public class ResolutionException extends RuntimeException {
  public ResolutionException(DataSet dataSet, Exception cause) {
    super(cause);
    this.dataSet = dataSet;
  }

  /** The data set whose save failed. */
  public DataSet getDataSet() { return dataSet; }

  private DataSet dataSet;
}
