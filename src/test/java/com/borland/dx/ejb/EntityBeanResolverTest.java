/*
 * Exercises EntityBeanResolver against Example's Hashtable-backed customer home: storing a DataRow
 * into a bean through its setters, turning a reference column into another bean, getting primary
 * keys from the key column or one listener, and saving removed, updated and inserted rows. Each
 * test gets a fresh home holding c1 and c2, bound in JNDI by bindHome, and a fresh data set whose
 * resolver finds that home when saving.
 */
package com.borland.dx.ejb;

import static org.junit.Assert.*;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.StorageDataSet;

import java.math.BigDecimal;
import java.util.TooManyListenersException;

import javax.ejb.EJBException;

import org.junit.Before;
import org.junit.Test;

/**
 * JUnit builds a new instance for each test, so these beans, the data set and its resolver never
 * carry state from one test to the next.
 */
public class EntityBeanResolverTest {
  Example.CustomerHomeBean home;
  Example.Customer c1 = new Example.Customer();
  Example.Customer c2 = new Example.Customer();
  DataSet dataSet = Example.customerDataSet();
  EntityBeanResolver resolver = (EntityBeanResolver)dataSet.getResolver();

  @Before
  public void bindHome() throws Exception {
    home = Example.bindHome();
    home.beans.put("c1", c1);
    home.beans.put("c2", c2);
  }

  @Test
  public void storesColumnsThroughSetters() {
    c1.setName("Old");
    DataRow row = new DataRow(new Column[] {
      new Column("Name", 16), new Column("Credit", 10), new Column("Orders", 4),
      new Column("Phone", 16)});
    row.getColumn("Name").setReadOnly(true);
    row.setObject("Name", "New");
    row.setObject("Orders", new Integer(7));
    row.setObject("Phone", "555");
    c1.setCredit(BigDecimal.ONE);
    // Expects Name skipped as read-only (name stays Old), the unset Credit stored as null over the
    // earlier ONE, Orders 7 passed to the int setter, and Phone, which Customer has no setter for,
    // passed over without failing.
    resolver.storeDataRowToEntityBean(row, c1);
    assertEquals("Old", c1.name);
    assertNull(c1.credit);
    assertEquals(7, c1.orders);

    row.getColumn("Name").setReadOnly(false);
    row.setObject("Credit", new BigDecimal("2.5"));
    resolver.storeDataRowToEntityBean(row, c1);
    assertEquals("New", c1.name);
    assertEquals(new BigDecimal("2.5"), c1.credit);

    DataRow stream = new DataRow(new Column[] {new Column("Name", 12)});
    stream.setObject("Name", "bytes");
    // The same column name under another data type code must make the store throw EJBException.
    try {
      resolver.storeDataRowToEntityBean(stream, c1);
      fail();
    } catch (EJBException e) {}
    assertEquals(6, resolver.getBeanIntrospector().getTypeCode(float.class));
  }

  @Test
  public void storesEntityFoundForReferenceKey() {
    // A column named after the home interface plus .Referrer.ejbPrimaryKey and holding c2 must set
    // referrer to the very bean the home holds under c2; a null value must set it to null.
    String column = Example.CustomerHome.class.getName() + ".Referrer.ejbPrimaryKey";
    DataRow row = new DataRow(new Column[] {new Column(column, 17)});
    row.setObject(column, "c2");
    resolver.storeDataRowToEntityBean(row, c1);
    assertSame(c2, c1.referrer);
    row.setObject(column, null);
    resolver.storeDataRowToEntityBean(row, c1);
    assertNull(c1.referrer);
  }

  @Test
  public void primaryKeyFromColumnOrListener() throws Exception {
    DataRow row = Example.customerRow("c1", null, null);
    assertEquals("c1", resolver.getPrimaryKey(row));
    // A row without the key column gives a null key rather than an error.
    assertNull(resolver.getPrimaryKey(new DataRow(new Column[0])));

    PrimaryKeyListener listener = new PrimaryKeyListener() {
      public void updatePrimaryKey(PrimaryKeyEvent e) { e.setPrimaryKey(e.getPrimaryKey() + "!"); }
    };
    resolver.addPrimaryKeyListener(listener);
    assertEquals("c1!", resolver.getPrimaryKey(row));
    // Only one listener is allowed; a second add, even of the same one, throws
    // TooManyListenersException.
    try { resolver.addPrimaryKeyListener(listener); fail(); }
    catch (TooManyListenersException e) {}
    try { resolver.removePrimaryKeyListener(null); fail(); }
    catch (IllegalArgumentException e) {}
    resolver.removePrimaryKeyListener(listener);
    assertEquals("c1", resolver.getPrimaryKey(row));
    // Run after the removal, so this null check fails on its own and not as a second listener.
    try { resolver.addPrimaryKeyListener(null); fail(); }
    catch (IllegalArgumentException e) {}
  }

  @Test
  public void resolveDataRemovesUpdatesAndInserts() throws Exception {
    final Example.Customer c3 = new Example.Customer();
    // Acts only on a null key, so the deleted c2 and updated c1 rows keep theirs, while the
    // inserted row gets c3, whose bean is put in the home first so a lookup under c3 succeeds.
    resolver.addPrimaryKeyListener(new PrimaryKeyListener() {
      public void updatePrimaryKey(PrimaryKeyEvent e) {
        if (e.getPrimaryKey()==null) { home.beans.put("c3", c3); e.setPrimaryKey("c3"); }
      }
    });
    dataSet.getDeletedRows().addElement(Example.customerRow("c2", null, null));
    dataSet.getUpdatedRows().addElement(Example.customerRow("c1", "Ada", "1"));
    dataSet.getInsertedRows().addElement(Example.customerRow(null, "Bob", "2"));
    resolver.resolveData(dataSet);
    assertFalse(home.beans.containsKey("c2"));
    assertEquals("Ada", c1.name);
    assertEquals("Bob", c3.name);
  }

  @Test
  public void saveChangesReturnsWhatWasNotSaved() {
    DataSet client = new StorageDataSet();
    client.getUpdatedRows().addElement(Example.customerRow("c1", "Ada", "1"));
    // With every change saved the result is null, and the data set's pending updates are drained.
    assertNull(EntityBeanResolver.saveChanges(
      new DataSetData[] {DataSetData.extractDataSetChanges(client)}, new DataSet[] {dataSet}));
    assertEquals("Ada", c1.name);
    assertTrue(dataSet.getUpdatedRows().isEmpty());

    DataRow missing = Example.customerRow("c9", "Nobody", "0");
    client.getUpdatedRows().setElementAt(missing, 0);
    // Deleted rows are saved before updated ones, so c2 is removed, then c9 fails in
    // findByPrimaryKey with ObjectNotFoundException; the result keeps the failed update but not
    // the delete that went through.
    client.getDeletedRows().addElement(Example.customerRow("c2", null, null));
    DataSetData[] errors = EntityBeanResolver.saveChanges(
      new DataSetData[] {DataSetData.extractDataSetChanges(client)}, new DataSet[] {dataSet});
    DataSet failed = new StorageDataSet();
    errors[0].loadDataSet(failed);
    assertEquals(1, failed.getUpdatedRows().size());
    assertSame(missing, failed.getUpdatedRows().firstElement());
    assertTrue(failed.getDeletedRows().isEmpty());
    assertFalse(home.beans.containsKey("c2"));
  }
}
