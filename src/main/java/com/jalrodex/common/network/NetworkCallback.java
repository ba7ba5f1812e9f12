package com.jalrodex.common.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer to one request, delivered on the main thread. T is the bean the envelope's data is
 * read into; it is taken from the type argument of the (anonymous) subclass. A raw or
 * {@code <Object>} callback gets the data as Gson reads it untyped (maps, lists, strings, numbers).
 */
public abstract class NetworkCallback<T> {

    /**
     * Code 0. data is null when the envelope's data is null.
     */
    protected abstract void onSuccess(T data);

    /**
     * Any other code, with the server's message; -1 when the server could not be reached or its
     * answer could not be read.
     */
    protected abstract void onFail(int code, String message);

    /**
     * The type to read the data into: the type argument given to NetworkCallback (followed
     * through generic subclasses), or Object when there is none.
     */
    Type getDataType() {
        Map<TypeVariable<?>, Type> arguments = new HashMap<>();
        Class<?> c = getClass();
        while (c.getSuperclass() != NetworkCallback.class) {
            bind(c.getGenericSuperclass(), arguments);
            c = c.getSuperclass();
        }
        Type superType = c.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
            while (argument instanceof TypeVariable && arguments.containsKey(argument)) {
                argument = arguments.get(argument);
            }
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return Object.class;
    }

    private static void bind(Type superType, Map<TypeVariable<?>, Type> arguments) {
        if (superType instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superType;
            TypeVariable<?>[] variables = ((Class<?>) parameterized.getRawType()).getTypeParameters();
            Type[] actual = parameterized.getActualTypeArguments();
            for (int i = 0; i < variables.length; i++) {
                arguments.put(variables[i], actual[i]);
            }
        }
    }
}
