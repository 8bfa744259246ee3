package cn.zalretro.adsuyi.reflect;

public class ReflectUtil {

    /**
     * For example, sdkName "abc" loads cn.zalretro.adsuyi.adapter.abc.ADSuyiIniter.
     */
    public static <T> T createIniter(String sdkName) {
        String packageName = "cn.zalretro.adsuyi.adapter." + sdkName + ".ADSuyiIniter";
        return newInstance2(packageName);
    }

    /**
     * Returns null for any Exception, such as a missing class or no accessible no-arg constructor.
     * The cast is unchecked.
     */
    public static <T> T newInstance2(String className) {
        try {
            Class<?> clss = Class.forName(className);
            T instance = (T) clss.newInstance();
            return instance;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean classExists(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
            return clazz != null;
        } catch (Exception e) {
            return false;
        }
    }

}
