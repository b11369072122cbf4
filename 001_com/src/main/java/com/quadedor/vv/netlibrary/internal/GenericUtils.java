/*
 * Reflection helpers that read the first generic type argument declared on an object's class.
 * getObjectType looks at the class's first generic interface, or at its generic superclass when
 * the class implements no interfaces, and returns null when that type is not parameterized.
 * LoaderCall uses it to tell what payload a callback expects. getListType applies the interface
 * lookup to a List instance.
 */
package com.quadedor.vv.netlibrary.internal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取泛型类
 */
public class GenericUtils {
    /**
     * List<T> ——> T.class
     *
     * @param list 容器
     */
    public static Class<Object> getListType(List list) {
        // A null list gives null, while a list class with no generic interfaces gives
        // Object.class.
        if (list == null) {
            return null;
        }

        // 获取list的class对象的带有泛型的接口
        Type[] types = list.getClass().getGenericInterfaces();
        if (types == null || types.length == 0) {
            return Object.class;
        }
        // 取types的第一个元素
        Type type = types[0];
        // 如果这个类型带泛型,那么返回Object
        if (type instanceof ParameterizedType) {
            return Object.class;
        }
        // 将这个type转换为ParameterizedType
        ParameterizedType pt = (ParameterizedType) type;
        // 获取带有泛型的接口的泛型的实际的参数
        Type[] args = pt.getActualTypeArguments();
        if (args == null || args.length == 0) {
            return Object.class;
        }
        // 第0个参数中的实际对象就是泛型的实际对象
        return (Class<Object>) args[0];
    }

    /**
     * 获取对象第一个泛型接口（或泛型父类）的第一个类型参数
     */
    public static Type getObjectType(Object object) {
        if (object == null)
            return null;

        // Only the object's own class is examined, so interfaces declared on its ancestors are not
        // searched in this branch.
        Type[] types = object.getClass().getGenericInterfaces();
        if (types.length > 0) {
            if (!(types[0] instanceof ParameterizedType))
                return null;
            ParameterizedType parameterizedType = (ParameterizedType) types[0];
            // For an anonymous class implementing INetCallback<String>, this yields String.class;
            // a type variable or parameterized type can also come back.
            Type cls = parameterizedType.getActualTypeArguments()[0];
            return cls;
        } else {
            //没有实现接口时,取父类的泛型参数
            Type superclass = object.getClass().getGenericSuperclass();
            if (!(superclass instanceof ParameterizedType))
                return null;
            ParameterizedType parameterizedType = (ParameterizedType) superclass;
            Type cls = parameterizedType.getActualTypeArguments()[0];
            return cls;
        }
    }
}
