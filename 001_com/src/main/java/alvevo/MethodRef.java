/*
 * Identifies a method by declaring class, name and prototype, with value equality over all three
 * and a printed form such as Lfoo/Bar;->run(I)V.
 */
package alvevo;

/**
 * Reference to a method.
 */
public class MethodRef {

    private String definingClass;
    private String name;
    private MethodProto proto;

    public MethodRef(String definingClass, String name, MethodProto proto) {
        this.definingClass = definingClass;
        this.name = name;
        this.proto = proto;
    }

    public String getName() {
        return name;
    }

    public String getDefiningClass() {
        return definingClass;
    }

    /**
     * Parameter and return types come from the prototype, so proto must be non-null for these
     * getters and for equals, hashCode and toString.
     */
    public String[] getParameterTypes() {
        return proto.getParameterTypes();
    }

    public String getReturnType() {
        return proto.getReturnType();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final MethodRef that = (MethodRef) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (definingClass != null ? !definingClass.equals(that.definingClass) : that.definingClass != null)
            return false;
        // A null name or class still compares, matching only another null; proto is compared
        // through MethodProto.equals, which looks at array contents.
        return proto.equals(that.proto);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (definingClass != null ? definingClass.hashCode() : 0);
        result = 31 * result + proto.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return definingClass + "->" + name + proto.getSignature();
    }
}
