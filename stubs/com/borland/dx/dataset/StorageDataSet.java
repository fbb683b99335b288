// Stand-in for the dataset library's StorageDataSet, which cannot be had here.
package com.borland.dx.dataset;

public class StorageDataSet extends DataSet {
}
