package com.lorlenix.sdk.utils;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectionUtils {

    private static final String TAG = "ReflectionUtils";

    /**
     * 反射调用方法
     *
     * @param className      类名
     * @param methodName     方法名
     * @param isStatic       是否静态方法
     * @param parameterTypes 参数类型数组
     * @param args           参数值数组
     * @return 方法返回值，如果抛出异常则返回null
     */
    public static Object invokeMethod(String className, String methodName, boolean isStatic,
                                      Class<?>[] parameterTypes, Object[] args, Object[] constructorArgs) {
        try {
            // 加载类
            Class<?> cls = Class.forName(className);

            // 获取方法
            Method method = cls.getMethod(methodName, parameterTypes);
            if (method == null) {
                Log.e(TAG, "方法不存在：" + methodName);
                return null;
            }

            Object instance = null;
            // Non-static calls build a new instance on every call, and nothing is reused.
            if (!isStatic) {
                // 如果不是静态方法，创建类的实例
                if (constructorArgs == null) {
                    // 使用默认构造函数
                    instance = cls.newInstance();
                } else {
                    // 使用带参数的构造函数
                    Class<?>[] constructorParamTypes = new Class<?>[constructorArgs.length];
                    for (int i = 0; i < constructorArgs.length; i++) {
                        // Constructor types come from the arguments' runtime classes. Every
                        // constructor argument must be non-null; a primitive, interface or supertype
                        // parameter accepts a compatible argument.
                        constructorParamTypes[i] = constructorArgs[i].getClass();
                    }
                    instance = findConstructor(cls, constructorParamTypes).newInstance(constructorArgs);
                }
            }

            // 调用方法
            Object result = method.invoke(instance, args);
            Log.d(TAG, "方法调用成功：" + className + "#" + methodName);
            return result;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "类找不到：" + className + "，错误：" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "方法找不到：" + methodName + "，错误：" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "调用失败：" + e.getMessage());
        }

        return null;
    }

    /**
     * 简化的反射调用方法（实例方法，使用默认构造函数）
     *
     * @param className  类名
     * @param methodName 方法名
     * @return 方法返回值，如果抛出异常则返回null
     */
    public static Object invokeInstanceMethod(String className, String methodName) {
        // A null args array is accepted for a method with no parameters.
        return invokeMethod(className, methodName, false, new Class<?>[]{}, null, null);
    }

    /**
     * 简化的反射调用方法（静态方法）
     *
     * @param className  类名
     * @param methodName 方法名
     * @return 方法返回值，如果抛出异常则返回null
     */
    public static Object invokeStaticMethod(String className, String methodName) {
        return invokeMethod(className, methodName, true, new Class<?>[]{}, null, null);
    }

    /**
     * 带参数的实例方法调用（constructorArgs 为 null 时使用默认构造函数）
     *
     * @param className      类名
     * @param methodName     方法名
     * @param parameterTypes 参数类型数组
     * @param args           参数值数组
     * @return 方法返回值，如果抛出异常则返回null
     */
    public static Object invokeInstanceMethod(String className, String methodName,
                                              Class<?>[] parameterTypes, Object[] args, Object[] constructorArgs) {
        return invokeMethod(className, methodName, false, parameterTypes, args, constructorArgs);
    }

    /**
     * 带参数的静态方法调用
     *
     * @param className      类名
     * @param methodName     方法名
     * @param parameterTypes 参数类型数组
     * @param args           参数值数组
     * @return 方法返回值，如果抛出异常则返回null
     */
    public static Object invokeStaticMethod(String className, String methodName,
                                            Class<?>[] parameterTypes, Object[] args) {
        return invokeMethod(className, methodName, true, parameterTypes, args, null);
    }

    private static Constructor<?> findConstructor(Class<?> cls, Class<?>[] types) throws NoSuchMethodException {
        try {
            return cls.getConstructor(types);
        } catch (NoSuchMethodException e) {
            for (Constructor<?> c : cls.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length != types.length) {
                    continue;
                }
                boolean match = true;
                for (int i = 0; i < params.length && match; i++) {
                    Class<?> p = params[i].isPrimitive()
                            ? Array.get(Array.newInstance(params[i], 1), 0).getClass() : params[i];
                    match = p.isAssignableFrom(types[i]);
                }
                if (match) {
                    return c;
                }
            }
            throw e;
        }
    }

}
