package com.borland.dx.ejb;

/**
 * Messages of this package.
 */
class Res {
  static final String _IllegalType = "This column data type cannot be stored into an entity bean.";
}
