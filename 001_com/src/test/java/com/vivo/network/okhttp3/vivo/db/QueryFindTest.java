/*
 * Opens a database through SQLites with a single host table, inserts two rows with raw SQL, and
 * checks that a find where id equals 2 returns only the name b.
 */
package com.vivo.network.okhttp3.vivo.db;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A find with a where condition returns the rows that match its value. */
@RunWith(RobolectricTestRunner.class)
public class QueryFindTest {

    @Test
    public void whereValueSelectsMatchingRow() throws Exception {
        // The table names and their create statements are given here as two one-entry arrays, with
        // version 1.
        SQLites sqlites = SQLites.get(new SQLites.Config("query_find_test.db", 1,
                new String[]{"host"},
                new String[]{"CREATE TABLE host (id INTEGER, name TEXT)"}),
                RuntimeEnvironment.getApplication());
        // The rows go in through the raw database, so only the find path is being checked.
        sqlites.getDao().getDatabase().execSQL("INSERT INTO host VALUES (1, 'a'), (2, 'b')");

        // strings() collects the one selected column. A where clause that ignored its value would
        // return both a and b.
        assertEquals(Collections.singletonList("b"),
                sqlites.find("host").columns("name").where(QueryWhere.eq("id", 2)).strings());
    }
}
