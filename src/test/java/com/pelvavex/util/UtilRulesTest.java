package com.pelvavex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import com.pelvavex.entity.MarkIdata;
import com.pelvavex.entity.MsgIndexEntity;
import com.pelvavex.entity.MessageBottomListItem;
import com.pelvavex.util.xml.Element;
import com.pelvavex.util.xml.SaxElementParser;

/** The rules the jobs rest on: input checks, the password form, JSON and the carrier list. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void inputChecks() {
		assertTrue(CommonUtil.isPhone("13800138000"));
		assertFalse(CommonUtil.isPhone("1380013800"));
		assertFalse(CommonUtil.isPhone("23800138000"));
		assertTrue(CommonUtil.isTel("010-88886666"));
		assertTrue(CommonUtil.isTel("88886666"));
		assertFalse(CommonUtil.isTel("13800138000x"));
		assertTrue(CommonUtil.isEmail("a.b@c.com"));
		assertFalse(CommonUtil.isEmail("a@b"));
		assertTrue(CommonUtil.isNumber("0123"));
		assertFalse(CommonUtil.isNumber("12.5"));
		assertFalse(CommonUtil.isNumber(null));
		assertTrue(CommonUtil.isCompany("测试公司_01"));
		assertFalse(CommonUtil.isCompany("a b"));
		assertTrue(CommonUtil.isCompany_one("上海（测试）有限公司"));
		assertFalse(CommonUtil.isCompany_one("公司@"));
		assertTrue(CommonUtil.isLetterOrNumber("abc123"));
		assertFalse(CommonUtil.isLetterOrNumber("abc_123"));
		assertTrue(CommonUtil.isIDCardNo("11010519491231002X"));
		assertFalse(CommonUtil.isIDCardNo("110105194912310021"));
		assertTrue(CommonUtil.isIDCardNo("110105491231002"));
		assertEquals("{\"a\":1}", CommonUtil.replaceBlank(" {\"a\" :\n 1}\r\n"));
	}

	@Test
	public void fastClickWithinHalfSecond() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertFalse(CommonUtil.isFastClick());
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		assertTrue(CommonUtil.isFastClick());
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		assertFalse(CommonUtil.isFastClick());
	}

	@Test
	public void passwordIsMd5Hex() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.convertMD5("123456"));
	}

	@Test
	public void jsonRoundTrip() {
		MarkIdata data = new MarkIdata();
		data.setMarkType("new");
		data.setTotal("3");
		MarkIdata back = JsonUtil.json2Bean(JsonUtil.bean2Json(data), MarkIdata.class);
		assertEquals("new", back.getMarkType());
		assertEquals("3", back.getTotal());
		// callers strip the quotes of a serialised string; URLs stay unescaped
		assertEquals("\"http://h/a?x=1&y=2\"", JsonUtil.bean2Json("http://h/a?x=1&y=2"));
		assertNull(JsonUtil.json2Bean(null, MarkIdata.class));
		MsgIndexEntity index = JsonUtil.json2Bean(
				"{\"statusCode\":\"106\",\"imType\":[{\"memberId\":\"7\",\"senderName\":\"A\"}]}",
				MsgIndexEntity.class);
		MessageBottomListItem item = index.getImType().get(0);
		assertEquals("7", item.getMemberId());
	}

	@Test
	public void carrierListParsesAndSerialises() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><elements>"
				+ "<element key=\"shunfeng\">顺丰速运</element>\n<element key=\"ems\"> EMS </element></elements>";
		SaxElementParser parser = new SaxElementParser();
		List<Element> list = parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals(2, list.size());
		assertEquals("shunfeng", list.get(0).getKey());
		assertEquals("顺丰速运", list.get(0).getValue());
		assertEquals("EMS", list.get(1).getValue());
		List<Element> again = parser.parse(new ByteArrayInputStream(
				parser.serialize(new ArrayList<Element>(list)).getBytes("UTF-8")));
		assertEquals("ems", again.get(1).getKey());
		assertEquals("EMS", again.get(1).getValue());
	}
}
