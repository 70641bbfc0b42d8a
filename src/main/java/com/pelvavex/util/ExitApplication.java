/*
 * The Application subclass publishes itself through a static instance and keeps a list of open
 * activities so that exit can finish them all. It also holds a string map and one slot per
 * cross-screen handler: a screen registers its handler with a setter, and another screen fetches
 * it with the getter to post refresh messages. Every getter returns null until the matching screen
 * has registered.
 */
package com.pelvavex.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.pelvavex.activity.enquiry.EnquiryActivity;
import com.pelvavex.activity.enquiry.EnquiryInfoActivity;
import com.pelvavex.activity.product.AddProductActivity;
import com.pelvavex.activity.product.ProductInfoForNormActivity;

/**
 * The application: keeps the open activities so that they can all be closed, and the handlers
 * through which the screens tell each other to refresh.
 */
public class ExitApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null if it is called before the application is
	 * created.
	 */
	private static ExitApplication instance;

	/**
	 * Activities are kept in the order they were added, and the same activity added twice keeps
	 * two entries.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * A repeated key overwrites the earlier value, and HashMap also accepts null keys and values.
	 */
	private Map<String, String> values = new HashMap<String, String>();

	/** 主界面的遮罩层 */
	public RelativeLayout mainBg;

	/**
	 * Each slot holds at most one handler; a later setter call replaces the earlier one without
	 * notice.
	 */
	private Handler mainUIHandler;
	private Handler sellListHandler;
	private Handler productInfoHandler;
	private Handler caseHandlArea;
	private AddProductActivity.CataHandleForProduct cataHandle;
	private ProductInfoForNormActivity.NormUIHandle normUIHandle;
	private EnquiryActivity.EnquiryListHandler enquiryListHandler;
	private EnquiryInfoActivity.HandleForeEnquiry enquiryHandle;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any activity starts, since Application.onCreate runs before the first
		// component is created.
		instance = this;
	}

	public static ExitApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// Prunes finishing activities through the iterator, so the list doesn't keep closed
		// screens. Removing through the list itself while looping would throw
		// ConcurrentModificationException.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	/** 关闭所有界面 */
	public void exit() {
		// Activities that are already finishing are skipped, so finish is called only on live
		// ones.
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing afterwards drops the references, so a later addActivity starts from an empty
		// list.
		activityList.clear();
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	public Handler getMainUIHandler() {
		return mainUIHandler;
	}

	public void setMainUIHandler(Handler mainUIHandler) {
		this.mainUIHandler = mainUIHandler;
	}

	public Handler getSellListHandler() {
		return sellListHandler;
	}

	public void setSellListHandler(Handler sellListHandler) {
		this.sellListHandler = sellListHandler;
	}

	public Handler getProductInfoHandler() {
		return productInfoHandler;
	}

	public void setProductInfoHandler(Handler productInfoHandler) {
		this.productInfoHandler = productInfoHandler;
	}

	public Handler getCaseHandlArea() {
		return caseHandlArea;
	}

	public void setCaseHandlArea(Handler caseHandlArea) {
		this.caseHandlArea = caseHandlArea;
	}

	public AddProductActivity.CataHandleForProduct getCataHandle() {
		return cataHandle;
	}

	public void setCataHandle(AddProductActivity.CataHandleForProduct cataHandle) {
		this.cataHandle = cataHandle;
	}

	public ProductInfoForNormActivity.NormUIHandle getNormUIHandle() {
		return normUIHandle;
	}

	public void setNormUIHandle(ProductInfoForNormActivity.NormUIHandle normUIHandle) {
		this.normUIHandle = normUIHandle;
	}

	public EnquiryActivity.EnquiryListHandler getEnquiryListHandler() {
		return enquiryListHandler;
	}

	public void setEnquiryListHandler(EnquiryActivity.EnquiryListHandler enquiryListHandler) {
		this.enquiryListHandler = enquiryListHandler;
	}

	public EnquiryInfoActivity.HandleForeEnquiry getEnquiryHandle() {
		return enquiryHandle;
	}

	public void setEnquiryHandle(EnquiryInfoActivity.HandleForeEnquiry enquiryHandle) {
		this.enquiryHandle = enquiryHandle;
	}
}
