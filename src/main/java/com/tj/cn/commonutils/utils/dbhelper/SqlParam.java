/*
 * Carries the parts of a statement from a Builder into DatabaseOperator, which reads them through
 * the getters. The Builder names the table either directly or from a model class and collects the
 * optional clauses. build() then copies them into an instance whose fields are final.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * The table and clauses of one statement; a null clause is not given. limit is SQLite's
 * limit text, "count" or "offset,count".
 */
public class SqlParam {
    private final String table;
    private final String selection;
    /**
     * Bound in order to the ? marks of selection; null when selection was never set.
     */
    private final String[] value;
    private final String groupBy;
    private final String having;
    private final String orderBy;
    private final String limit;

    private SqlParam(Builder builder) {
        table = builder.table;
        selection = builder.selection;
        value = builder.value;
        groupBy = builder.groupBy;
        having = builder.having;
        orderBy = builder.orderBy;
        limit = builder.limit;
    }

    public String table() {
        return table;
    }

    public String selection() {
        return selection;
    }

    public String[] value() {
        return value;
    }

    public String groupBy() {
        return groupBy;
    }

    public String having() {
        return having;
    }

    public String orderBy() {
        return orderBy;
    }

    public String limit() {
        return limit;
    }

    public static class Builder {
        private String table;
        private String selection;
        private String[] value;
        private String groupBy;
        private String having;
        private String orderBy;
        private String limit;

        public Builder(String table) {
            this.table = table;
        }

        public Builder(Class<?> model) {
            Table annotation = model.getAnnotation(Table.class);
            this.table = annotation != null ? annotation.name() : model.getSimpleName();
        }

        /**
         * The clause and its args are set together so the ? marks and their values stay paired; a
         * second call replaces both.
         */
        public Builder selection(String where, String[] args) {
            this.selection = where;
            this.value = args;
            return this;
        }

        public Builder groupBy(String groupBy) {
            this.groupBy = groupBy;
            return this;
        }

        public Builder having(String having) {
            this.having = having;
            return this;
        }

        public Builder orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public Builder limit(String limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Later builder calls do not change an instance already built, because the constructor
         * copied each field.
         */
        public SqlParam build() {
            return new SqlParam(this);
        }
    }
}
