/*
 * Reflection helpers that return null or false instead of throwing when a class can't be loaded or
 * created.
 */
package cn.zalretro.adsuyi.reflect;

public class ReflectUtil {

    /**
     * For example, sdkName "abc" loads cn.zalretro.adsuyi.adapter.abc.ADSuyiIniter.
     */
    public static <T> T createIniter(String sdkName) {
        String className = "cn.zalretro.adsuyi.adapter." + sdkName + ".ADSuyiIniter";
        return newInstance2(className);
    }

    public static <T> T newInstance2(String className) {
        try {
            // A missing class, inaccessible constructor or failed instantiation returns null. The
            // cast is unchecked, so a wrong type fails only at the caller's assignment.
            return (T) Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean classExists(String className) {
        try {
            // forName either returns a class or throws, so this is true on load and false on any
            // caught exception.
            return Class.forName(className) != null;
        } catch (Exception e) {
            return false;
        }
    }

}
