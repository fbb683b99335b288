// Stand-in for the dataset library's SQLResolver, which cannot be had here.
package com.borland.dx.sql.dataset;

public abstract class SQLResolver {
}
