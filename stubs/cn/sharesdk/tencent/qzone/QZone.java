// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone): only its NAME.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
