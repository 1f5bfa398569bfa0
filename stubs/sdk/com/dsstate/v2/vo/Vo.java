// Stand-in for the dsstate SDK's value objects: the fields set, in order, printed as {name=value, ...}.
package com.dsstate.v2.vo;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class Vo {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	void set(String name, Object value) {
		values.put(name, value);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
