/*
 * Runs a save of client changes into entity beans with no container: CustomerHomeBean keeps
 * Customer beans in a Hashtable and is bound in JNDI, customerDataSet gives a data set whose
 * JndiEntityBeanResolver targets CustomerHome and Customer, and main ships three changes through
 * EntityBeanResolver.saveChanges, then prints the beans and the rows not saved. bindHome must run
 * before a save, since the resolver looks the home up by name only when saving and gets null if
 * nothing is bound.
 */
package com.borland.dx.ejb;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.StorageDataSet;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;
import javax.naming.InitialContext;

/**
 * Saves the changes a client ships into entity beans. The container's part is played here by a
 * home that keeps its beans in a Hashtable, bound in JNDI under its interface's name.
 */
public class Example {

  /**
   * EjbResolutionManager looks the home up under the declaring class of the resolver's finder
   * method, and bindHome binds under this interface's name, so the two must agree.
   */
  interface CustomerHome extends EJBLocalHome {
    Customer findByPrimaryKey(Object key) throws FinderException;
  }

  static class CustomerHomeBean implements CustomerHome {
    Hashtable beans = new Hashtable();

    /**
     * A key that is not held throws ObjectNotFoundException, which stops the save at that row; a
     * null key throws NullPointerException from Hashtable instead.
     */
    public Customer findByPrimaryKey(Object key) throws FinderException {
      Customer customer = (Customer)beans.get(key);
      if (customer==null) throw new ObjectNotFoundException("no customer " + key);
      return customer;
    }

    /**
     * Implements EJBLocalHome.remove; removing a key that is not held throws RemoveException.
     */
    public void remove(Object key) throws RemoveException {
      if (beans.remove(key)==null) throw new RemoveException("no customer " + key);
    }
  }

  /**
   * Tests read the package-private fields back after the resolver has called the public setters.
   */
  public static class Customer {
    String name;
    BigDecimal credit;
    int orders;
    Customer referrer;

    public void setName(String name) { this.name=name; }
    public void setCredit(BigDecimal credit) { this.credit=credit; }
    public void setOrders(int orders) { this.orders=orders; }
    public void setReferrer(Customer referrer) { this.referrer=referrer; }
    public String toString() { return name + ", credit " + credit + ", orders " + orders; }
  }

  /** Binds a new home with no beans in JNDI and returns it. */
  static CustomerHomeBean bindHome() throws Exception {
    CustomerHomeBean home = new CustomerHomeBean();
    // rebind replaces a home bound by an earlier call, so each test gets its own; bind would throw
    // on the second call.
    new InitialContext().rebind(CustomerHome.class.getName(), home);
    return home;
  }

  /** Returns a data set whose resolver stores into customers. */
  static DataSet customerDataSet() {
    JndiEntityBeanResolver resolver = new JndiEntityBeanResolver();
    resolver.initMethods(CustomerHome.class, Customer.class);
    DataSet dataSet = new StorageDataSet();
    // EjbResolutionManager casts getResolver() to EntityBeanResolver, so a data set saved that way
    // needs this resolver.
    dataSet.setResolver(resolver);
    return dataSet;
  }

  /** Returns a customer row: key, name and credit. */
  static DataRow customerRow(Object key, String name, String credit) {
    DataRow row = new DataRow(new Column[] {
      new Column(EntityBeanResolver.PRIMARY_KEY_COLUMN, 16),
      new Column("Name", 16), new Column("Credit", 10)});
    row.setObject(EntityBeanResolver.PRIMARY_KEY_COLUMN, key);
    row.setObject("Name", name);
    // Deleted rows pass null name and credit, which stay null; "250.50" becomes a BigDecimal of
    // scale 2.
    row.setObject("Credit", credit==null ? null : new BigDecimal(credit));
    return row;
  }

  public static void main(String[] args) throws Exception {
    CustomerHomeBean home = bindHome();
    for (int i=1; i<=3; i++) {
      Customer customer = new Customer();
      customer.setName("Customer " + i);
      customer.setCredit(new BigDecimal(i * 100));
      home.beans.put("c" + i, customer);
    }

    // The changes a client ships: an update, a delete, and an update of a customer that is gone.
    DataSet client = new StorageDataSet();
    client.getUpdatedRows().addElement(customerRow("c1", "Ada", "250.50"));
    client.getDeletedRows().addElement(customerRow("c2", null, null));
    client.getUpdatedRows().addElement(customerRow("c9", "Nobody", "0"));

    // Deletes go first, removing c2; then c1 becomes Ada with credit 250.50; then c9 is not found,
    // the save stops and the c9 update comes back as not saved.
    DataSetData[] errors = EntityBeanResolver.saveChanges(
      new DataSetData[] {DataSetData.extractDataSetChanges(client)},
      new DataSet[] {customerDataSet()});

    System.out.println("Beans:");
    for (Enumeration keys=home.beans.keys(); keys.hasMoreElements(); ) {
      Object key = keys.nextElement();
      System.out.println("  " + key + ": " + home.beans.get(key));
    }
    System.out.println("Changes not saved:");
    DataSet failed = new StorageDataSet();
    // errors is null when every change was saved.
    for (int i=0; errors!=null && i<errors.length; i++) errors[i].loadDataSet(failed);
    print("updated", failed.getUpdatedRows());
    print("inserted", failed.getInsertedRows());
    print("deleted", failed.getDeletedRows());
  }

  static void print(String change, Vector rows) {
    for (int i=0; i<rows.size(); i++) {
      DataRow row = (DataRow)rows.elementAt(i);
      System.out.println("  " + change + " " + row.getObject(EntityBeanResolver.PRIMARY_KEY_COLUMN)
                         + ": " + row.getObject("Name"));
    }
  }
}
