package com.code.education.frame.widget;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The one Jackson mapper that reads the server's answers into the beans.
 */
public class ObjectMapperFactory {

    private static ObjectMapper mapper;

    /**
     * Fields that a bean doesn't have are skipped, and an empty string reads as a null object.
     */
    public static synchronized ObjectMapper getInstance() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        }
        return mapper;
    }

    /**
     * Reads each element of the array as a T; null when the array is null or can't be read.
     */
    public static <T> List<T> parseCommenListInfo(JSONArray array, Class<T> clazz) {
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(getInstance().readValue(array.get(i).toString(), clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
}
