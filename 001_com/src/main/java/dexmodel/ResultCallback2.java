package dexmodel;

import java.util.List;

/**
 * The result of scanning one dex class, handed to the scan listener: class name, super class,
 * interfaces, fields and methods (type names as the dex writes them).
 */
public class ResultCallback2 {
    public String className;
    public String superClass;
    public String[] interfaceNames;
    public List<FieldEntry> fields;
    public List<MethodEntry> methods;
}
