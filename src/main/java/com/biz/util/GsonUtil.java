/*
 * Parses JSON into a caller-given type with a Gson instance that reads Long fields leniently,
 * turning several encodings of a time value into one long. Each call builds a new Gson with that
 * adapter, and toPrettyJson separately serialises any object as indented JSON.
 */
package com.biz.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {
    /**
     * 适配日期
     */
    public static <T> T fromJson2(String json, final Type type) {
        // The adapter tries these in order: a plain number, a two-element array, then a string
        // read as a number or as a date in three patterns, and the first that succeeds wins.
        Gson gson = new GsonBuilder().registerTypeAdapter(Long.class, new JsonDeserializer<Long>() {
            @Override
            public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return json.getAsJsonPrimitive().getAsLong();
                } catch (Exception e) {
                    try {
                        JsonArray jsonArray = json.getAsJsonArray();
                        List<Integer> list = ListUtils.newArrayList();
                        for (JsonElement jsonElement : jsonArray) {
                            list.add(jsonElement.getAsInt());
                        }
                        if (list.size() == 2) {
                            // An [hour, minute] pair becomes milliseconds, e.g. [8, 30] gives
                            // 8*3600000 + 30*60000 = 30600000. Arrays of any other length fall
                            // through to the string step, which fails on an array and so yields 0.
                            long current = list.get(0) * 60 * 60 * 1000 + list.get(1) * 60 * 1000;
                            return current;
                        }
                    } catch (Exception e1) {
                    }
                    try {
                        String value = json.getAsJsonPrimitive().getAsString();
                        long resolveDate = NumberUtil.toLong(value);
                        // A numeric string such as "42" is returned as is. A 0 from toLong, for
                        // empty or non-numeric text, moves on to date parsing.
                        if (resolveDate != 0) {
                            return resolveDate;
                        } else {
                            try {
                                resolveDate = DateUtils.parse(value, "yyyy-MM-dd HH:mm:ss");
                            } catch (Exception e1) {
                            }
                            if (resolveDate > 0) {
                                return resolveDate;
                            } else {
                                try {
                                    resolveDate = DateUtils.parse(value, "yyyy-MM-dd");
                                } catch (Exception e1) {
                                }
                                if (resolveDate > 0) {
                                    return resolveDate;
                                } else {
                                    // The last pattern is not guarded, so if it throws, the outer
                                    // catch returns 0.
                                    return resolveDate = DateUtils.parse(value, "yyyy-MM");
                                }
                            }
                        }
                    } catch (Exception exception) {
                        return 0l;
                    }

                }
            }
        }).create();
        return gson.fromJson(json, type);
    }

    public static String toPrettyJson(Object src) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(src);
    }
}
