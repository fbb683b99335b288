/*
 * Pairs an event source with a collection and an enumeration of entity beans; each starts null and
 * is set separately, so readers must expect either to be unset.
 */
package com.borland.dx.ejb;

import java.util.Collection;
import java.util.Enumeration;
import java.util.EventObject;

/**
 * Base class for events that carry a collection of entity beans.
 */
abstract class EntityBeanEvent extends EventObject { 

  EntityBeanEvent(Object source) {
    super(source);
  }

  public void setEntityBeanCollection(Collection c) {
    entityBeanCollection = c;
  }

  public Collection getEntityBeanCollection() {
    return entityBeanCollection;
  }

  public Enumeration getEntityBeanEnumeration() {
    return entityBeanEnumeration;
  }

  public void setEntityBeanEnumeration(Enumeration entityBeanEnumeration) {
    this.entityBeanEnumeration=entityBeanEnumeration;
  }

  /**
   * Stores the reference passed to the setter, which accepts null.
   */
  private Collection entityBeanCollection = null;
  private Enumeration entityBeanEnumeration = null;
  
}
