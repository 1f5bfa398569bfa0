package com.s1.common.data;

import java.util.LinkedHashMap;

/** Named values handed back with a result. */
public class DataBundle extends LinkedHashMap<String, Object> {
}
