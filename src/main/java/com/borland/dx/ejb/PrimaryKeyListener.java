package com.borland.dx.ejb;

import java.util.EventListener;

/**
 * Listener invoked to fetch or replace the primary key of a DataRow.
 */
interface PrimaryKeyListener extends EventListener {
  void updatePrimaryKey(PrimaryKeyEvent e);
}
