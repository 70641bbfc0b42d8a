/*
 * Fetches a download link for a certification template document, downloads it in parallel into a
 * fixed path on external storage, and lets the user open it. onCreate shows a progress dialog and
 * calls initData, whose HTTP callback parses the link and hands it to doDownload on the UI thread.
 * doDownload skips the work when the file already exists. Otherwise it starts downloadTask, which
 * splits the file across five FileDownloadThread workers and posts the summed byte count once a
 * second to mHandler for the progress bar and percentage. The preview and forward buttons both
 * require the finished file, which initFlag checks.
 */
package com.pelvavex.activity.account.qualification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.util.FileDownloadThread;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传复印件
 *
 */
public class DownloadTempleActivity extends BaseActivity {
	private TextView titleCenter;
	private Button title_left;
	private TextView title_right;
	
	private TextView save_path_tv;
	private ProgressBar download_bar; //下载进度显示
	private TextView bar_number_tv;  //百分比显示
	private Button preview_btn;
	private Button forward_to_qq;
	
	private String TAG = "DownloadTempleActivity";
	private String downLoadUrl = "";
	/**
	 * Holds the target path from the start, so the preview button can open a file downloaded in an
	 * earlier session even if no new download runs.
	 */
	private String mPathStr = Environment.getExternalStorageDirectory() + "/SKU/Certification.doc";
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread and turns bytes into a whole percent: with max 1000 and
			// progress 250 the ratio is 0.25, shown as 25. The toast appears on any message whose
			// count equals the max.
			download_bar.setProgress(msg.getData().getInt("size"));
			float temp=(float) download_bar.getProgress() / download_bar.getMax();    
			int pro=(int)(temp*100);    
			if(pro==100){    
				Toast.makeText(DownloadTempleActivity.this, "\u4e0b\u8f7d\u5b8c\u6210\uff01", Toast.LENGTH_LONG).show();
			}   
			bar_number_tv.setText(pro+" %");  
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shi_download);
		showProgressDialog(null, "\u6b63\u5728\u52a0\u8f7d...");
		initUI();
		initData();
	}
	
	private void initUI() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("\u4e0a\u4f20\u590d\u5370\u4ef6");
		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE); //设置不可见
		
		/** 下载进度   **/
		download_bar = (ProgressBar) findViewById(R.id.download_bar);
		bar_number_tv = (TextView) findViewById(R.id.bar_number_tv);
		save_path_tv = (TextView) findViewById(R.id.save_path_tv);
		preview_btn = (Button) findViewById(R.id.preview_btn); //预览打印
		forward_to_qq = (Button) findViewById(R.id.forward_to_qq); //转发至QQ
		preview_btn.setOnClickListener(this);
		forward_to_qq.setOnClickListener(this);
	}
	
	/**
	 * download 
	 */
	private void initData() {
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get("http://download.app.example/member/download", new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showMsg("\u52a0\u8f7d\u5931\u8d25");
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("", "\u6b63\u5728\u52a0\u8f7d");
			}

			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				closeProgressDialog();
				String result = response.toString();
				// The response is matched as raw text, and both substrings may appear anywhere in
				// it before the JSON is parsed. If they don't, the callback does nothing more
				// after closing the dialog.
				if (result.contains("statusCode") && result.contains("106")) {
					try {
						JSONObject object = new JSONObject(result);
						JSONArray array = object.getJSONArray("jsonValue");
						// Only the first element of jsonValue is read; its path field is the
						// download link.
						object = array.getJSONObject(0);
						downLoadUrl = object.getString("path");
						// doDownload touches views, so it is posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								doDownload(downLoadUrl);
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
						showMsg("\u52a0\u8f7d\u5931\u8d25");
					}
				}
			}
		});
	}
	
	
	/** 
	 * 判断文件是否存在
	 */
	private boolean initFlag(){
		// Checks only the final name and not the .tmp file, so a partial download counts as
		// absent.
		String path = Environment.getExternalStorageDirectory() + "/SKU/" ; //文件保存路径
	    String filepath = path + "Certification.doc";
	    File flagFile = new File(filepath);
	    return flagFile.exists();
	    
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.preview_btn: //预览打印
			// Needs both the file on disk and an installed app that accepts a Word VIEW intent.
			if(initFlag()){
				Intent intent = getWordFileIntent(mPathStr);
				if(isIntentAvailable(this, intent)){
					startActivity(intent);
				}else{
					showMsg("\u8bf7\u5148\u5b89\u88c5\u76f8\u5173\u9605\u8bfb\u7c7b\u8f6f\u4ef6");
				}
			}else{
				showMsg("\u8bf7\u5148\u5b8c\u6210\u4e0b\u8f7d\u6587\u4ef6\u81f3\u672c\u5730");
			}
			
			break;
		case R.id.forward_to_qq: //转发至QQ
			if(initFlag()){
				showMsg("\u8f6c\u53d1\u81f3QQ");
			}else{
				showMsg("\u8bf7\u5148\u5b8c\u6210\u4e0b\u8f7d\u6587\u4ef6\u81f3\u672c\u5730");
			}
			
			break;

		default:
			break;
		}
	}
	
	private void doDownload(String url){
		String path = Environment.getExternalStorageDirectory() + "/SKU/" ; //文件保存路径
		String downloadUrl = url; //下载链接
		String fileName = "Certification.doc"; //文件名
		String filepath = path + fileName;
		mPathStr = filepath;
		File file = new File(path);
		// mkdir creates only the SKU folder itself, directly under the external storage root.
		if(!file.exists()){
			file.mkdir();
		}
		
        download_bar.setProgress(0); 
        int threadNum = 5;
        save_path_tv.setText("\u4fdd\u5b58\u81f3\uff1a/SKU/" + fileName);
      // An existing file counts as complete and no request is made, so a changed template is not
      // fetched again while the old copy exists.
      if(initFlag()){
      	download_bar.setProgress(100);
      	bar_number_tv.setText("100%");
      	showMsg("\u6587\u4ef6\u5df2\u5b58\u5728 ");
      }else{
      	downloadTask task = new downloadTask(downloadUrl, threadNum, filepath);
          task.start();
      }
	}
	
	
	/**
	 * Runs off the main thread; as an inner class it can reach mHandler and download_bar.
	 */
	class downloadTask extends Thread{ 
	    private String downloadUrl;//下载链接地址  
	    private int threadNum;//开启的线程数  
	    private String filePath;//保存文件路径地址  
	    private int blockSize;//每一个线程的下载量  
	    
	    public downloadTask(String downloadUrl, int threadNum, String fileptah){ 
	        this.downloadUrl = downloadUrl;  
	        this.threadNum = threadNum;  
	        this.filePath = fileptah;  
	    }  
	    
	    @Override  
	    public void run() {  
	        FileDownloadThread[] threads = new FileDownloadThread[threadNum];  
	         try {  
	             URL url = new URL(downloadUrl);  
	             URLConnection conn = url.openConnection();  
	             // getContentLength returns -1 when the server sends no length; in that case
	             // nothing is downloaded and no progress is posted.
	             int fileSize = conn.getContentLength();//根据响应获取文件大小  
	             if(fileSize > 0){
	            	 download_bar.setMax(fileSize);
	            	 // Rounds the share up so the blocks cover the whole file. For example, 10
	            	 // bytes over 5 threads give 2 each, while 11 bytes give 11/5+1 = 3, and 5 × 3
	            	 // = 15 covers all 11.
	            	 blockSize = (fileSize % threadNum)== 0 ?  fileSize / threadNum : fileSize / threadNum + 1;  
		             // Written under a .tmp name that gives way to the real one once every byte has
		             // arrived, so an interrupted download leaves no file for initFlag to find.
		             File file = new File(filePath + ".tmp");  
		             for (int i = 0; i < threads.length; i++) {//开启线程进行下载  
		            	 // Each worker gets the same URL and target file, the shared block size
		            	 // and its 1-based index.
		            	 threads[i] = new FileDownloadThread(url,   
		                        file, blockSize, (i+1));  
		            	 threads[i].setName("Thread:"+i);  
		            	 threads[i].start();  
		             }  
		             boolean isfinished = false;  
		             int downloadedAllSize = 0;  
	                 // Polls once a second and rebuilds the byte total from zero each round; the
	                 // loop ends only when every worker reports completed, not when the total
	                 // reaches fileSize.
	                 while(!isfinished){  
	                	 isfinished = true;  
		                 //当前所有线程下载总量  
		                 downloadedAllSize = 0;
		                 for (int i = 0; i < threads.length; i++) {  
		                     downloadedAllSize += threads[i].getDownloadLength();  
		                     if(!threads[i].isCompleted()){  
		                         isfinished = false;  
		                     }                      
		                 }
		                 // The rename depends on the exact byte total, not on the completion
		                 // flags.
		                 if(downloadedAllSize == fileSize){
		                	 file.renameTo(new File(filePath));
		                 }
		                 // A fresh Message each round carries the running total to mHandler, which
		                 // does the progress and percentage updates on the main thread.
		                 Message msg = new Message();
		                 msg.getData().putInt("size", downloadedAllSize);
		                 mHandler.sendMessage(msg);
		                 Thread.sleep(1000);
		             }
	             }
	         } catch (MalformedURLException e) {  
	             e.printStackTrace();  
	         } catch (IOException e) {  
	             e.printStackTrace();  
	         } catch (InterruptedException e) {  
	             e.printStackTrace();  
	         }  
	     }  
	}  
	
	
	 /** 
     * 根据文件路径获取打开Word文件的Intent 
     */  
    public static Intent getWordFileIntent(String param) {  
        // Builds a VIEW intent for the file with the Word MIME type, and NEW_TASK lets it start
        // from any context. If building fails, the exception is printed and whatever was built so
        // far, possibly null, is returned.
        Intent intent = null;  
        try {  
            intent = new Intent("android.intent.action.VIEW");  
            intent.addCategory("android.intent.category.DEFAULT");  
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            Uri uri = Uri.fromFile(new File(param));  
            intent.setDataAndType(uri, "application/msword");  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
      
        return intent;  
    } 
    
    /**
     * 判断是否存在能接受intent的activity
     */
    private boolean isIntentAvailable(Context context, Intent intent) {  
        // True when at least one installed activity resolves the intent; it is checked before
        // startActivity so that a missing viewer shows a message instead of failing to launch.
        final PackageManager packageManager = context.getPackageManager();  
        List<ResolveInfo> list =  packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);  
        return list.size() > 0;  
    } 
    
    @Override
	protected void onResume() {
	    super.onResume();
	    // Page start and end use the same name so the analytics library can pair them.
	    MobclickAgent.onResume(this);
	    MobclickAgent.onPageStart("\u5b9e\u540d\u8ba4\u8bc1-\u4e0b\u8f7d\u6a21\u677f");
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    MobclickAgent.onPageEnd("\u5b9e\u540d\u8ba4\u8bc1-\u4e0b\u8f7d\u6a21\u677f");
	}

}
