/*
 * Describes a method's parameter and return type strings and renders them as a signature that is
 * built on first request and cached. Equality and hashing use the parameter array contents and the
 * return type, not the cached signature.
 */
package alvevo;

import java.util.Arrays;

/**
 * Method prototype.
 */
public class MethodProto {

    private String signature;
    private String[] parameterTypes;
    private String returnType;

    public MethodProto(String[] parameterTypes, String returnType) {
        // The array is kept by reference and returned as is by getParameterTypes.
        this.parameterTypes = parameterTypes;
        this.returnType = returnType;
    }

    public String getSignature() {
        // Parameters {"I", "Ljava/lang/String;"} with return "V" give (ILjava/lang/String;)V; null
        // parameters give just the parentheses followed by the return type.
        if (signature == null) {
            StringBuilder b = new StringBuilder();
            b.append("(");
            if (parameterTypes != null) for (String pt : parameterTypes) b.append(pt);
            b.append(")").append(returnType);
            signature = b.toString();
        }
        return signature;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }

    public String getReturnType() {
        return returnType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final MethodProto that = (MethodProto) o;
        if (!Arrays.equals(parameterTypes, that.parameterTypes)) return false;
        return returnType != null ? returnType.equals(that.returnType) : that.returnType == null;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(parameterTypes);
        result = 31 * result + (returnType != null ? returnType.hashCode() : 0);
        return result;
    }
}
