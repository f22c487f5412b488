/*
 * Stand-in for LitePal's ClusterQuery (org.litepal.crud): a where clause with its values as
 * query parameters, an order, then find.
 */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String where;
    private final String[] args;
    private String order;

    ClusterQuery(String... conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, where, args, order);
    }
}
