/*
 * Invokes methods by name through reflection, including non-public ones declared on superclasses.
 * MethodBuilder collects parameter types and arguments in matching order. invoke then resolves the
 * method with findMethod and calls it on the receiver, or statically after setStaticClass.
 */
package com.dallero.common.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Reflection {

    public static class MethodBuilder {
        public final Object receiver;
        public final String methodName;
        public boolean accessible;
        public List<Class<?>> parameterTypes;
        public List<Object> arguments;
        public boolean isStatic;
        public Class<?> targetClass;

        public MethodBuilder(Object receiver, String methodName) {
            this.receiver = receiver;
            this.methodName = methodName;
            this.parameterTypes = new ArrayList<Class<?>>();
            this.arguments = new ArrayList<Object>();
            // With a null receiver the target class stays null until setStaticClass is called, and
            // invoke then fails with NoSuchMethodException.
            this.targetClass = receiver != null ? receiver.getClass() : null;
        }

        /**
         * The declared Class, not the argument's runtime class, drives the lookup, so primitive
         * parameters need e.g. int.class.
         */
        public <T> MethodBuilder addParameter(Class<T> clazz, T object) {
            parameterTypes.add(clazz);
            arguments.add(object);
            return this;
        }

        public MethodBuilder setStaticClass(Class<?> clazz) {
            isStatic = true;
            this.targetClass = clazz;
            return this;
        }

        public Object invoke() throws Exception {
            Class<?>[] classArray = new Class<?>[parameterTypes.size()];
            Method method = Reflection.findMethod(targetClass, methodName, parameterTypes.toArray(classArray));
            // When the public accessible field is true, access checks are lifted so private
            // methods can be called.
            if (accessible) {
                method.setAccessible(true);
            }
            Object[] objectArray = arguments.toArray();
            return isStatic ?
                    method.invoke(null, objectArray) :
                    method.invoke(receiver, objectArray);
        }
    }

    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // Walks from the given class up through its superclasses with getDeclaredMethod, so the
        // first declaration found wins, whatever its visibility.
        while (clazz != null) {
            try {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException();
    }

    public static boolean isClassAvailable(String className) {
        try {
            // Catching Throwable makes linkage or initialization errors also return false.
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

}
