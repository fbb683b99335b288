package com.borland.dx.ejb;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
   An EntityBeanResolver that finds entity homes in JNDI, bound under
   the name of their home class.
   */
class JndiEntityBeanResolver extends EntityBeanResolver {
  /**
     Returns whether the class is a remote or local home.
     */
  boolean isEntityClass(Class classEntity) {
    return EJBHome.class.isAssignableFrom(classEntity)
      || EJBLocalHome.class.isAssignableFrom(classEntity);
  }

  /**
     Looks up the home bound under the class name, or returns null.
     */
  Object findEntityBean(Class classEntity) {
    try { return new InitialContext().lookup(classEntity.getName()); }
    catch (NamingException e) { return null; }
  }
}
