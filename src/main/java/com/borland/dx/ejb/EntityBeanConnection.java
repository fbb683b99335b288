package com.borland.dx.ejb;

import com.borland.dx.dataset.DataSetData;
import com.borland.dx.sql.dataset.ResolutionException;

/**
 * Ships the outcome of a save back to the client.
 */
class EntityBeanConnection {
  /**
   * Returns the changes still pending in the data set whose save failed.
   */
  static DataSetData[] extractErrors(ResolutionException e) {
    return new DataSetData[] {DataSetData.extractDataSetChanges(e.getDataSet())};
  }
}
