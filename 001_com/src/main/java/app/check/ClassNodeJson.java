/*
 * Turns a parsed class description (ResultCallback2) into JSON for a TargetClassNode.
 * buildClassJson first decides whether to skip the class. It then copies the fields and methods,
 * passing every type descriptor through filterType, so anything outside the allowed prefixes and
 * primitive set becomes "unknownType". Methods are filtered by name and sorted. When an earlier
 * node for the same class is passed in, its values fill gaps or replace smaller collections before
 * the node is serialized with the shared, lazily built Gson.
 */
package app.check;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norsabex.check.bean.Field;
import com.norsabex.check.bean.Proto;
import com.norsabex.check.bean.TargetClassNode;
import com.norsabex.check.bean.TargetFieldNode;
import com.norsabex.check.bean.TargetMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import dexmodel.FieldEntry;
import dexmodel.MethodEntry;
import dexmodel.ResultCallback2;

public class ClassNodeJson {
    public static Gson gson;

    /**
     * JVM descriptors kept verbatim by filterType: the eight primitives, one-dimensional arrays of
     * all of them except boolean, and "V" for void. Matching is exact, so "[[I" is not in the set.
     */
    public static List<String> primitiveTypes;

    static {
        primitiveTypes = new ArrayList<>();
        primitiveTypes.add("I");
        primitiveTypes.add("[I");
        primitiveTypes.add("J");
        primitiveTypes.add("[J");
        primitiveTypes.add("B");
        primitiveTypes.add("[B");
        primitiveTypes.add("S");
        primitiveTypes.add("[S");
        primitiveTypes.add("C");
        primitiveTypes.add("[C");
        primitiveTypes.add("F");
        primitiveTypes.add("[F");
        primitiveTypes.add("D");
        primitiveTypes.add("[D");
        primitiveTypes.add("Z");
        primitiveTypes.add("V");
    }

    /**
     * Built on first use and then reused. serializeSpecialFloatingPointValues lets NaN and
     * Infinity be written into the JSON instead of making serialization throw.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = (new GsonBuilder()).serializeSpecialFloatingPointValues().create();
        }

        return gson;
    }

    /**
     * Keeps a descriptor when it is null or empty, a primitive from the list, or starts with the
     * flightsdk, "Landroid" or "Ljava" prefix. These are plain prefix tests, so "Landroidx/..."
     * and "Ljavax/..." pass too. Anything else becomes "unknownType", e.g. "Lokhttp3/Call;".
     */
    public static String filterType(String type) {
        if (TextUtils.isEmpty(type)) {
            return type;
        } else if (type.startsWith("Lcom/norsabex/flightsdk")) {
            return type;
        } else if (primitiveTypes.contains(type)) {
            return type;
        } else if (type.startsWith("Landroid")) {
            return type;
        } else if (type.startsWith("Ljava")) {
            return type;
        } else {
            return "unknownType";
        }
    }

    /*
        跳过R类、lambda、匿名类及混淆类（返回null），其余生成类信息json
    */
    public static String buildClassJson(String resClassJar, String inputString, ResultCallback2 aResponse, TargetClassNode nativeChartEntry) {
        boolean isObfuscation = false;
        try {
            // Skips the class unless every guard holds. A guard fails on an empty R path, a null
            // response or an empty name. It also fails on a nested name that has "lambda" or ends
            // in "$" plus one digit, and on the R class itself or any "R$" inner class. When the
            // guards all pass, the class is still skipped if its simple name is one lowercase
            // letter. For example "com/x/Foo$1" is skipped, "com/x/R$id" is skipped when the R
            // path is "com/x/R", "com/x/a" is skipped, and "com/x/Foo" is built.
            isObfuscation = (!TextUtils.isEmpty(resClassJar) &&
                    aResponse != null &&
                    !TextUtils.isEmpty(aResponse.className) &&
                    !TextUtils.isEmpty(inputString) &&
                    (!inputString.contains("$") || !inputString.toLowerCase().contains("lambda") &&
                            !inputString.substring(inputString.lastIndexOf("$") + 1).matches("[0-9]")) &&
                    !inputString.equals(resClassJar) &&
                    !inputString.startsWith(resClassJar + "$")) ?
                    inputString.substring(inputString.lastIndexOf("/") + 1).matches("[a-z]") : true;
        } catch (Exception e) {
            e.getMessage();
        }
        if (isObfuscation) {
            return null;
        }
        // aResponse is non-null from here on, because a null response makes the test above yield
        // true.
        TargetClassNode nativeResult = new TargetClassNode();
        nativeResult.setClassName(aResponse.className);
        nativeResult.setSuperClass(filterType(aResponse.superClass));
        nativeResult.setInterfaceNames(filterTypes(aResponse.interfaceNames));
        TargetFieldNode fieldNode;
        ArrayList<TargetFieldNode> fieldNodes;
        Iterator<FieldEntry> fieldIterator;
        if (aResponse.fields != null) {
            fieldNodes = new ArrayList<>();
            fieldIterator = aResponse.fields.iterator();
            while (fieldIterator.hasNext()) {
                FieldEntry entry = fieldIterator.next();
                if (entry != null) {
                    fieldNode = new TargetFieldNode();
                    // The defining class and name are copied unchanged; only the field type passes
                    // through filterType. The constant value is copied as is.
                    fieldNode.setField(new Field(entry.ref.getDefiningClass(), entry.ref.getName(), filterType(entry.ref.getType())));
                    fieldNode.setCst(entry.constant);
                    fieldNodes.add(fieldNode);
                }
            }

            nativeResult.setFields(fieldNodes);
        }

        ArrayList<TargetMethod> methodNodes;
        Iterator<MethodEntry> methodIterator;
        boolean nameCheck;
        if (aResponse.methods != null) {
            methodNodes = new ArrayList<>();
            methodIterator = aResponse.methods.iterator();

            // The inner loops skip null entries, entries with a null ref, and names the test below
            // rejects. The labeled break is the only exit, and it runs once the iterator is
            // exhausted, after sorting.
            label260:
            while (true) {
                MethodEntry methodEntry;
                do {
                    do {
                        do {
                            if (!methodIterator.hasNext()) {
                                // Sorting uses TargetMethod's natural ordering, so the JSON does
                                // not depend on the order of methods in the dex.
                                Collections.sort(methodNodes);
                                nativeResult.setMethods(methodNodes);
                                break label260;
                            }

                            methodEntry = methodIterator.next();
                        } while (methodEntry == null);
                    } while (methodEntry.ref == null);

                    String methodName = methodEntry.ref.getName();
                    nameCheck = false; // Check if the method name is suspicious
                    try {
                        // True means skip. Skipped names are empty names, "<init>", "<clinit>",
                        // names with "$" that contain "lambda" or end in "$" plus one digit, and,
                        // outside the LogUtil class, single lowercase letters. So
                        // "lambda$onCreate$0" and "a" are dropped, while "access$000" and
                        // "onCreate" are kept.
                        nameCheck = (TextUtils.isEmpty(methodName) ||
                                "<init>".equals(methodName) ||
                                "<clinit>".equals(methodName) ||
                                (methodName.contains("$") &&
                                        (methodName.toLowerCase().contains("lambda") ||
                                                methodName.substring(methodName.lastIndexOf("$") + 1).matches("[0-9]")))) ||
                                !"com/norsabex/flightsdk/utils/LogUtil".equals(inputString) &&
                                        methodName.matches("[a-z]");

                    } catch (Exception e) {
                        e.getMessage();
                    }

                } while (nameCheck);

                TargetMethod data = new TargetMethod();
                data.setName(methodEntry.ref.getName());
                data.setOwner(methodEntry.ref.getDefiningClass());
                // filterTypes rewrites, in place, whatever array getParameterTypes returns.
                data.setProto(new Proto(filterTypes(methodEntry.ref.getParameterTypes()), filterType(methodEntry.ref.getReturnType())));
                methodNodes.add(data);
            }
        }
        if (nativeChartEntry != null) {
            // The earlier node only fills gaps: empty names are taken from it, and its field,
            // interface or method collections replace the new ones when the new ones are null or
            // shorter. If an exception is thrown, the merges applied before it stay.
            try {
                // 如果新解析的class的name为空而已有的不为空，那么设置一下
                if (TextUtils.isEmpty(nativeResult.getClassName()) && !TextUtils.isEmpty(nativeChartEntry.getClassName())) {
                    nativeResult.setClassName(nativeChartEntry.getClassName());
                }

                // 如果新解析的class的superClassName为空而已有的不为空，那么设置一下
                if (TextUtils.isEmpty(nativeResult.getSuperClass()) && !TextUtils.isEmpty(nativeChartEntry.getSuperClass())) {
                    nativeResult.setSuperClass(nativeChartEntry.getSuperClass());
                }

                // 已有的field不为空，那么如果new为空或者new比较少，那么设置一下
                if (nativeChartEntry.getFields() != null) {
                    if (nativeResult.getFields() == null || nativeResult.getFields().size() < nativeChartEntry.getFields().size()) {
                        nativeResult.setFields(nativeChartEntry.getFields());
                    }
                }

                // 已有的interface不为空，那么如果new为空或者new比较少，那么设置一下
                if (nativeChartEntry.getInterfaceNames() != null) {
                    if (nativeResult.getInterfaceNames() == null) {
                        nativeResult.setInterfaceNames(nativeChartEntry.getInterfaceNames());
                    } else if (nativeResult.getInterfaceNames().length < nativeChartEntry.getInterfaceNames().length) {
                        nativeResult.setInterfaceNames(nativeChartEntry.getInterfaceNames());
                    }
                }

                // 已有的method不为空，那么如果new为空或者new比较少，那么设置一下
                if (nativeChartEntry.getMethods() != null) {
                    if (nativeResult.getMethods() == null || nativeResult.getMethods().size() < nativeChartEntry.getMethods().size()) {
                        nativeResult.setMethods(nativeChartEntry.getMethods());
                    }
                }


            } catch (Exception e) {
                e.getMessage();
            }
        }
        // The node is serialized even when a class had no fields or methods, so the caller gets
        // JSON for every class that was not skipped.
        return getGson().toJson(nativeResult);
    }

    /**
     * Rewrites each element in place through filterType and returns the same array; a null or
     * empty array comes back unchanged. For example, {"I", "Lokhttp3/Call;"} becomes {"I",
     * "unknownType"}.
     */
    public static String[] filterTypes(String[] types) {
        if (types != null && types.length != 0) {
            int length = types.length; // 数组长度

            for (int i = 0; i < length; ++i) {
                String type = types[i];
                types[i] = filterType(type);
            }

            return types;
        } else {
            return types;
        }
    }
}
