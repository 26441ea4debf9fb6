package im.zego.zpns.internal.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class Converter {

    /**
     * Maps each instance field of the object's class, by name, to its value.
     */
    public static Map<String, Object> ObjectToMap(Object object) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        // getDeclaredFields covers only this class, not superclasses. Statics are skipped, private
        // fields are opened by setAccessible, and map order is unspecified.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            map.put(field.getName(), field.get(object));
        }
        return map;
    }
}
