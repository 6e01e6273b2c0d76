/*
 * Provides Jackson 1.x ObjectMappers and thin bean/JSON converters built on them.
 * getMapperInstance either returns a brand-new default mapper or a lazily created shared one that
 * ignores unknown JSON properties, and the converters choose between these two through their
 * optional flag. Every converter catches any failure and rethrows a plain Exception carrying only
 * the original message.
 */
package com.selleto.communicate.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * @Description: jackson解析json的工具类
 */
public class JacksonJsonUtil {

    /**
     * A separate, eagerly built mapper with unknown properties ignored; none of the methods here
     * use it.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper().configure(
            DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static ObjectMapper mapper;


    /**
     * Synchronized so the lazy shared mapper is created only once. With create=true it returns a
     * fresh mapper with Jackson's defaults, where unknown properties still cause a failure.
     */
    public synchronized static ObjectMapper getMapperInstance(
            boolean create) {
        if (create) {
            return new ObjectMapper();
        } else {
            if (mapper == null) {
                mapper = new ObjectMapper();
            }
            // Re-applied on every call, so the shared mapper always ignores JSON fields the target
            // class lacks.
            mapper
                    .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                            false);
            return mapper;
        }
    }

    /**
     * 将java对象转换成json字符串
     *
     * @return json
     */
    public static String beanToJson(Object bean) throws
            Exception {
        try {
            return getMapperInstance(false).writeValueAsString(bean);
        } catch (Exception e) {
            // The rethrown Exception keeps only the message; the original exception type and cause
            // are not attached.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 将java对象转换成json字符串
     *
     * @return json
     */
    public static String beanToJson(Object bean, Boolean isClearMapper) throws
            Exception {
        try {
            // A null isClearMapper fails on unboxing inside the try and surfaces as the same
            // wrapped Exception.
            return getMapperInstance(isClearMapper).writeValueAsString(bean);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 将json字符串转成java对象
     *
     * @param cls
     *            java对象的class
     */
    public static Object jsonToBean(String json, Class<?> cls) throws
            Exception {
        try {
            // Returns Object, so callers must cast to cls themselves.
            return getMapperInstance(false).readValue(json, cls);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 将json字符串转成java对象
     *
     * @param cls
     *            java对象的class
     */
    public static Object jsonToBean(String json, Class<?> cls, Boolean isClearMapper) throws
            Exception {
        try {
            return getMapperInstance(isClearMapper).readValue(json, cls);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
