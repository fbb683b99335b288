package com.borland.dx.ejb;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.ResolutionException;
import com.borland.dx.sql.dataset.SQLResolver;

import java.lang.reflect.Method;
import java.util.TooManyListenersException;

import javax.ejb.EJBException;

/**
   A resolver that stores DataSet changes in entity beans instead of
   going through JDBC. Values are moved into the beans through their
   setter methods.
   */
abstract class EntityBeanResolver extends SQLResolver {
  /**
     Name of the column that holds an entity bean's primary key.
     */
  public static final String PRIMARY_KEY_COLUMN="ejbPrimaryKey";


  /**
     Returns null; no JDBC database is used.
     */
  public Database getDatabase (){
    return null;
  }
  
  /**
     Ignores the parameter; no JDBC database is used.
     */
  public void setDatabase (Database database){
  }
  
  /**
     Does nothing; no JDBC statements are used.
     */
  public void closeStatements (StorageDataSet dsTarget){
  }
  
  /** A reference to the listener invoked to fetch the primary key.*/
  private PrimaryKeyListener primaryKeyListener = null;
  
  /**
     Stores a reference to the listener invoked to fetch
     the primary key.
     @param listener a PrimaryKeyListener to add as listener
     @throws IllegalArgumentException if listener is null
     @throws TooManyListenersException if a listener is already registered
  */
  public void addPrimaryKeyListener(PrimaryKeyListener listener) throws TooManyListenersException{
    if (listener==null)
      {throw new IllegalArgumentException();}
    // Only one listener may be registered; a second must wait until the first is removed.
    if (primaryKeyListener!=null)
      {throw new TooManyListenersException();}
    primaryKeyListener=listener;
  }
  
  /**
     Removes the reference to the listener invoked to fetch
     the primary key.
     @param listener the PrimaryKeyListener to remove
     @throws IllegalArgumentException if listener is not the current listener
    */
  public void removePrimaryKeyListener(PrimaryKeyListener listener){
    // Passing null when no listener is registered matches and succeeds.
    if (primaryKeyListener!=listener) {throw new IllegalArgumentException();}
    primaryKeyListener=null;
  }
  
  /**
     Returns the primary key stored in the DataRow. If a listener exists,
     it may update the primary key before it is returned.
     */
  public Object getPrimaryKey(DataRow row) {
    Object oPrimaryKey = null;
    // A row without the key column yields null, which the listener may still replace.
    if (row.getColumn(PRIMARY_KEY_COLUMN)!=null) {
      oPrimaryKey = (row.isNull(PRIMARY_KEY_COLUMN)) ?
      null : row.getObject(PRIMARY_KEY_COLUMN);
    }
    if (primaryKeyListener!=null){
      // The listener sees the stored key or null, and whatever key it leaves in the event is
      // returned.
      PrimaryKeyEvent e = new PrimaryKeyEvent(this,row,oPrimaryKey);
      primaryKeyListener.updatePrimaryKey(e);
      oPrimaryKey=e.getPrimaryKey();
    }
    return oPrimaryKey;
  }
  
  /*
     Tell each data set to load its changes, then save them.
     Returns the errors of a failed save, or null on success.
  */
  public static DataSetData[] saveChanges(DataSetData[] dataSetDataArray,
                                          DataSet[] dataSetArray) {
    
    // Every data set is loaded before any is saved, so one resolution pass covers all of them.
    // dataSetDataArray must have at least as many entries as dataSetArray.
    EjbResolutionManager resolutionManager = new EjbResolutionManager();
    
    /* transfer changes from data set data to data sets */
    for (int iDataSet = 0; iDataSet < dataSetArray.length; iDataSet++)
      dataSetDataArray[iDataSet].loadDataSet(dataSetArray[iDataSet]);
    
    /* save changes using the resolution manager */
    try {
      resolutionManager.saveChanges(dataSetArray); 
    } catch (ResolutionException e) { 
      // A failed save is reported through the returned error array rather than thrown.
      return EntityBeanConnection.extractErrors(e);
    }
    return null;
  }
  
  /*
  Saves the changes of dataSet through a resolution manager.
  */
  public void resolveData(DataSet dataSet) {
    /* save changes using the resolution manager */
    EjbResolutionManager resolutionManager = new EjbResolutionManager();
    resolutionManager.saveChanges(dataSet);
  }
  
  /**
     Use the setters of a bean class to move a DataRow's values into
     an EJB.
     @param dataRow the DataRow to retrieve the column values from
     @param oBean the entity bean to update with the data row values
     @throws EJBException if a setter cannot be called or a column type
     is not supported
  */
  public void storeDataRowToEntityBean(DataRow dataRow, Object oBean) {
    try {
      // The index advances only by storeColumn's return value, which must be at least 1 or the
      // loop never ends. Every path in storeColumn returns 1.
      for (int ixField=0; ixField<dataRow.getColumnCount(); ) {
        ixField += storeColumn(dataRow, ixField,oBean);
      }
    }catch (Exception e) { throw new EJBException(e); }
  } /* storeDataRowToEntityBean */
  
  
  /**
   * Stores one column of the DataRow into the bean and returns the
   * number of columns consumed.
   */
  int storeColumn( DataRow dataRow,int ixField,Object oBean)
  {
    try {
      Column column = dataRow.getColumn(ixField);
      // Read-only columns are skipped and the bean keeps its value.
      if (column.isReadOnly()) return 1;
      String sFieldName = column.getColumnName();
      Method setter;
      // if no '.' in field name, this is a local or primary-key field: set its value.
      if (sFieldName.indexOf('.')==-1){
        // The setter name is "set" plus the column name as it stands, e.g. column "Name" gives
        // "setName". A column with no matching setter is skipped.
        setter = getBeanIntrospector().findSetter("set" + column.getColumnName());
        if (setter==null) return 1;
        // Null is passed whatever the column type. A setter with a primitive parameter then fails
        // in invoke, and that failure surfaces as EJBException.
        if (dataRow.isNull(sFieldName)){
          setter.invoke(oBean, new Object[] {null});
          return 1;
        }
        // The case codes are the same column data type codes that BeanIntrospector.getTypeCode
        // returns. A code not listed here leaves the bean unchanged.
        switch(column.getDataType()) {
          case 10:
            setter.invoke(oBean, dataRow.getBigDecimal(ixField));
            break;
          case 11:
            setter.invoke(oBean, new Boolean(dataRow.getBoolean(ixField)));
            break;
          case 2:
            setter.invoke(oBean, new Byte(dataRow.getByte(ixField)) );
            break;
          case 12:
            // this column type cannot be passed to a setter
            throw new EJBException(Res._IllegalType);
          case 13:
            setter.invoke(oBean, dataRow.getDate(ixField)); 
            break;
          case 7:
            setter.invoke(oBean, new Double( dataRow.getDouble(ixField) ) );
            break;
          case 6:
            setter.invoke(oBean, new Float( dataRow.getFloat(ixField) ) );
            break;
          case 4:
            setter.invoke(oBean, new Integer( dataRow.getInt(ixField) ) );
            break;
          case 5:
            setter.invoke(oBean, new Long( dataRow.getLong(ixField) ) );
            break;
          case 17:
            setter.invoke(oBean, dataRow.getObject(ixField) );
            break;
          case 3:
            setter.invoke(oBean, new Short( dataRow.getShort(ixField) ) );
            break;
          case 16:
            setter.invoke(oBean, dataRow.getString(ixField) );
            break;
          case 14:
            setter.invoke(oBean, dataRow.getTime(ixField)); 
            break;
          case 15:
            setter.invoke(oBean, dataRow.getTimestamp(ixField)); 
            break;
        }
        return 1;
      }  
      /*
          Otherwise, the field name has the form
              <entity class>.<property>.ejbPrimaryKey
         and the column holds the primary key of another entity. That entity
         is looked up through the finder method and passed to the matching
         setter of the bean.
       */
      else if (sFieldName.endsWith(".ejbPrimaryKey") && column.getDataType()==17) {
        String sEjbClass = null;
        Class classEJB = null;
        // tear off the last two components of the field name to get the class name
        sEjbClass = sFieldName.substring(0,sFieldName.lastIndexOf('.'));
        // Example: "pkg.Order.customer.ejbPrimaryKey" becomes "pkg.Order.customer" above, then
        // property "customer" and class "pkg.Order" here.
        int ixPropertyName = sEjbClass.lastIndexOf('.');
        String sPropertyName = sEjbClass.substring(ixPropertyName+1);
        // chop the last part
        sEjbClass = sEjbClass.substring(0,ixPropertyName);
        // An unknown class name throws ClassNotFoundException, which is rethrown as EJBException.
        classEJB = Class.forName(sEjbClass);
        if (isEntityClass(classEJB)) {
          Object oEntityBean = findEntityBean(classEJB);
          Object oFoundEntity = null;
          // When findEntityBean returns null, oFoundEntity stays null and the setter below clears
          // the reference.
          if (oEntityBean!=null) {
            Object oPrimaryKey = dataRow.getObject(ixField);
            if( oPrimaryKey!=null ) {   // a null key value means null reference
              // The finder is looked up by name on the entity bean's runtime class, and the first
              // public method named findByPrimaryKey is used.
              Method[] methods = oEntityBean.getClass().getMethods();
              Method finder=null;
              for(int i=0; i<methods.length; i++) {
                String methodName = methods[i].getName();
                if (methodName.equals(finderName)) {
                  finder = methods[i];
                  break;
                }
              }
              oFoundEntity = finder.invoke(oEntityBean, new Object[] { oPrimaryKey} );
            }   
          }
          // The setter name is "set" plus the property as it stands, e.g. "setcustomer" for the
          // example above. Without a matching setter the column is skipped.
          Method setterForEntity = getBeanIntrospector().findSetter("set" + sPropertyName);
          if (setterForEntity!=null) {
            setterForEntity.invoke(oBean, new Object[] {oFoundEntity});
          }
        } /* end if class isEntity */
      }
      // A dotted column name that is not an object-typed ".ejbPrimaryKey" column is skipped.
      return 1;
    } catch (Exception e) { throw new EJBException(e); }
  } /* storeColumn */
  
  /**
     Returns whether the class is an entity class whose beans can be looked up.
     */
  abstract boolean isEntityClass(Class classEntity);
  
  /**
     Find an entity bean for the given class.
     @param classEntity The class of the entity bean.
     @return the entity bean for the current scope, or null if an entity bean
     can't be found.
     */
  abstract Object findEntityBean(Class classEntity);
  
  /**
    The entity's finder method, named findByPrimaryKey, found by initMethods.
   */
  Method getFinderMethod() {return finderMethod;}

  /**
     @see #getFinderMethod
     */
  void setFinderMethod(Method finderMethod) {this.finderMethod=finderMethod;}
 
  private Method finderMethod = null;
  private static String finderName = "findByPrimaryKey";


  /**
     The entity's remove(Object) method, found by initMethods.
    */
  Method getRemoveMethod() {return removeMethod;}

  /**
     @see #getRemoveMethod
     */
  void setRemoveMethod(Method removeMethod) {this.removeMethod=removeMethod;}
  private Method removeMethod=null;
  private BeanIntrospector beanIntrospector=null;

  /**
   * Returns the introspector of the bean class.
   */
  BeanIntrospector getBeanIntrospector() { return beanIntrospector; }

  /**
   * Sets the introspector of the bean class.
   */
  void setBeanIntrospector(BeanIntrospector beanIntrospector) {
    this.beanIntrospector=beanIntrospector;
  }

  /**
   * Looks up the finder and remove methods of the entity class and
   * introspects the bean class.
   */
  void initMethods(Class classEntity,Class classBean) { 
    // Both methods are cleared first, so none from an earlier class survives a null argument or a
    // failed lookup.
    setFinderMethod(null); 
    setRemoveMethod(null);
    if( classEntity==null || classBean==null ) {
      setBeanIntrospector(null);
      return;
    }
    try {
      // The introspector is replaced before the search, so it reflects classBean even if the
      // search throws.
      setBeanIntrospector(new BeanIntrospector(classBean));
      Method[] methods=classEntity.getMethods();
      for (int i=0; i<methods.length; i++) {
        // The remove method must take exactly one parameter of type Object; other overloads are
        // ignored.
        if (methods[i].getName().equals(finderName)) {
          setFinderMethod(methods[i]); 
        }
        else if( methods[i].getName().equals("remove")
                 && methods[i].getParameterTypes().length==1
                 && methods[i].getParameterTypes()[0].equals(Object.class)) {
          setRemoveMethod(methods[i]); 
        }
        // The search stops once both are set. Until then, a later findByPrimaryKey overload
        // replaces an earlier one.
        if (getFinderMethod()!=null && getRemoveMethod()!=null)
          break;
      }
    }
    catch(Exception e) { throw new EJBException(e); }
  } /* initMethods() */
  
} /* EntityBeanResolver */
