package com.borland.dx.ejb;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.ResolutionException;

import java.util.Vector;

/**
 * Saves the pending changes of data sets through their EntityBeanResolver.
 */
class EjbResolutionManager {
  /**
   * Saves each data set in turn; the first failure stops the save.
   */
  void saveChanges(DataSet[] dataSets) {
    for (int i=0; i<dataSets.length; i++)
      saveChanges(dataSets[i]);
  }

  /**
   * Removes the deleted rows, then stores the updated and the inserted rows
   * into the beans found for their primary keys.
   * @throws ResolutionException on the first row that cannot be saved
   */
  void saveChanges(DataSet dataSet) {
    EntityBeanResolver resolver = (EntityBeanResolver)dataSet.getResolver();
    try {
      Object home = resolver.findEntityBean(resolver.getFinderMethod().getDeclaringClass());
      saveRows(resolver, home, dataSet.getDeletedRows(), true);
      saveRows(resolver, home, dataSet.getUpdatedRows(), false);
      saveRows(resolver, home, dataSet.getInsertedRows(), false);
    } catch (Exception e) { throw new ResolutionException(dataSet, e); }
  }

  /* A saved row leaves the pending changes, so a failure leaves it and the rows after it. */
  private void saveRows(EntityBeanResolver resolver, Object home, Vector rows, boolean remove)
    throws Exception {
    while (!rows.isEmpty()) {
      DataRow row = (DataRow)rows.firstElement();
      Object[] key = new Object[] {resolver.getPrimaryKey(row)};
      if (remove)
        resolver.getRemoveMethod().invoke(home, key);
      else
        resolver.storeDataRowToEntityBean(row, resolver.getFinderMethod().invoke(home, key));
      rows.removeElementAt(0);
    }
  }
}
