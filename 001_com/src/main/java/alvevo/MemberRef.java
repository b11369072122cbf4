/*
 * Pairs an opcode with either a field or a method reference, whichever constructor was used, and
 * gives the pair value equality and a matching hash code so it can serve as a map or set key.
 */
package alvevo;

/**
 * Member of the bytecode.
 */
public class MemberRef {

    private int opcode;
    private FieldRef fieldRef;
    private MethodRef methodRef;

    public MemberRef(int opcode, FieldRef fieldRef) {
        this.opcode = opcode;
        this.fieldRef = fieldRef;
    }

    public MemberRef(int opcode, MethodRef methodRef) {
        this.opcode = opcode;
        this.methodRef = methodRef;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;
        final MemberRef memberRef = (MemberRef) o;

        if (opcode != memberRef.opcode) return false;
        // FieldRef does not override equals, so field members match only when they hold the same
        // FieldRef instance; MethodRef compares by value.
        if (fieldRef != null ? !fieldRef.equals(memberRef.fieldRef) : memberRef.fieldRef != null)
            return false;
        return methodRef != null ? methodRef.equals(memberRef.methodRef) : memberRef.methodRef == null;
    }

    @Override
    public int hashCode() {
        int result = opcode;
        result = 31 * result + (fieldRef != null ? fieldRef.hashCode() : 0);
        result = 31 * result + (methodRef != null ? methodRef.hashCode() : 0);
        return result;
    }
}
