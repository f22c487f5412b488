/*
 * Stand-in for the Baidu map SDK's RouteGuideKind (com.baidu.mapapi.walknavi.model), which no
 * registry serves.
 * The kinds of turn that walking guidance shows.
 */
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
    FRONT, LEFT, RIGHT, BACK
}
