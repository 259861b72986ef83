// Stand-in for org.litepal.FluentQuery (LitePal ORM), which is not served: the query built by
// LitePal.where(...), with only the members the app calls.
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;
    private String order;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, LitePal.whereClause(conditions), LitePal.whereArgs(conditions), order);
    }

    public int count(Class<?> modelClass) {
        return LitePal.count(modelClass, LitePal.whereClause(conditions), LitePal.whereArgs(conditions));
    }
}
