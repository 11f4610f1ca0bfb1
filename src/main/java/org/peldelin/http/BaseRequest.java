package org.peldelin.http;

import org.peldelin.common.log.TagLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseRequest {
    private static final String TAG = "BaseRequest";

    public final String name;

    public BaseRequest(String name) {
        this.name = name;
    }

    public abstract RequestConfig createConfig();

    /**
     * Every non-null instance field of the entry, its superclasses' included, keyed by the field
     * name as declared. A name declared twice (CoolookSDK.channel hides BaseParam.channel) keeps
     * the first non-null value, the subclass's before the superclass's.
     */
    protected Map<String, String> toParams(Object o) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(o);
                    if (value != null) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                } catch (Exception e) {
                    TagLogger.warn(TAG, "toParams " + field.getName() + ": " + e);
                }
            }
        }
        return params;
    }
}
