/*
 * Shows the signed-in member's electronic business card and lets the member share it. onCreate
 * reads the stored user JSON, and getCallingCard then fetches the card by member id, fills the
 * text views and QR image, and keeps the parsed card in calling; the share branches, the editor
 * link and the QR preview all read that field. Tapping the share area opens a SharePopupWindow
 * wired to the same click listener, whose cases build a text summary of the card and pass it, with
 * the QR image URL and share URL, to ShareSDK platforms or to an email app chooser. The edit
 * screen is started for a result, and a returned card is painted into the views. Resume and pause
 * report page views to the analytics agent.
 */
package com.pelvavex.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.CallingCardEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Relies on BaseActivity for the inherited titleCenter field, the progress dialog helpers, and an
 * onClick override; views registered with this are routed to that onClick.
 */
public class CallingCardActivity extends BaseActivity {
	private String TAG = "CallingCardActivity";
	private ImageView qr_image;
	/**
	 * Card from the last successful server response, whatever its status code. It is null until
	 * that response arrives, so every reader depends on the request having finished.
	 */
	private CallingCardEntity calling;
	private TextView user_name_text, tel_text, qq_text, textView5, textView6,
			email_text, company_name_text, address_text, url_text;
	/**
	 * Parsed from shared preferences in onCreate and stays null when nothing is stored.
	 * getCallingCard reads its member id, and the success path also uses it for the displayed URL.
	 */
	private UserEntity user;
	/**
	 * Image loader that loads a URL into an ImageView. It is recreated before each display call,
	 * so no instance is reused across calls.
	 */
	private FinalBitmap fb;
	/**
	 * Popup shown by showImageUI. It is replaced on every call there, and the share cases dismiss
	 * it once they have handed off a share or an email intent.
	 */
	private SharePopupWindow menuWindow;

	/**
	 * One listener serves both the share button and every item in the share popup, so it
	 * dispatches on view id. The item cases dereference calling and menuWindow, which is safe only
	 * because those items exist after showImageUI has run.
	 */
	private OnClickListener click = new OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {
			// 分享名片
			case R.id.share_card_layout:
				// The share popup opens only after the card request has stored a card.
				if (calling != null)
				showImageUI();
			break;
			// 新浪微博click
			case R.id.sinaweibo_click:
			    // The cascade below checks name, mobile, QQ, email, company, address and shop URL
			    // in that order. It drops only the first field found null or empty, and every
			    // field after it is concatenated whatever its value. For example, name "Li",
			    // mobile "", QQ "123" and email null gives text with the name, no mobile, QQ 123,
			    // and the literal word null after the email label.
			    Platform.ShareParams sinaParams = new Platform.ShareParams();
		        sinaParams.setTitle("我的电子名片");
                // "".equals(x) is false for null, so a null value passes the first test and is
                // rejected by the x != null test after it.
                if (!"".equals(calling.getLinkMan()) && calling.getLinkMan() != null) {// 判断姓名是否为空
                    if (!"".equals(calling.getMobile()) && calling.getMobile() != null) {// 判断是否有手机
                        if (!"".equals(calling.getQq()) && calling.getQq() != null) {// 判断是否有qq
                            if (!"".equals(calling.getEmail()) && calling.getEmail() != null) {// 判断是否有邮箱
                                if (!"".equals(calling.getCorporationName()) && calling.getCorporationName() != null) {// 判断是否有公司
                                    if (!"".equals(calling.getAddress()) && calling.getAddress() != null) {// 判断是否有公司地址
                                        if (!"".equals(calling.getShopurl()) && calling.getShopurl() != null) {// 判断是否有手机店铺
                                            // Every field is present, so all seven labelled values
                                            // are joined with commas.
                                            sinaParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                                    + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司名称：" + calling
                                                            .getCorporationName() + ",公司地址：" + calling.getAddress() + ",手机店铺：" + calling
                                                                    .getShopurl());
                                        } else {
                                            // Only the shop URL is null or empty at this point, so
                                            // the text ends with the address.
                                            sinaParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                                    + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司名称：" + calling
                                                            .getCorporationName() + ",公司地址：" + calling.getAddress());
                                        }
                                    } else {
                                        // The address is missing but the shop URL is still
                                        // appended unchecked.
                                        sinaParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                                + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司名称：" + calling
                                                        .getCorporationName() + ",手机店铺：" + calling.getShopurl());
                                    }
                                } else {
                                    sinaParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                            + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司地址：" + calling
                                            .getAddress() + ",手机店铺：" + calling.getShopurl());
                                }
                            } else {
                                sinaParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                        + calling.getQq() + ",公司名称：" + calling.getCorporationName() + ",公司地址：" + calling
                                                .getAddress() + ",手机店铺：" + calling.getShopurl());
                            }
                        } else {
                            sinaParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",邮箱："
                                    + calling.getEmail() + ",公司名称：" + calling.getCorporationName() + ",公司地址："
                                    + calling.getAddress() + ",手机店铺：" + calling.getShopurl());
                        }
                    } else {
                        sinaParams.setText("姓名：" + calling.getLinkMan() + ",QQ:"
                                + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司名称："
                                + calling.getCorporationName() + ",公司地址：" + calling
                                .getAddress() + ",手机店铺：" + calling.getShopurl());
                    }
                } else {
                    // With no name the text starts at the mobile label, and none of the remaining
                    // six fields is checked.
                    sinaParams.setText("手机：" + calling.getMobile() + ",QQ:" + calling
                            .getQq() + ",邮箱：" + calling.getEmail() + ",公司名称：" + calling
                            .getCorporationName() + ",公司地址：" + calling
                            .getAddress() + ",手机店铺：" + calling.getShopurl());
                }
		        // The Sina and QZone cases separate fields with commas; the QQ, WeChat, Moments
		        // and email cases use newlines.
		        Platform sinaPlatform = ShareSDK.getPlatform(CallingCardActivity.this, SinaWeibo.NAME);
                // Every ShareSDK case in this listener sets this same share type, the QR code URL
                // as the image and the card's share URL as the link.
                sinaParams.setShareType(4);
                // Unlike the short-message, Moments and WeChat cases, this case does not check the
                // QR code URL before sharing.
                sinaParams.setImageUrl(calling.getQrCode());
                sinaParams.setUrl(calling.getShareUrl());
                // Only a completed share produces user feedback. Errors and cancellations are
                // ignored, so a failed share is silent.
                sinaPlatform.setPlatformActionListener(new PlatformActionListener() {
                    
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                    }
                    
                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        // The toast is posted through shareHandler, which was created with the
                        // activity. It therefore runs on that thread, whichever thread delivers
                        // this callback.
                        shareHandler.post(runnable);
                    }
                    
                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                    }
                });
                sinaPlatform.share(sinaParams);
                // The popup closes as soon as share() returns and does not wait for the listener
                // above.
                menuWindow.dismiss();
		    break;
			// 腾讯空间
			case R.id.tencentweibo_click:
			    // The QZone case builds its text with the same comma-separated cascade as the Sina
			    // case. No action listener is set, so the user gets no success toast here.
			    Platform.ShareParams qzoneParams = new Platform.ShareParams();
                qzoneParams.setTitle("我的电子名片");
                // Same order of checks as the Sina case: only the first null or empty field in the
                // sequence is left out.
                if (!"".equals(calling.getLinkMan()) && calling.getLinkMan() != null) {// 判断姓名是否为空
                    if (!"".equals(calling.getMobile()) && calling.getMobile() != null) {// 判断是否有手机
                        if (!"".equals(calling.getQq()) && calling.getQq() != null) {// 判断是否有qq
                            if (!"".equals(calling.getEmail()) && calling.getEmail() != null) {// 判断是否有邮箱
                                if (!"".equals(calling.getCorporationName()) && calling.getCorporationName() != null) {// 判断是否有公司
                                    if (!"".equals(calling.getAddress()) && calling.getAddress() != null) {// 判断是否有公司地址
                                        if (!"".equals(calling.getShopurl()) && calling.getShopurl() != null) {// 判断是否有手机店铺
                                            qzoneParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                                    + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司名称：" + calling
                                                            .getCorporationName() + ",公司地址：" + calling.getAddress() + ",手机店铺：" + calling
                                                                    .getShopurl());
                                        } else {
                                            qzoneParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                                    + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司名称：" + calling
                                                            .getCorporationName() + ",公司地址：" + calling.getAddress());
                                        }
                                    } else {
                                        qzoneParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                                + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司名称：" + calling
                                                        .getCorporationName() + ",手机店铺：" + calling.getShopurl());
                                    }
                                } else {
                                    qzoneParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                            + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司地址：" + calling
                                            .getAddress() + ",手机店铺：" + calling.getShopurl());
                                }
                            } else {
                                qzoneParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",QQ:"
                                        + calling.getQq() + ",公司名称：" + calling.getCorporationName() + ",公司地址：" + calling
                                                .getAddress() + ",手机店铺：" + calling.getShopurl());
                            }
                        } else {
                            qzoneParams.setText("姓名：" + calling.getLinkMan() + ",手机：" + calling.getMobile() + ",邮箱："
                                    + calling.getEmail() + ",公司名称：" + calling.getCorporationName() + ",公司地址："
                                    + calling.getAddress() + ",手机店铺：" + calling.getShopurl());
                        }
                    } else {
                        qzoneParams.setText("姓名：" + calling.getLinkMan() + ",QQ:"
                                + calling.getQq() + ",邮箱：" + calling.getEmail() + ",公司名称："
                                + calling.getCorporationName() + ",公司地址：" + calling
                                .getAddress() + ",手机店铺：" + calling.getShopurl());
                    }
                } else {
                    // With no name the text starts at the mobile label, and none of the remaining
                    // six fields is checked.
                    qzoneParams.setText("手机：" + calling.getMobile() + ",QQ:" + calling
                            .getQq() + ",邮箱：" + calling.getEmail() + ",公司名称：" + calling
                            .getCorporationName() + ",公司地址：" + calling.getAddress()
                            + ",手机店铺：" + calling.getShopurl());
                }
                // On top of the shared type, image and link, QZone also gets a fixed comment, a
                // site name and a site URL.
                Platform qzonePlatform = ShareSDK.getPlatform(CallingCardActivity.this, QZone.NAME);
                qzoneParams.setShareType(4);
                qzoneParams.setImageUrl(calling.getQrCode());
                qzoneParams.setComment("11111111");
                qzoneParams.setSite("我的名片");
                // The site URL and the link URL are both the card's share URL.
                qzoneParams.setSiteUrl(calling.getShareUrl());
                qzoneParams.setUrl(calling.getShareUrl());
                // No QR code check is made here, so an empty QR URL is passed on as the image.
                qzonePlatform.share(qzoneParams);
                menuWindow.dismiss();
		    break;
			// 短信分享click
			case R.id.shortmessage_click:
			    // This case requires a non-empty QR code URL; without one it only shows a toast.
			    // The null check comes first, so equals is never called on null.
			    if(calling.getQrCode()!= null && !calling.getQrCode().equals("")){
			        Platform.ShareParams smsParams = new Platform.ShareParams();
		             //分享的标题
			        smsParams.setTitle("我的电子名片");
		            // Same field order as the other cases, but the fields are separated by
		            // newlines instead of commas.
		            if (!"".equals(calling.getLinkMan()) && calling.getLinkMan() != null) {// 判断姓名是否为空
		                if (!"".equals(calling.getMobile()) && calling.getMobile() != null) {// 判断是否有手机
		                    if (!"".equals(calling.getQq()) && calling.getQq() != null) {// 判断是否有qq
		                        if (!"".equals(calling.getEmail()) && calling.getEmail() != null) {// 判断是否有邮箱
		                            if (!"".equals(calling.getCorporationName()) && calling.getCorporationName() != null) {// 判断是否有公司
		                                if (!"".equals(calling.getAddress()) && calling.getAddress() != null) {// 判断是否有公司地址
		                                    if (!"".equals(calling.getShopurl()) && calling.getShopurl() != null) {// 判断是否有手机店铺
		                                        // All seven fields are present, so each one sits on
		                                        // its own line.
		                                        smsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
		                                                + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
		                                                        .getCorporationName() + "\n公司地址：" + calling.getAddress() + "\n手机店铺：" + calling
		                                                                .getShopurl());
		                                    } else {
		                                        smsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
		                                                + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
		                                                        .getCorporationName() + "\n公司地址：" + calling.getAddress());
		                                    }
		                                } else {
		                                    smsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
		                                            + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
		                                                    .getCorporationName() + "\n手机店铺：" + calling.getShopurl());
		                                }
		                            } else {
		                                smsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
		                                        + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司地址：" + calling
		                                        .getAddress() + "\n手机店铺：" + calling.getShopurl());
		                            }
		                        } else {
		                            smsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
		                                    + calling.getQq() + "\n公司名称：" + calling.getCorporationName() + "\n公司地址：" + calling
		                                            .getAddress() + "\n手机店铺：" + calling.getShopurl());
		                        }
		                    } else {
		                        smsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\n邮箱："
		                                + calling.getEmail() + "\n公司名称：" + calling.getCorporationName() + "\n公司地址："
		                                + calling.getAddress() + "\n手机店铺：" + calling.getShopurl());
		                    }
		                } else {
		                    smsParams.setText("姓名：" + calling.getLinkMan() + "\nQQ:"
		                            + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称："
		                            + calling.getCorporationName() + "\n公司地址：" + calling
		                            .getAddress() + "\n手机店铺：" + calling.getShopurl());
		                }
		            } else {
		                // With no name the text starts at the mobile line, and none of the
		                // remaining six fields is checked.
		                smsParams.setText("手机：" + calling.getMobile() + "\nQQ:" + calling
		                        .getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
		                        .getCorporationName() + "\n公司地址：" + calling
		                        .getAddress() + "\n手机店铺：" + calling.getShopurl());
		            }
			        // The text is handed to the QQ platform, not to an SMS app, despite this
			        // case's view id.
			        Platform qqPlatform = ShareSDK.getPlatform(CallingCardActivity.this, QQ.NAME);
			        smsParams.setShareType(4);
			        smsParams.setImageUrl(calling.getQrCode());
			        smsParams.setUrl(calling.getShareUrl());
			        qqPlatform.share(smsParams);
		            menuWindow.dismiss();
		        }else{
		            // The popup stays open until the dismiss after this if/else runs.
		            Toast.makeText(CallingCardActivity.this, "无二维码图片，无法分享", 400).show();
		        }
			    // This dismiss runs on both branches, so the popup also closes when there is no QR
			    // code. On the share branch the popup has already been dismissed just above.
			    menuWindow.dismiss();
			break;
			// 邮箱分享click
			case R.id.email_click:
                // The email case uses no ShareSDK call. It sends an ACTION_SEND intent, so the
                // text goes to whichever mail app the user picks.
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                // The chooser lists only apps that declare they handle this exact MIME type
                // string.
                email.setType("plain/text");
                // An empty recipient array leaves the To field for the user to fill in the mail
                // app.
                String[] emailReciver = {};
                String emailSubject = "你有一条短信";
                // Every leaf of the cascade below assigns emailBody, which satisfies Java's
                // definite assignment rule before the putExtra call.
                String emailBody;
                // Same field order and newline separators as the QQ case. Only the first null or
                // empty field is omitted.
                if (!"".equals(calling.getLinkMan()) && calling.getLinkMan() != null) {// 判断姓名是否为空
                    if (!"".equals(calling.getMobile()) && calling.getMobile() != null) {// 判断是否有手机
                        if (!"".equals(calling.getQq()) && calling.getQq() != null) {// 判断是否有qq
                            if (!"".equals(calling.getEmail()) && calling.getEmail() != null) {// 判断是否有邮箱
                                if (!"".equals(calling.getCorporationName()) && calling.getCorporationName() != null) {// 判断是否有公司
                                    if (!"".equals(calling.getAddress()) && calling.getAddress() != null) {// 判断是否有公司地址
                                        if (!"".equals(calling.getShopurl()) && calling.getShopurl() != null) {// 判断是否有手机店铺
                                            emailBody = "姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                    + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                                            .getCorporationName() + "\n公司地址：" + calling.getAddress() + "\n手机店铺：" + calling
                                                                    .getShopurl();
                                        } else {
                                            emailBody = "姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                    + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                                            .getCorporationName() + "\n公司地址：" + calling.getAddress();
                                        }
                                    } else {
                                        emailBody = "姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                                        .getCorporationName() + "\n手机店铺：" + calling.getShopurl();
                                    }
                                } else {
                                    emailBody = "姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                            + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司地址：" + calling
                                            .getAddress() + "\n手机店铺：" + calling.getShopurl();
                                }
                            } else {
                                emailBody = "姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                        + calling.getQq() + "\n公司名称：" + calling.getCorporationName() + "\n公司地址：" + calling
                                                .getAddress() + "\n手机店铺：" + calling.getShopurl();
                            }
                        } else {
                            emailBody = "姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\n邮箱："
                                    + calling.getEmail() + "\n公司名称：" + calling.getCorporationName() + "\n公司地址："
                                    + calling.getAddress() + "\n手机店铺：" + calling.getShopurl();
                        }
                    } else {
                        emailBody = "姓名：" + calling.getLinkMan() + "\nQQ:"
                                + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称："
                                + calling.getCorporationName() + "\n公司地址：" + calling
                                .getAddress() + "\n手机店铺：" + calling.getShopurl();
                    }
                } else {
                    // With no name the body starts at the mobile line, and none of the remaining
                    // six fields is checked.
                    emailBody = "手机：" + calling.getMobile() + "\nQQ:" + calling
                            .getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                            .getCorporationName() + "\n公司地址：" + calling
                            .getAddress() + "\n手机店铺：" + calling.getShopurl();
                }
                email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
                email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
                // Wrapping the intent in a chooser shows the app picker each time instead of using
                // a saved default.
                startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
                // There is no QR code check in this case; the body carries only text fields.
                menuWindow.dismiss();
			break;
			// 朋友圈分享click
			case R.id.wechatmoments_click:
				// The Moments case requires a non-empty QR code URL. Without one it shows a toast
				// and leaves the popup open, because its only dismiss is inside the share branch.
				if(calling.getQrCode()!= null && !calling.getQrCode().equals("")){
				    Platform.ShareParams momentsParams = new Platform.ShareParams();
			        //分享的标题
				    momentsParams.setTitle("我的电子名片");
                    // Same newline-separated cascade as the QQ case.
                    if (!"".equals(calling.getLinkMan()) && calling.getLinkMan() != null) {// 判断姓名是否为空
                        if (!"".equals(calling.getMobile()) && calling.getMobile() != null) {// 判断是否有手机
                            if (!"".equals(calling.getQq()) && calling.getQq() != null) {// 判断是否有qq
                                if (!"".equals(calling.getEmail()) && calling.getEmail() != null) {// 判断是否有邮箱
                                    if (!"".equals(calling.getCorporationName()) && calling.getCorporationName() != null) {// 判断是否有公司
                                        if (!"".equals(calling.getAddress()) && calling.getAddress() != null) {// 判断是否有公司地址
                                            if (!"".equals(calling.getShopurl()) && calling.getShopurl() != null) {// 判断是否有手机店铺
                                                momentsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                        + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                                                .getCorporationName() + "\n公司地址：" + calling.getAddress() + "\n手机店铺：" + calling
                                                                        .getShopurl());
                                            } else {
                                                momentsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                        + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                                                .getCorporationName() + "\n公司地址：" + calling.getAddress());
                                            }
                                        } else {
                                            momentsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                    + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                                            .getCorporationName() + "\n手机店铺：" + calling.getShopurl());
                                        }
                                    } else {
                                        momentsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司地址：" + calling
                                                .getAddress() + "\n手机店铺：" + calling.getShopurl());
                                    }
                                } else {
                                    momentsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                            + calling.getQq() + "\n公司名称：" + calling.getCorporationName() + "\n公司地址：" + calling
                                                    .getAddress() + "\n手机店铺：" + calling.getShopurl());
                                }
                            } else {
                                momentsParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\n邮箱："
                                        + calling.getEmail() + "\n公司名称：" + calling.getCorporationName() + "\n公司地址："
                                        + calling.getAddress() + "\n手机店铺：" + calling.getShopurl());
                            }
                        } else {
                            momentsParams.setText("姓名：" + calling.getLinkMan() + "\nQQ:"
                                    + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称："
                                    + calling.getCorporationName() + "\n公司地址：" + calling
                                    .getAddress() + "\n手机店铺：" + calling.getShopurl());
                        }
                    } else {
                        // With no name the text starts at the mobile line, and none of the
                        // remaining six fields is checked.
                        momentsParams.setText("手机：" + calling.getMobile() + "\nQQ:" + calling
                                .getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                .getCorporationName() + "\n公司地址：" + calling
                                .getAddress() + "\n手机店铺：" + calling.getShopurl());
                    }
					// The Moments platform receives the shared type, the QR image URL and the
					// share link.
					Platform momentsPlatform = ShareSDK.getPlatform(CallingCardActivity.this, WechatMoments.NAME);
                    momentsParams.setShareType(4);
                    momentsParams.setImageUrl(calling.getQrCode());
                    momentsParams.setUrl(calling.getShareUrl());
                    momentsPlatform.share(momentsParams);
                    menuWindow.dismiss();
				}else{
					Toast.makeText(CallingCardActivity.this, "无二维码图片，无法分享", 400).show();
				}
			break;
			// 微信分享click
			case R.id.wechat_click:
			    // The WeChat case requires a non-empty QR code URL, and the popup stays open when
			    // the URL is missing.
			    if(calling.getQrCode()!= null && !calling.getQrCode().equals("")){
                    Platform.ShareParams wechatParams = new Platform.ShareParams();
                    //分享的标题
                    wechatParams.setTitle("我的电子名片");
                    // Same newline-separated cascade as the QQ and Moments cases.
                    if (!"".equals(calling.getLinkMan()) && calling.getLinkMan() != null) {// 判断姓名是否为空
                        if (!"".equals(calling.getMobile()) && calling.getMobile() != null) {// 判断是否有手机
                            if (!"".equals(calling.getQq()) && calling.getQq() != null) {// 判断是否有qq
                                if (!"".equals(calling.getEmail()) && calling.getEmail() != null) {// 判断是否有邮箱
                                    if (!"".equals(calling.getCorporationName()) && calling.getCorporationName() != null) {// 判断是否有公司
                                        if (!"".equals(calling.getAddress()) && calling.getAddress() != null) {// 判断是否有公司地址
                                            if (!"".equals(calling.getShopurl()) && calling.getShopurl() != null) {// 判断是否有手机店铺
                                                wechatParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                        + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                                                .getCorporationName() + "\n公司地址：" + calling.getAddress() + "\n手机店铺：" + calling
                                                                        .getShopurl());
                                            } else {
                                                wechatParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                        + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                                                .getCorporationName() + "\n公司地址：" + calling.getAddress());
                                            }
                                        } else {
                                            wechatParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                    + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称：" + calling
                                                            .getCorporationName() + "\n手机店铺：" + calling.getShopurl());
                                        }
                                    } else {
                                        wechatParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                                + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司地址：" + calling
                                                .getAddress() + "\n手机店铺：" + calling.getShopurl());
                                    }
                                } else {
                                    wechatParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\nQQ:"
                                            + calling.getQq() + "\n公司名称：" + calling.getCorporationName() + "\n公司地址：" + calling
                                                    .getAddress() + "\n手机店铺：" + calling.getShopurl());
                                }
                            } else {
                                wechatParams.setText("姓名：" + calling.getLinkMan() + "\n手机：" + calling.getMobile() + "\n邮箱："
                                        + calling.getEmail() + "\n公司名称：" + calling.getCorporationName() + "\n公司地址："
                                        + calling.getAddress() + "\n手机店铺：" + calling.getShopurl());
                            }
                        } else {
                            wechatParams.setText("姓名：" + calling.getLinkMan() + "\nQQ:"
                                    + calling.getQq() + "\n邮箱：" + calling.getEmail() + "\n公司名称："
                                    + calling.getCorporationName() + "\n公司地址：" + calling
                                    .getAddress() + "\n手机店铺：" + calling.getShopurl());
                        }
                    } else {
                        // In this no-name branch only the break after the mobile is a newline; the
                        // remaining fields are separated by commas.
                        wechatParams.setText("手机：" + calling.getMobile() + "\nQQ:" + calling
                                .getQq() + ",邮箱：" + calling.getEmail() + ",公司名称：" + calling
                                        .getCorporationName() + ",公司地址：" + calling
                                                .getAddress() + ",手机店铺：" + calling.getShopurl());
                    }
			        // Same type, image and link setup as the Moments case, but sent to the WeChat
			        // friends platform.
			        Platform wechatPlatform = ShareSDK.getPlatform(CallingCardActivity.this, Wechat.NAME);
			        wechatParams.setShareType(4);
			        wechatParams.setImageUrl(calling.getQrCode());
			        wechatParams.setUrl(calling.getShareUrl());
			        wechatPlatform.share(wechatParams);
			        menuWindow.dismiss();
			    }else{
                    Toast.makeText(CallingCardActivity.this, "无二维码图片，无法分享", 400).show();
			    }
			break;

			// Any other id that reaches this listener, including popup items with no case here,
			// does nothing.
			default:
				break;
			}

		}
	};

	/**
	 * Setup order matters. user is loaded first because getCallingCard reads its member id. The
	 * SDK is initialised before any share can look up a platform. The views are bound before the
	 * request whose callbacks write into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calling_card);
		// The user is stored as JSON under the key USER in the private USER preferences file. When
		// that key is missing the default is null and user is left unset.
		SharedPreferences preferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		String userInfor = preferences.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	    // ShareSDK is initialised here, before any share case can call getPlatform.
	    ShareSDK.initSDK(this);
		// Must run before getCallingCard, because the request callbacks write into the views bound
		// here.
		initUI();
		getCallingCard();
	}

	/**
	 * Binds the views and click handlers. The title bar, QR image and edit area go to this
	 * activity's onClick; only the share area goes to the click field.
	 */
	private void initUI() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("我的名片");
		// The left title button and the QR image register this activity as listener, which works
		// only because the base class is a click listener.
		findViewById(R.id.title_left).setOnClickListener(this);
		// The right title button is hidden, and nothing on this screen handles its clicks.
		findViewById(R.id.title_right).setVisibility(View.GONE);
		qr_image = (ImageView) findViewById(R.id.qr_code_image);
		qr_image.setOnClickListener(this);
		user_name_text = (TextView) findViewById(R.id.user_name_text);
		tel_text = (TextView) findViewById(R.id.tel_text);
		qq_text = (TextView) findViewById(R.id.qq_text);
		email_text = (TextView) findViewById(R.id.email_text);
		company_name_text = (TextView) findViewById(R.id.company_name_text);
		address_text = (TextView) findViewById(R.id.address_text);
		url_text = (TextView) findViewById(R.id.url_text);
		// The edit area uses the activity's onClick, which opens the editor with the current card.
		findViewById(R.id.editor_card_layout).setOnClickListener(this);
		// The share area is the only view wired to the click field here; the popup items receive
		// it through showImageUI.
		findViewById(R.id.share_card_layout).setOnClickListener(
				click);

	}

	/**
	 * Creates a new SharePopupWindow on every call and passes it the click listener, so the popup
	 * items are dispatched by the same switch. It is anchored at the bottom centre over the share
	 * area's window.
	 */
	public void showImageUI() {

		// 实例化SharePopupWindow
		menuWindow = new SharePopupWindow(this, click);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.share_card_layout)
				, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

	}

	/**
	 * Handles the title back button, the QR image and the edit area. The base class handler runs
	 * first for every id.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The back button behaves like the system back key.
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.qr_code_image:
			// The preview opens only once the card has loaded; before that a toast reports that
			// the QR code could not be fetched.
			if(calling != null)
			showImage(calling.getQrCode());
			else
				Toast.makeText(CallingCardActivity.this, "二维码获取失败", 2000)
				.show();
			break;
		case R.id.editor_card_layout:
			// The current card is serialised to JSON and passed to the editor as the infoJson
			// extra. Request code 5000 marks this call.
			String infoJson = JsonUtil.bean2Json(calling);
			Intent inte = new Intent(CallingCardActivity.this,
					EditorCallCardActivity.class);
			inte.putExtra("infoJson", infoJson);
			startActivityForResult(inte, 5000);
			break;

		}
	
	}

	/**
	 * Shows the QR image full screen in a dialog that closes when its click area is tapped.
	 */
	private void showImage(String url) {
		// 自定义一个Dialog
		final Dialog alertDialog = new Dialog(this,
				R.style.fullScreen);
		// The dialog is shown first and its window content is then replaced with the QR layout, so
		// the view lookups below search that layout.
		alertDialog.show();
		// 获得当前窗口
		Window window = alertDialog.getWindow();
		// 设置当前窗口的view
		window.setContentView(R.layout.qr_image);
		// 获得加载图片的控件
		ImageView image = (ImageView) window.findViewById(R.id.qr_imageView);
		// A null or empty URL leaves the image view blank, but the dialog still opens and can be
		// closed.
		if (!"".equals(url) && url != null) {
			fb = FinalBitmap.create(getApplicationContext());
			fb.display(image, url);
		}
		// 获得点击关闭的区域
		LinearLayout click_layout = (LinearLayout) window
				.findViewById(R.id.click_layout);
		// Tapping the layout area closes the dialog; the listener captures the dialog through the
		// final local.
		click_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Fetches the card for the stored member with a GET request. It expects user to be non-null,
	 * because the member id is read before the request is made.
	 */
	private void getCallingCard() {
		AjaxParams params = new AjaxParams();
		// The member id is sent as the memberid query parameter, converted to a string.
		params.put("memberid", String.valueOf(user.getMemberId()));
		FinalHttp fh = new FinalHttp();
		fh.get("http://api.cardapp.example/card/get", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				Toast.makeText(CallingCardActivity.this, "网络异常，请稍后重试", 400)
						.show();

			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "获取中···");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				calling = (CallingCardEntity) JsonUtil.json2Bean(t.toString(),
						CallingCardEntity.class);
				// The status is matched with contains, so any status string holding "106" counts
				// as a hit. Any status matching neither branch leaves the views empty while
				// calling still holds the response.
				if (calling.getStatusCode().contains("106")) {
					user_name_text.setText(calling.getLinkMan());
					tel_text.setText(calling.getMobile());
					qq_text.setText(calling.getQq());
					email_text.setText(calling.getEmail());
					company_name_text.setText(calling.getCorporationName());
					address_text.setText(calling.getAddress());
					// The URL line shows a fixed prefix plus the member id, not the card's shop
					// URL.
					url_text.setText("http://m.cardapp.example/" + user.getMemberId());
					fb = FinalBitmap.create(getApplicationContext());
					// The QR code image is loaded by URL into the main image view.
					fb.display(qr_image, calling.getQrCode());

				} else if (calling.getStatusCode().contains("100")) {
					// On a status holding "100", a toast is shown and the screen is closed.
					Toast.makeText(CallingCardActivity.this, "服务器异常，请稍后重试", 400)
							.show();
					onBackPressed();
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 5000:
			if (data != null) {
				// The calling field is not replaced with the edited card, so later
				// shares still use the card loaded from the server.
				// The URI's string form is passed to json2Bean as the card JSON. A result with
				// data but no URI is not handled here.
				Uri uri = data.getData();
				String msg = uri.toString();
				CallingCardEntity callingEntity = JsonUtil.json2Bean(msg,
						CallingCardEntity.class);
				// Only the views are refreshed from the returned card, with the shop URL on the
				// URL line.
				user_name_text.setText(callingEntity.getLinkMan());
				tel_text.setText(callingEntity.getMobile());
				qq_text.setText(callingEntity.getQq());
				email_text.setText(callingEntity.getEmail());
				company_name_text.setText(callingEntity.getCorporationName());
				address_text.setText(callingEntity.getAddress());
				url_text.setText(callingEntity .getShopurl());
				// A fresh loader displays the returned card's QR code in the main image view.
				fb = FinalBitmap.create(getApplicationContext());
				fb.display(qr_image, callingEntity.getQrCode());

			}

			break;
		}

	}

	
	@Override
	protected void onStop() {
		// Adds nothing to the default stop handling.
		super.onStop();
	}
	/**
	 * Created with the no-argument constructor during construction, so it is bound to the looper
	 * of the thread creating the activity. The Sina success callback posts through it.
	 */
	Handler shareHandler = new Handler();
	/**
	 * Shows the Sina share success toast. It is run only through shareHandler from the Sina
	 * onComplete callback.
	 */
	Runnable runnable = new Runnable(){

        @Override
        public void run() {
            Toast.makeText(CallingCardActivity.this, "新浪微博分享成功", 2000).show();
        }
	    
	};


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("我的名片");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的名片");
	}
}
