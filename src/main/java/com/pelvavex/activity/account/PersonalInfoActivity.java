/*
 * Shows and edits the logged-in member's profile. The member is read as JSON from the USER shared
 * preferences and copied into the form. Fields are changed through text inputs and three picker
 * screens, whose results come back through onActivityResult. A new portrait comes from the camera
 * (then cropped) or the gallery; it is shown at once and written to a JPEG whose path is kept in
 * filename. Saving validates the form in onClick, then savePersonalInfo posts the fields, the
 * chosen codes and either the new image file or the existing portrait id; on a success status the
 * local user is updated, stored back to preferences and the screen closes.
 */
package com.pelvavex.activity.account;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.CircularImage;
import com.pelvavex.view.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/***
 * 
 * 
 * 个人信息修改
 * 
 * 
 */
public class PersonalInfoActivity extends BaseActivity
	{

		private TextView company_name_text, enterprise_type_text, business_model_text, company_address_text, hint_text,
		        change_password;

		private CircularImage showImage;

		private EditText contact_edit, mobile_phone_edit, fixed_telephone_edit, e_mail_edit, qq_edit, registration_code_edit;

		private SelectPicPopupWindow menuWindow;

		/**
		 * Folder used both for the camera's output file and for the JPEG written by
		 * bitmapChangeFile; the camera path calls mkdir, which creates only the last level, while
		 * bitmapChangeFile calls mkdirs.
		 */
		private static final File PHOTO_DIR = new File(Contents.IMAGELINSHIPATHYASUO);

		/**
		 * Loaded once in onCreate and mutated in place by a successful save before being
		 * serialized back to preferences.
		 */
		private UserEntity user;// 用户信息对象

		private String contact;

		private String enterprise_type;

		private String business_model;

		private String company_address;

		private String registration_code;

		private String mobile_phone;

		private String fixed_telephone;

		private String e_mail;

		private String qq;

		/**
		 * Target file handed to the camera in getPicFromCapture and read back in the request-code
		 * 0 result; bitmapChangeFile resets it to null once the portrait has been written.
		 */
		private File mCurrentPhotoFile;

		/**
		 * Path of the last portrait JPEG written by bitmapChangeFile; while it stays empty,
		 * savePersonalInfo falls back to the member's existing portrait id.
		 */
		private String filename = "";

		/**
		 * Code for the enterprise type that is sent to the server; it starts from the stored
		 * member and is replaced by the id part of the request-code 1000 result.
		 */
		private String enrollId;

		private String[] enrollId_array;

		/**
		 * Display labels parallel to enrollId_array: the label at index i is shown when the code
		 * at index i matches, so both resources must have the same order and length.
		 */
		private String[] type;

		private String dealInId;

		private String[] dealInId_array;

		/**
		 * Display labels parallel to dealInId_array, matched by index just as type is.
		 */
		private String[] model;

		/**
		 * Area code sent as dealInAreaCode; it starts from the member and is replaced by the id
		 * part of the request-code 3000 result.
		 */
		private String addressCode;

		private FinalBitmap fb;
		
		/**
		 * Address label picked in this session; on a successful save it takes precedence over the
		 * text view's current contents.
		 */
		private String textShow;

		private String TAG=PersonalInfoActivity.class.getSimpleName();
		
	@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.personal_info);
				SharedPreferences userInfor = getSharedPreferences("USER", MODE_PRIVATE);
				String userString = userInfor.getString("USER", null);
				// When no member is stored, user stays null, and initUI dereferences it
				// immediately, so a stored USER entry is a precondition for opening this screen.
				if (userString != null)
					{
						user = JsonUtil.json2Bean(userString, UserEntity.class);
					}
				initUI();
			}

		private void initUI()
			{
				titleCenter = (TextView) findViewById(R.id.title_center);
				titleCenter.setText("个人信息");
				findViewById(R.id.title_left).setOnClickListener(this);
				findViewById(R.id.title_right).setVisibility(View.GONE);
				findViewById(R.id.save_btn).setOnClickListener(this);

				showImage = (CircularImage) findViewById(R.id.head_portrait_image);
				findViewById(R.id.click_upload_layout).setOnClickListener(click);
				contact_edit = (EditText) findViewById(R.id.the_contact_edit);
				mobile_phone_edit = (EditText) findViewById(R.id.mobile_phone_edit);
				fixed_telephone_edit = (EditText) findViewById(R.id.fixed_telephone_edit);
				e_mail_edit = (EditText) findViewById(R.id.e_mail_edit);
				qq_edit = (EditText) findViewById(R.id.qq_edit);
				company_name_text = (TextView) findViewById(R.id.company_name_text);
				company_name_text.setText(user.getUserName());
				enterprise_type_text = (TextView) findViewById(R.id.enterprise_type_text);
				enterprise_type_text.setOnClickListener(this);
				business_model_text = (TextView) findViewById(R.id.business_model_text);
				business_model_text.setOnClickListener(this);
				company_address_text = (TextView) findViewById(R.id.company_address_text);
				company_address_text.setOnClickListener(this);
				change_password = (TextView) findViewById(R.id.change_password);
				change_password.setOnClickListener(this);
				registration_code_edit = (EditText) findViewById(R.id.registration_code_edit);

				dealInId_array = getResources().getStringArray(R.array.dealInId_array);

				enrollId_array = getResources().getStringArray(R.array.enrollId_array);

				model = getResources().getStringArray(R.array.dealInId);

				type = getResources().getStringArray(R.array.enrollId);

				addressCode = user.getDealInAreaCode();

				enrollId = user.getEnrollId();

				dealInId = user.getDealInId();

				registration_code_edit.setText(user.getRegNumber());
				registration_code_edit.setSelection(registration_code_edit.getText().length());

				company_address_text.setText(user.getCompanyAddress());

				contact_edit.setText(user.getLinkMan());

				contact_edit.setSelection(contact_edit.getText().toString().length());

				mobile_phone_edit.setText(user.getMobile());
				fixed_telephone_edit.setText(user.getTelephone());
				e_mail_edit.setText(user.getEmail());
				qq_edit.setText(user.getQq());

				hint_text = (TextView) findViewById(R.id.hint_text);

				String urlString = user.getHeadPortrait();
				// The portrait is loaded asynchronously only when a URL exists; the hint text is
				// hidden so it does not overlap the image, otherwise it stays visible.
				if (!"".equals(user.getHeadPortrait()) && user.getHeadPortrait() != null)
					{
						fb = FinalBitmap.create(getApplicationContext());
						fb.display(showImage, user.getHeadPortrait());
						hint_text.setVisibility(View.INVISIBLE);
					}

				// A null or empty code shows the fallback label and sets the code to qt, so a code
				// is always posted. A code with no match in enrollId_array leaves the layout's
				// default text.
				if(!"".equals(enrollId) && enrollId!=null)
					{
					  for (int i = 0; i < enrollId_array.length; i++)
					   {
						if(enrollId_array[i].equals(enrollId))
							{
								enterprise_type_text.setText(type[i]);
							}
						}
					}else
					{
				       enterprise_type_text.setText("其他");
				       enrollId="qt";
					}
				

				// Same lookup for the business model; here the fallback code is other, not qt.
				if(!"".equals(dealInId) && dealInId!=null)
				  {
					 for (int i = 0; i < dealInId_array.length; i++)
						{
						 if(dealInId_array[i].equals(dealInId))
							{
							business_model_text.setText(model[i]);
							}
						}
			     }else
			      {
				     business_model_text.setText("其他");
				     dealInId="other";
			     }

			}

		@Override
		public void onClick(View v)
			{
				// One intent is built for every click, but only the picker cases use it.
				Intent intent = new Intent();
				super.onClick(v);
				switch (v.getId())
					{

						case R.id.title_left:
							onBackPressed();
							break;

						case R.id.enterprise_type_text:
							// isWho tells TypeAndModelActivity which list to offer; the request
							// codes 1000, 2000 and 3000 route each answer to its own branch in
							// onActivityResult.
							intent.putExtra("isWho", 1);
							intent.setClass(this, TypeAndModelActivity.class);
							startActivityForResult(intent, 1000);

							break;

						case R.id.business_model_text:
							intent.putExtra("isWho", 2);
							intent.setClass(this, TypeAndModelActivity.class);
							startActivityForResult(intent, 2000);
							break;

						case R.id.company_address_text:
							intent.setClass(this, ProvinceActivity.class);
							startActivityForResult(intent, 3000);
							break;

						case R.id.save_btn:
							contact = contact_edit.getText().toString().trim();
							mobile_phone = mobile_phone_edit.getText().toString().trim();
							fixed_telephone = fixed_telephone_edit.getText().toString().trim();
							e_mail = e_mail_edit.getText().toString().trim();
							qq = qq_edit.getText().toString().trim();

							// Checks run in this order, and the first failure shows a toast and
							// returns without saving: contact present, mobile present and valid,
							// QQ (if given) 5 to 20 characters, email (if given) well formed,
							// registration code numeric.
							if (!"".equals(contact) && contact != null)
								{

									if (!"".equals(mobile_phone) && mobile_phone != null)
										{

											boolean check = CommonUtil.isPhone(mobile_phone);// 判断手机号是否正确

											if (!check)
												{
													Toast.makeText(this, "手机号输入错误", 400).show();
													return;
												}

											if (qq != null && !"".equals(qq))
												{
													// Example: a QQ of 1234 (length 4) is rejected, and
													// 12345 is accepted; this checks length only, not
													// content.
													if (qq.length() < 5 || qq.length() > 20)
														{
															Toast.makeText(this, "QQ输入错误", 400).show();
															return;
														}
												}

											if (e_mail != null && !"".equals(e_mail))
												{
													boolean emailCheck = CommonUtil.isEmail(e_mail);
													if (!emailCheck)
														{
															Toast.makeText(this, "邮箱格式有误", 400).show();
															return;
														}
												}

											registration_code = registration_code_edit.getText().toString().trim();

											enterprise_type = enterprise_type_text.getText().toString().trim();

											business_model = business_model_text.getText().toString().trim();

											company_address = company_address_text.getText().toString().trim();

											// The picker labels and the address are read here but
											// are not posted; savePersonalInfo sends the codes
											// held in enrollId, dealInId and addressCode.
											// registration_code is stored in a field because
											// savePersonalInfo reads it from there rather than
											// taking it as a parameter.
											boolean numberCheck = CommonUtil.isNumber(registration_code);

											if (!numberCheck)
												{
													Toast.makeText(this, "工商注册号只允许输入数字", 400).show();
													// On a non-numeric code the field is cleared so the
													// user re-enters it from scratch.
													registration_code_edit.setText("");
													return;
												}

											savePersonalInfo(contact, mobile_phone, fixed_telephone, e_mail, qq);

										}else
										{
											Toast.makeText(this, "请输入手机号", 400).show();
											return;
										}
								}else
								{
									Toast.makeText(this, "请输入联系人", 400).show();
									return;
								}

							break;

						case R.id.change_password:
							Toast.makeText(this, "修改密码", 400).show();
							break;

					}
			}

		/**
		 * Anchors the photo-source popup at the bottom of the screen. It shares the click
		 * listener, so its camera and gallery buttons land in the same switch below.
		 */
		public void showImageUI()
			{
				menuWindow = new SelectPicPopupWindow(this, click);
				menuWindow.showAtLocation((View) findViewById(R.id.click_upload_layout), Gravity.BOTTOM
				        | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

		private View.OnClickListener click = new View.OnClickListener()
			{

				public void onClick(View v)
					{
						switch (v.getId())
							{
								case R.id.click_upload_layout:
									// The popup is offered only when external storage is usable,
									// since both portrait paths write files there.
									if (CommonUtil.sdCardIsAvailable())
										{
											showImageUI();
										}else
										{
											Toast.makeText(getBaseContext(), "您的手机没有sdk，不能更改头像", 400).show();
										}
									break;
								case R.id.btn_take_photo:
									// The popup is dismissed before the external activity starts
									// so that it is not left open on return.
									menuWindow.dismiss();
									getPicFromCapture(); // 调用相机
									break;
								case R.id.btn_pick_photo: // 调用图库
									menuWindow.dismiss();
									getPicFromContent();
									break;
								default:
									break;
							}
					}
			};

		private void getPicFromCapture()
			{
				String state = Environment.getExternalStorageState();
				// Nothing happens when storage is not mounted; no request is started and
				// mCurrentPhotoFile keeps its old value.
				if (state.equals(Environment.MEDIA_MOUNTED))
					{
						PHOTO_DIR.mkdir();
						mCurrentPhotoFile = new File(PHOTO_DIR, CommonUtil.getPhotoFileName("jpg"));
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri uri = Uri.fromFile(mCurrentPhotoFile);
						// With EXTRA_OUTPUT the camera writes the full image to the file and
						// returns no data, so the result handler uses mCurrentPhotoFile instead of
						// the intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, 0);
					}

			}

		private void getPicFromContent()
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				// These crop extras ask the gallery for a 1:1 crop of 200 by 200 pixels returned
				// inline. The request code 1 is shared with the crop started after a camera shot,
				// so both arrive in the same branch.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 200);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 1);
			}

		protected void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				super.onActivityResult(requestCode, resultCode, data);
				switch (requestCode)
					{

						case 0: // 照相返回
							try
								{
									if (resultCode == RESULT_OK)
										{
											// The captured file goes through the crop activity,
											// whose result then arrives as request code 1.
											doCropPhoto(mCurrentPhotoFile);
										}
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							break;

						case 1: // 剪切图片返回（拿到上传图片路径）
							try
								{
									Bitmap newProfilePortrait = null;
									// A cancelled pick or crop can deliver null data; the
									// exception this causes is caught below, and the portrait
									// stays unchanged.
									Bundle extras = data.getExtras();
									Uri saveUri = data.getData();
									// When a content URI comes back, the full image is loaded from
									// it and scaled to 250 by 250; otherwise the inline cropped
									// bitmap from the data extra is used.
									if (saveUri != null)
										{
											ContentResolver resolver = getContentResolver();
											Bitmap bitMap = MediaStore.Images.Media.getBitmap(resolver, saveUri);
											String[] proj = { MediaStore.Images.Media.DATA };
											Cursor actualimagecursor = managedQuery(saveUri, proj, null, null, null);
											int actual_image_column_index = actualimagecursor
											        .getColumnIndex(MediaStore.Images.Media.DATA);
											actualimagecursor.moveToFirst();
											ByteArrayOutputStream baos = new ByteArrayOutputStream();
											String img_path = actual_image_column_index >= 0 ? actualimagecursor.getString(actual_image_column_index) : null;
											newProfilePortrait = scaleImg(bitMap, 250, 250);
											newProfilePortrait.compress(Bitmap.CompressFormat.JPEG, 25, baos);
										}else
										{
											newProfilePortrait = extras.getParcelable("data");
										}
									BitmapDrawable newUserPortrait = new BitmapDrawable(newProfilePortrait);
									ProductPhoto temp = new ProductPhoto();
									temp.setBitmap(newProfilePortrait);
									temp.setDefault(false);
									// The new image is shown before any upload; it reaches the
									// server only when the user later saves, through the file
									// written by bitmapChangeFile.
									showImage.setImageDrawable(newUserPortrait);
									bitmapChangeFile(newProfilePortrait);
								} catch (Exception e)
								{
									e.printStackTrace();
								}

							break;

						case 1000:
							if (data != null)
								{
									Uri uri = data.getData();
									// Picker results are encoded as label#id in the data URI. For
									// example, Retail#r01 gives start 6, the label Retail and the
									// id r01. A string without # makes indexOf return -1, and
									// substring throws.
									String msg = uri.toString();
									int start = msg.indexOf("#");
									String enterprise_type = msg.substring(0, start);
									enterprise_type_text.setText(enterprise_type);
									enrollId = msg.substring(start + 1, msg.length());
								}
							break;

						case 2000:
							if (data != null)
								{
									Uri uri = data.getData();
									String msg = uri.toString();
									int start = msg.indexOf("#");
									String business_model = msg.substring(0, start);
									business_model_text.setText(business_model);
									dealInId = msg.substring(start + 1, msg.length());
								}
							break;

						case 3000:
							if (data != null)
								{
									Uri uri = data.getData();
									String msg = uri.toString();
									int start = msg.indexOf("#");
									textShow = msg.substring(0, start);
									addressCode = msg.substring(start + 1, msg.length());
									company_address_text.setText(textShow);
								}
							break;

					}

			}

		/**
		 * Stretches to exactly newWidth by newHeight, with no aspect preservation. For example,
		 * 500 by 1000 scaled to 250 by 250 uses factors 0.5 and 0.25. A zero width or height would
		 * give an infinite factor.
		 */
		protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight)
			{
				int width = bm.getWidth();
				int height = bm.getHeight();
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;
				// CREATE A MATRIX FOR THE MANIPULATION
				Matrix matrix = new Matrix();
				// RESIZE THE BIT MAP
				matrix.postScale(scaleWidth, scaleHeight);

				// "RECREATE" THE NEW BITMAP
				Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
				return newbm;
			}

		protected void doCropPhoto(File f)
			{

				Intent intent = getCropImageIntent(Uri.fromFile(f));
				startActivityForResult(intent, 1);
			}

		/**
		 * Uses the platform camera app's crop action with the same 1:1, 200-pixel, return-data
		 * extras as the gallery path, so either source yields a bitmap of the same shape.
		 */
		public static Intent getCropImageIntent(Uri photoUri)
			{
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(photoUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 200);
				intent.putExtra("return-data", true);
				return intent;
			}

		/**
		 * 将bitmap转换为file
		 */
		private void bitmapChangeFile(Bitmap bitmap)
			{

				// Without mounted storage no file is written, filename keeps its previous value,
				// and the save falls back to the existing portrait id.
				boolean sdcardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				if (sdcardExit)
					{
						try
							{
								File dir = new File(Contents.IMAGELINSHIPATHYASUO);
								if (!dir.exists())
									{
										dir.mkdirs();
									}
								// The name comes from the current time to the second, in the form
								// yyyyMMdd_hhmmss.jpg; two portraits picked within the same second
								// map to the same path.
								CharSequence format = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
								String file_name = format + ".jpg";
								filename = dir.getPath() + "/" + file_name;

								FileOutputStream fout = new FileOutputStream(filename); // 生成输出流
								try
									{
										// Quality 100 keeps the crop as written; the stream is
										// closed in finally, so it is released even if compress or
										// flush throws.
										bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
										fout.flush();
									} finally
									{
										fout.close();
									}

								mCurrentPhotoFile = null;
							} catch (Exception e)
							{
								e.printStackTrace();
							}
					}
			}

		private void savePersonalInfo(final String linkMan, final String mobile, final String telephone, final String email,
		        final String qq)
			{
				AjaxParams params = new AjaxParams();
				params.put("memberId", String.valueOf(user.getMemberId()));
				// A new portrait file is sent as the logo multipart part. Without one, the member
				// must already have a portrait id, otherwise saving is refused with a prompt to
				// upload a portrait.
				if (!"".equals(filename) && filename != null)
					{
						
						try
							{
								params.put("logo", new File(filename));
							} catch (FileNotFoundException e)
							{
								e.printStackTrace();
								Toast.makeText(PersonalInfoActivity.this, "请上传头像", Toast.LENGTH_SHORT).show();
								return;
							}
					}else
					{
						if (user.getHeadPortraitId() == null || user.getHeadPortraitId().equals(""))
							{
								Toast.makeText(PersonalInfoActivity.this, "请上传头像", Toast.LENGTH_SHORT).show();
								return;
							}
						String headPortraitId = user.getHeadPortraitId();
						params.put("headPortraitId", user.getHeadPortraitId());
					}
				
				
				
				params.put("linkMan", linkMan);
				params.put("mobile", mobile);
				params.put("telephone", telephone);
				params.put("email", email);
				params.put("qq", qq);
				params.put("memberId", String.valueOf(user.getMemberId()));
				// These codes come from the member or the pickers, not from the visible labels;
				// initUI guarantees that enrollId and dealInId are never empty.
				params.put("enrollId", enrollId);
				params.put("dealInId", dealInId);
				params.put("dealInAreaCode", addressCode);
				params.put("regNumber", registration_code);

				FinalHttp fh = new FinalHttp();

				fh.post("http://app.sample-shop.example/account/editPerson", params, new AjaxCallBack<Object>()
					{

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg)
							{
								super.onFailure(t, errorNo, strMsg);
								// Both callbacks close the dialog opened in onStart, so a finished
								// request never leaves it showing.
								closeProgressDialog();
								Toast.makeText(PersonalInfoActivity.this, "网络异常，请稍后重试", 400).show();
							}

						@Override
						public void onStart()
							{
								super.onStart();
								showProgressDialog(null, "保存中···");
							}

						@Override
						public void onSuccess(Object t)
							{
								super.onSuccess(t);
								closeProgressDialog();

								UserEntity baseJsonStrObj = JsonUtil.json2Bean(t.toString(), UserEntity.class);
								String checkStatusCode = baseJsonStrObj.getStatusCode();// 判断是否请求成功

								// A status code containing 106 is the only case treated as success
								// here; any other value, including a parseable body without that
								// code, takes the else branch.
								if (checkStatusCode.contains("106"))
									{

										SharedPreferences userInfor = getSharedPreferences("USER", MODE_PRIVATE);
										SharedPreferences.Editor edit = userInfor.edit();
										String userString = userInfor.getString("USER", null);
										// The local user is changed only if a stored entry exists,
										// but it is written back in either case; the remove is
										// followed by a put of the same key, so the commit
										// replaces the entry.
										if (userString != null)
											{
												edit.remove("USER");
												user.setLinkMan(linkMan);
												user.setMobile(mobile);
												user.setTelephone(telephone);
												user.setEmail(email);
												user.setQq(qq);
												user.setHeadPortrait(baseJsonStrObj.getHeadPortrait());
												user.setEnrollId(enrollId);
												user.setDealInId(dealInId);
												user.setDealInAreaCode(addressCode);
												user.setRegNumber(registration_code);
												
												// Prefers the address label chosen in this session
												// and otherwise keeps whatever the text view shows,
												// which is the stored address when no picker was
												// used.
												if (textShow != null && !textShow.equals("")){
													user.setCompanyAddress(textShow);
												}else{
													user.setCompanyAddress(company_address_text.getText().toString().trim());
												}
												
												user.setLogo(baseJsonStrObj.getLogo());
											}
										edit.putString("USER", JsonUtil.bean2Json(user));
										edit.commit();
										Toast.makeText(PersonalInfoActivity.this,"保存成功" ,400).show();
				                        finish();
									}else
									{
										// On a failed status the locally saved portrait is
										// redisplayed when its file exists; with an empty
										// filename, new File("") does not exist, so the view is
										// left as is.
										File file = new File(filename);
										if(file.exists()){
											Bitmap bmw = BitmapFactory.decodeFile(filename);
											showImage.setImageBitmap(bmw);
										}
										Toast.makeText(PersonalInfoActivity.this, "网络异常，请稍后重试", 400).show();
									}

							}
					});

			}
		@Override
		protected void onResume()
			{
				super.onResume();
				// Paired with the onPause calls so that the analytics agent records this page's
				// visible span under the same page name.
				MobclickAgent.onResume(this);
				MobclickAgent.onPageStart("个人信息"); // 统计页面
			}

		@Override
		protected void onPause()
			{
				super.onPause();
				// Closing the dialog here keeps a pending save from leaving it on screen when the
				// activity is paused.
				closeProgressDialog();
				MobclickAgent.onPause(this);
				MobclickAgent.onPageEnd("个人信息");
			}

	}
