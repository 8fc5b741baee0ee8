package com.calratro.iot.producter.util.task.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;

import java.util.List;

/**
 * Base for task helpers; it takes the shared PreferUtil from the bean factory once, at
 * construction.
 */
public class PrefJsonHelper {

	private PreferUtil prefUtil;

	public PrefJsonHelper() {
		prefUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
	}

	public PreferUtil getPrefUtil() {
		return prefUtil;
	}

	/**
	 * 解析Json数据
	 * @param json
	 * @param tClass
	 * @param <T> 实体类
	 * @return 实体类数据
	 */
	protected <T> T parseJson(String json, Class<T> tClass) {
		// Blank input gives null rather than an exception, so callers must treat null as "nothing
		// to parse".
		if (StringUtils.isBlank(json)) {
			return null;
		}
		// A parse failure is printed and turned into null, so a malformed string and a blank one
		// look the same to callers.
		try {
			return JSONObject.parseObject(json, tClass);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析JsonArray数据
	 * @param json
	 * @param tClass
	 * @param <T> 实体类
	 * @return 实体类数据
	 */
	protected <T> List<T> parseJsonArray(String json, Class<T> tClass) {
		// Blank input yields null, not an empty list; callers must null-check before iterating.
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			return JSONArray.parseArray(json, tClass);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析Json数据
	 * @param json
	 * @param tParam
	 * @param <T> 实体类
	 * @return 实体类数据
	 */
	protected <T> T parseJsonWithType(String json, TypeReference<T> tParam) {
		// Use this variant when the target type is generic, such as a typed list or map, which a
		// plain Class cannot describe.
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, tParam);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}


}
