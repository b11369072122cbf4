// Stand-in for the vivo performance-boost SDK (com.vivo.vboostsdk.ConfigList; no registry serves it): the table of
// boost slot indexes. No boost service gives a table here, so each slot's index is its own position.
package com.vivo.vboostsdk;

public class ConfigList {
    public long get(int slot) { return slot; }
}
