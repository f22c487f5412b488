/*
 * Stand-in for the IndexList library's BaseEntity (cn.ittiger.indexlist), which no registry serves.
 * An entry of an index list: the text it is indexed and sorted by.
 */
package cn.ittiger.indexlist.entity;

public interface BaseEntity {
    String getIndexField();
}
