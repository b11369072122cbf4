/*
 * Holds a field reference as its declaring class, name and type strings, printed as
 * definingClass->name:type.
 */
package alvevo;

/**
 * Reference to a field.
 */
public class FieldRef {

    private String definingClass, type, name;

    /**
     * Arguments come as (class, name, type), while the field declaration above lists type before
     * name.
     */
    public FieldRef(String definingClass, String name, String type) {
        this.definingClass = definingClass;
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDefiningClass() {
        return definingClass;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return definingClass + "->" + name + ":" + type;
    }
}
