/*
 * Calls a public static one-argument method, or reads a public static field, of a class named at
 * run time. Either call returns null when the lookup or invocation throws.
 */
package com.sellerex.titan;

class ReflectionUtils
{
    /**
     * argClass is dereferenced before the try, so a null argClass throws instead of returning
     * null.
     */
    public static Object invokeStatic(String name, String methodName, Class argClass, Object arg)
    {
        com.helpshift.support.v.a("ReflectionUtils", "About to call " + name + "." + methodName + "(" + argClass.getName() + ")");
        try
        {
            // getMethod matches only a public method whose parameter type is exactly argClass. A
            // primitive return value comes back boxed.
            return Class.forName(name).getMethod(methodName, argClass).invoke(null, arg);
        }
        catch (Exception e)
        {
            com.helpshift.support.v.a("ReflectionUtils", "Error calling reflection method", e);
            return null;
        }
    }

    public static Object getStaticField(String name, String field)
    {
        com.helpshift.support.v.a("ReflectionUtils", "About to get static field " + name + "." + field);
        try
        {
            Class clazz = Class.forName(name);
            // For a static field the object passed to get is ignored.
            return clazz.getField(field).get(clazz);
        }
        catch (Exception e)
        {
            com.helpshift.support.v.a("ReflectionUtils", "Error calling reflection method", e);
            return null;
        }
    }
}
