/*
 * Integer flags, each checked by its own predicate, that a table and query layer turns into SQLite
 * clause text. Each flag group has a matching IntDef annotation, and the group's getter returns
 * the SQL fragment for a value.
 */
package com.vivo.network.okhttp3.vivo.db;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Flags {
    private Flags() {
    }

    //ORDERBY
    public final static int ASC = 0x00000001;
    public final static int DESC = 0x00000002;

    //PROPERTIES
    public final static int AUTOINCREMENT = 0x00000001;//自增ID
    public final static int NOTNULL = 0x00000010;//不允许NULL值
    public final static int PRIMARY = 0x00000100;//主键

    //ON CONFLICT ACTIONS
    public final static int REPLACE = ASC;
    /**
     * These reuse the values of other groups (REPLACE is 0x1, IGNORE is 0x10, FAIL is 0x100), so a
     * value means something only within its annotated group.
     */
    public final static int IGNORE = NOTNULL;
    public final static int FAIL = PRIMARY;
    /**
     * Shifting 0x100 left by 4 gives 0x1000, which stays distinct from the other three actions.
     */
    public final static int ABORT = PRIMARY << 4;

    //默认
    public final static int DEFAULT = 0;

    @IntDef({DEFAULT, ASC, DESC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderBy {
    }

    /**
     * The only group marked flag = true: property values may be OR-ed together, for example
     * NOTNULL | PRIMARY = 0x110.
     */
    @IntDef(flag = true, value = {DEFAULT, AUTOINCREMENT, NOTNULL, PRIMARY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Property {
    }

    @IntDef({DEFAULT, REPLACE, IGNORE, FAIL, ABORT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConflictAction {
    }

    /**
     * Uses exact equality, so an action of DEFAULT or any combined value gets an empty string and
     * no ON CONFLICT clause.
     */
    public static String getConflictAction(int action) {
        String actionStr = "";
        if (isActionReplace(action)) {
            actionStr = " ON CONFLICT REPLACE ";
        } else if (isActionIgnore(action)) {
            actionStr = " ON CONFLICT IGNORE ";
        } else if (isActionFail(action)) {
            actionStr = " ON CONFLICT FAIL ";
        } else if (isActionAbort(action)) {
            actionStr = " ON CONFLICT ABORT ";
        }
        return actionStr;
    }

    /**
     * Returns an empty string for DEFAULT or any value other than ASC or DESC.
     */
    public static String getOrderBy(int orderBy) {
        String orderByValue = "";
        if (isAsc(orderBy)) {
            orderByValue = " ASC ";
        } else if (isDesc(orderBy)) {
            orderByValue = " DESC ";
        }
        return orderByValue;
    }

    /**
     * Tests each bit on its own and appends in a fixed order. For example, 0x111 gives "  NOT NULL
     * PRIMARY KEY  AUTOINCREMENT ", and 0 gives a single space.
     */
    public static String getProperty(int properties) {
        StringBuilder sb = new StringBuilder(" ");
        if (containsPropNotNull(properties)) {
            sb.append(" NOT NULL ");
        }
        if (containsPropPrimary(properties)) {
            sb.append(" PRIMARY KEY ");
        }
        if (containsPropAutoIncrement(properties)) {
            sb.append(" AUTOINCREMENT ");
        }
        return sb.toString();
    }

    /**
     * The mask-and-compare checks one bit and ignores any other bits that are set.
     */
    public static boolean containsPropAutoIncrement(int properties) {
        return (properties & AUTOINCREMENT) == AUTOINCREMENT;
    }

    public static boolean containsPropNotNull(int properties) {
        return (properties & NOTNULL) == NOTNULL;
    }

    public static boolean containsPropPrimary(int properties) {
        return (properties & PRIMARY) == PRIMARY;
    }

    /**
     * Order and action checks use equality rather than masking, because those groups hold single
     * values.
     */
    public static boolean isAsc(int orderBy) {
        return orderBy == ASC;
    }

    public static boolean isDesc(int orderBy) {
        return orderBy == DESC;
    }

    public static boolean isActionReplace(int action) {
        return action == REPLACE;
    }

    public static boolean isActionIgnore(int action) {
        return action == IGNORE;
    }

    public static boolean isActionFail(int action) {
        return action == FAIL;
    }

    public static boolean isActionAbort(int action) {
        return action == ABORT;
    }

    public static boolean isDefault(int action) {
        return action == DEFAULT;
    }

}
