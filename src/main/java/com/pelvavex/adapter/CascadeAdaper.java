/*
 * Expandable list adapter for a two-level industry category picker. All of its data comes from two
 * JSON string resources. The constructor calls getList, which builds the groups from cate_one and,
 * for each group, the matching child names from cate_two. Every other method reads those lists by
 * position. A parallel list of child CateType objects is kept for callers through getCateList. The
 * arrow state of each group lives in isOpen, which callers change with setIco and getGroupView
 * reads when it draws a row.
 */
package com.pelvavex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.CateType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CascadeAdaper extends BaseExpandableListAdapter {

	// 自定义的Context
	private Context context;
	/**
	 * Child CateType objects per group, in the same order as cateTwoList, so entry [g][c] here
	 * matches the name shown at group g, child c.
	 */
	private List<ArrayList<CateType>> cateList;

	public LayoutInflater inflater;

	/** 存放所有行业 */
	private List<CateType> cateOneList;
	/** 存放行业的具体分类 */
	private List<ArrayList<String>> cateTwoList;

	/**
	 * Holds one flag per group, sized in getList from the number of groups. true selects the down
	 * arrow.
	 */
	private boolean[] isOpen;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CascadeAdaper(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		getList();

	}

	/**
	 * 组元素的个数
	 */
	@Override
	public int getGroupCount() {
		return cateOneList.size();
	}

	/**
	 * 每个组中子元素的个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return cateTwoList.get(groupPosition).size();
	}

	/**
	 * 获取组元素
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return cateOneList.get(groupPosition).getName();
	}

	/**
	 * 获取子元素
	 */
	@Override
	public String getChild(int groupPosition, int childPosition) {
		return cateTwoList.get(groupPosition).get(childPosition);
	}

	/**
	 * 返回组元素的Id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions. The lists are built once in getList and are not changed
		// anywhere else in this class.
		return groupPosition;
	}

	/**
	 * 返回子元素的Id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 设置箭头图片
	 * 
	 * @param flag
	 *            true:弹出 false:不弹出
	 * @param num
	 *            箭头位置
	 */
	public void setIco(boolean flag, int num) {
		// num must be a valid group position, or the array access throws. The new arrow appears
		// the next time getGroupView runs for that group.
		isOpen[num] = flag;
	}

	/**
	 * 组元素Id是否在固定在这一列，也就是是否会受其他元素增加而改变
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 设置组视图的图片
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows are plain TextViews built in code, 100 px tall with a 25 px left padding.
		// Because of that, a recycled convertView can be cast straight back to TextView.
		if (convertView == null) {
			TextView textView = new TextView(context);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 100);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(25, 0, 0, 0);
			textView.setTextSize(18);
			textView.setText("   " + getGroup(groupPosition).toString());
			convertView = textView;
		} else {
			((TextView) convertView).setText("   "
					+ getGroup(groupPosition).toString());
		}
		// The arrow follows isOpen, not isExpanded, so it changes only through setIco.
		if (isOpen[groupPosition]) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.ad_ico_down);
			// setCompoundDrawables draws a drawable within its bounds, so the bounds are first set
			// to the drawable's minimum size. With empty bounds the arrow would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			((TextView) convertView).setCompoundDrawables(drawable,
					null, null, null);
		} else {
			Drawable newDrawable = context.getResources().getDrawable(
					R.drawable.ad_ico_up);
			newDrawable.setBounds(0, 0, newDrawable.getMinimumWidth(),
					newDrawable.getMinimumHeight());
			((TextView) convertView).setCompoundDrawables(newDrawable,
					null, null, null);
		}
		return convertView;
	}

	/**
	 * 获取显示指定组中的指定子元素数据的视图
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 获得convertView
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_list, null);
		}
		// 获取显示的子元素
		TextView textView = (TextView) convertView.findViewById(R.id.cate_one);
		textView.setText("      " + getChild(groupPosition, childPosition).toString());
		return convertView;
	}

	/**
	 * 设置子元素是否可以被选择
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 读取行业名录及分类
	 */
	public void getList() {
	
			String cate_one = (String) context.getText(R.string.cate_one);
			try {
				// A JSONException partway through stops the loop, leaving only the groups read
				// before it.
				JSONArray jsonArray = new JSONArray(cate_one);
				cateOneList = new ArrayList<CateType>();
				for (int i = 0; i < jsonArray.length(); i++) {
					CateType cateType = new CateType();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					cateType.setCode(jsonObject.getString("code"));
					cateType.setName(jsonObject.getString("name"));
					cateType.setCataCodeLen(jsonObject.getInt("cataCodeLen"));
					cateOneList.add(cateType);
					
					Log.d("initCateType:", cateType.getName() + "-"
							+ cateType.getCode() + "-"
							+ cateType.getCataCodeLen());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			isOpen = new boolean[cateOneList.size()];
		/** 查询行业名录二级分类 **/
		try {
			String cate_two = (String) context.getText(R.string.cate_two);
			JSONArray jsonArray = new JSONArray(cate_two);
			cateTwoList = new ArrayList<ArrayList<String>>();
			cateList = new ArrayList<ArrayList<CateType>>();
			// Every cate_two entry is parsed again for each group, so the work grows as groups
			// times entries.
			for (int i = 0; i < cateOneList.size(); i++) {
				ArrayList<CateType> catetypes = new ArrayList<CateType>();
				ArrayList<String> list = new ArrayList<String>();
				for (int j = 0; j < jsonArray.length(); j++) {

					CateType cateType = new CateType();
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					cateType.setCode(jsonObject.getString("code"));
					cateType.setName(jsonObject.getString("name"));
					cateType.setCataCodeLen(jsonObject.getInt("cataCodeLen"));
					String _id = cateType.getCode();
					// Only entries whose cataCodeLen is 6 are matched as children; all others are
					// skipped.
					if (cateType.getCataCodeLen() == 6) {
						// 二级分类代码的前三位为 "1" 加两位一级序号
						String son_id = _id.substring(0, 3);
						// Groups are matched by their order in cate_one, not by their code. Index
						// i expects the prefix "1" plus i+1 padded to two digits. For example, i =
						// 0 gives "101" and i = 11 gives "112". A code shorter than three
						// characters makes substring throw, and the catch below then ends the loop
						// at that group.
						int zou = i + 1;
						if (zou < 10) {
							if (son_id.equals("10" + zou)) {
								catetypes.add(cateType);
								list.add(cateType.getName());
							} else {
								continue;
							}
						} else {
							if (son_id.equals("1" + zou)) {
								catetypes.add(cateType);
								list.add(cateType.getName());
							} else {
								continue;
							}
						}
					}
				}
				// One list is added for every group, even an empty one, which keeps cateTwoList
				// and cateList index-aligned with cateOneList.
				cateTwoList.add(list);
				cateList.add(catetypes);
			}
			Log.d("", "\ufffd\ufffd\ufffd\ufffd");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns the child CateType objects built by getList, indexed as [group][child].
	 */
	public List<ArrayList<CateType>> getCateList(){
		return cateList;
	}

}
