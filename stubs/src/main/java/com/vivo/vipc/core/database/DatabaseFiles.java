// Stand-in for the vivo VIPC library core (com.vivo.vipc.core; no registry serves it; the producer side stands in the tree): the producer database's file (null until it is
// set).
package com.vivo.vipc.core.database;

import java.io.File;

public final class DatabaseFiles {
    public static volatile File databaseFile;

    private DatabaseFiles() { }
}
