/*
 * Holds the logistics reply for an order: a status code and a list of tracking entries. Each entry
 * is a nested LogisticsEntity with a carrier marker, a message and a time, all as Strings.
 */
package com.pelvavex.entity;

import java.util.List;

/**
 * 通过订单查询物流
 *
 */
public class OrderFindExpress {
	
		private List<LogisticsEntity> logistics;
		private String statusCode;
	public void setStatusCode(String statusCode) {
			this.statusCode = statusCode;
		}
	public void setLogistics(List<LogisticsEntity> logistics) {
			this.logistics = logistics;
		}
	public String getStatusCode() {
			return statusCode;
		}
	public List<LogisticsEntity> getLogistics() {
			return logistics;
		}
	
	/**
	 * The class is static, so an entry can be created with new OrderFindExpress.LogisticsEntity()
	 * and needs no enclosing reply object.
	 */
	public static class LogisticsEntity {
		private String company_num;//物流公司标示
		private String context;//物流信息
		private String express_time;//物流时间
		
		public void setCompany_num(String company_num) {
			this.company_num = company_num;
		}
		public void setContext(String context) {
			this.context = context;
		}
		public void setExpress_time(String express_time) {
			this.express_time = express_time;
		}
		public String getCompany_num() {
			return company_num;
		}
		public String getContext() {
			return context;
		}
		public String getExpress_time() {
			return express_time;
		}
	}

}
