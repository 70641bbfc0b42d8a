/*
 * Bar chart data mapping labels to bars in a LinkedHashMap, so getSeriesKeys returns labels in the
 * order first added.
 */
package com.pelvavex.view.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 柱状图数据：按加入顺序保存的 标签 -> 柱
 */
public class DataSeries {

	private Map<String, DataElement> items = new LinkedHashMap<String, DataElement>();

	public void addSeries(String key, DataElement element) {
		// Adding an existing label replaces its bar but keeps its original position.
		items.put(key, element);
	}

	public int getSeriesCount() {
		return items.size();
	}

	public String[] getSeriesKeys() {
		return items.keySet().toArray(new String[items.size()]);
	}

	public DataElement getItems(String key) {
		return items.get(key);
	}
}
