package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

/** SQLite where, is not thread safe. */
public class QueryWhere {
    private static final String TAG = "QueryWhere";

    protected String mPrefix;
    protected String mColumn;
    protected String mSuffix;
    protected String mSymbol;
    protected Object mValue;

    protected QueryWhere() {
    }

    /**
     * where column equal where value
     *
     * @param column where column
     * @param value where value
     */
    public static QueryWhere eq(String column, Object value) {
        // Each factory stores a symbol that ends in '?' so the value is bound, never written into
        // the SQL.
        return new QueryWhere().column(column).value(value).symbol("=?");
    }

    /**
     * where column less where value
     *
     * @param column where column
     * @param value where value
     */
    public static QueryWhere le(String column, Object value) {
        return new QueryWhere().column(column).value(value).symbol("<?");
    }

    /**
     * where column less or equal where value
     *
     * @param column where column
     * @param value where value
     */
    public static QueryWhere le_eq(String column, Object value) {
        return new QueryWhere().column(column).value(value).symbol("<=?");
    }

    /**
     * where column more where value
     *
     * @param column where column
     * @param value where value
     */
    public static QueryWhere mo(String column, Object value) {
        return new QueryWhere().column(column).value(value).symbol(">?");
    }

    /**
     * where column more or equal where value
     *
     * @param column where column
     * @param value where value
     */
    public static QueryWhere mo_eq(String column, Object value) {
        return new QueryWhere().column(column).value(value).symbol(">=?");
    }

    /**
     * where column not equal where value
     *
     * @param column where column
     * @param value where value
     */
    public static QueryWhere no_eq(String column, Object value) {
        return new QueryWhere().column(column).value(value).symbol("!=?");
    }

    /**
     * do not use set symbol in outside
     */
    public static QueryWhere sp() {
        return new QueryWhere();
    }

    /**
     * where column
     *
     * @param name column name
     */
    public QueryWhere column(String name) {
        mColumn = name;
        return this;
    }

    /**
     * where column
     */
    public String getColumn() {
        return mColumn;
    }

    /**
     * get prefix
     *
     * @return prefix
     */
    public String getPrefix() {
        return mPrefix;
    }

    /**
     * get suffix
     *
     * @return suffix
     */
    public String getSuffix() {
        return mSuffix;
    }

    /**
     * get symbol
     *
     * @return symbol
     */
    public String getSymbol() {
        return mSymbol;
    }

    /**
     * where value
     */
    public Object getValue() {
        return mValue;
    }

    /**
     * where value type
     */
    public Class getValueType() throws Exception {
        // The type selects which bind method is used; any value that is not a String, number or
        // Boolean throws.
        Class type = String.class;
        if (mValue == null || String.class.isInstance(mValue)) {
            type = String.class;
        } else if (Integer.class.isInstance(mValue) || int.class.isInstance(mValue)) {
            type = Integer.class;
        } else if (Float.class.isInstance(mValue) || float.class.isInstance(mValue)) {
            type = Float.class;
        } else if (Double.class.isInstance(mValue) || double.class.isInstance(mValue)) {
            type = Double.class;
        } else if (Long.class.isInstance(mValue) || long.class.isInstance(mValue)) {
            type = Long.class;
        } else if (Boolean.class.isInstance(mValue) || boolean.class.isInstance(mValue)) {
            type = Boolean.class;
        } else {
            LogUtils.e(TAG, "unknown type obj " + mValue);
            throw new Exception("unknown type obj " + mValue);
        }
        return type;
    }

    /**
     * add prefix, keyword
     *
     * @param prefix prefix keyword
     */
    public QueryWhere prefix(String prefix) {
        mPrefix = prefix;
        return this;
    }

    /**
     * add suffix, keyword
     *
     * @param suffix suffix keyword
     */
    public QueryWhere suffix(String suffix) {
        mSuffix = suffix;
        return this;
    }

    /**
     * set symbol
     *
     * @param symbol where symbol
     */
    protected QueryWhere symbol(String symbol) {
        mSymbol = symbol;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Layout is " prefix" + column + symbol + suffix + " ". For example, prefix "(" with
        // eq("a",1) gives " (a=? ".
        if (!TextUtils.isEmpty(mPrefix)) {
            builder.append(" ").append(mPrefix);
        }
        // No space goes between prefix and column, so the prefix needs its own trailing space when
        // it is a keyword.
        builder.append(mColumn).append(mSymbol);
        if (!TextUtils.isEmpty(mSuffix)) {
            builder.append(mSuffix);
        }
        builder.append(" ");
        return builder.toString();
    }

    /**
     * where value
     *
     * @param obj value
     */
    public QueryWhere value(Object obj) {
        mValue = obj;
        return this;
    }
}
