package com.ixbenia.common.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls methods of modules that are looked up by name.
 */
public class Reflection2 {

    public static boolean isClassAvailable(String className) {
        return Reflection.classExists(className);
    }

    /**
     * A call on a target object, or a static call when the target is null and a target class is
     * set. Argument types must be the declared parameter types.
     */
    public static class ReflectiveCall {
        public final Object target;
        public final String methodName;
        public Class<?> targetClass;
        public final List<Class<?>> argumentTypes = new ArrayList<Class<?>>();
        public final List<Object> arguments = new ArrayList<Object>();
        public Method method;

        public ReflectiveCall(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;
            this.targetClass = target != null ? target.getClass() : null;
        }

        public void setTargetClass(Class<?> targetClass) {
            this.targetClass = targetClass;
        }

        public void addArgument(Class<?> type, Object argument) {
            argumentTypes.add(type);
            arguments.add(argument);
        }

        public Method resolveMethod() throws NoSuchMethodException {
            method = Reflection.findMethod(targetClass, methodName, argumentTypes.toArray(new Class<?>[0]));
            method.setAccessible(true);
            return method;
        }

        public Object invoke() throws Exception {
            if (method == null) {
                resolveMethod();
            }
            return method.invoke(target, arguments.toArray());
        }
    }
}
