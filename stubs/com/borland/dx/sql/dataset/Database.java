// Stand-in for the dataset library's Database, which cannot be had here.
package com.borland.dx.sql.dataset;

public class Database {
}
