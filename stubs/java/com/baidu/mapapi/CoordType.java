/*
 * Stand-in for the Baidu map SDK's CoordType (com.baidu.mapapi), which no registry serves.
 * The coordinate systems.
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
