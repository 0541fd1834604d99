/*
 * Finds and invokes methods and constructors by name through Java reflection, so callers can reach
 * classes that may be absent and members that are not public. MethodBuilder and ReflectiveCall
 * both gather a method name with parallel lists of parameter types and arguments, resolve the
 * method through findMethod, which walks the superclass chain, make it accessible and invoke it.
 * classExists lets a caller test for a class first, and the newInstance methods load a class by
 * name and call a matching constructor.
 */
package com.ixbenia.common.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls into classes that may be missing at run time, by name.
 */
public class Reflection {

    /**
     * One method call: the receiver (or a static class), the method name and the parameters in
     * order. Parameter types must be the declared ones.
     */
    public static class MethodBuilder {
        public final Object receiver;
        public final String methodName;
        public Class<?> targetClass;
        public boolean isStatic;
        public final List<Class<?>> parameterTypes = new ArrayList<Class<?>>();
        public final List<Object> arguments = new ArrayList<Object>();

        public MethodBuilder(Object receiver, String methodName) {
            this.receiver = receiver;
            this.methodName = methodName;
            // With a null receiver, targetClass stays null until setStatic sets it; execute on
            // such a builder hands null to findMethod, whose loop never runs, so it throws
            // NoSuchMethodException.
            this.targetClass = receiver != null ? receiver.getClass() : null;
        }

        /**
         * Class.forName resolves the name right away, so a missing class fails while the call is
         * being built, not when it runs.
         */
        public MethodBuilder setStatic(String className) throws ClassNotFoundException {
            this.isStatic = true;
            this.targetClass = Class.forName(className);
            return this;
        }

        /**
         * Type and argument go in at the same index of their lists, so the order of addParam calls
         * is the parameter order; getDeclaredMethod needs exact types, so a primitive parameter
         * needs int.class rather than Integer.class.
         */
        public <T> MethodBuilder addParam(Class<T> type, T argument) {
            parameterTypes.add(type);
            arguments.add(argument);
            return this;
        }

        public MethodBuilder addParamByClassName(String className, Object argument) throws ClassNotFoundException {
            parameterTypes.add(Class.forName(className));
            arguments.add(argument);
            return this;
        }

        public Object execute() throws Exception {
            // The method is looked up again on every execute; nothing is cached between calls.
            Method method = findMethod(targetClass, methodName, parameterTypes.toArray(new Class<?>[0]));
            method.setAccessible(true);
            // Method.invoke ignores the receiver for a static method, so null is passed; anything
            // the target throws arrives wrapped in InvocationTargetException.
            return method.invoke(isStatic ? null : receiver, arguments.toArray());
        }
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
        /**
         * Filled by the first resolveMethod; later invoke calls reuse it, so arguments added after
         * that point do not change which method is picked.
         */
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
            // The receiver is always target, so a static call works by leaving target null and
            // calling setTargetClass.
            return method.invoke(target, arguments.toArray());
        }
    }

    /**
     * Looks through the class and its superclasses, so inherited non-public methods are found.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        // getDeclaredMethod sees every method a class declares, whatever its access, but none it
        // inherits, so each superclass is tried in turn; the first match going upward is the most
        // derived one.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // The message carries only the name, not the parameter types that were tried.
        throw new NoSuchMethodException(name);
    }

    public static boolean classExists(String className) {
        try {
            // Class.forName also initializes the class, and catching Throwable turns linkage and
            // initializer errors into false as well as ClassNotFoundException.
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static <T> T newInstance(String className, Class<T> superclass) throws Exception {
        return newInstanceWithArgs(className, superclass, new Class[0], new Object[0]);
    }

    public static <T> T newInstanceWithArgs(String className, Class<T> superclass, Class[] argumentTypes, Object[] arguments) throws Exception {
        // asSubclass throws ClassCastException when the loaded class is not a subtype of
        // superclass, before any constructor is looked up; the argument types must match the
        // constructor's declared ones exactly.
        Constructor<? extends T> constructor = Class.forName(className).asSubclass(superclass).getDeclaredConstructor(argumentTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(arguments);
    }
}
