/*
 * Lists fare templates for single selection. onCreate binds the list view to an adapter given the
 * list field, then initData reads the signed-in user from preferences. If a user is found, it
 * sends a member-id query under a progress dialog and fills the list with placeholder rows. An
 * item click rewrites each row's "isCheck" flag so exactly one row reads "1", then tells the
 * adapter to redraw.
 */
package com.pelvavex.activity.publishpro.deliveryinfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.FareTemplateAdapter;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FareTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    
    private ListView fare_temp_listview;
    private FareTemplateAdapter adapter;
    private TextView submit_temp;
    
    private FinalHttp fh;
    private String memberid;
    /**
     * Each map holds "isCheck" ("0" or "1") and "temp_url"; the list is handed to the adapter
     * through setList before any rows exist.
     */
    private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.fare_template);
	
	TextView title = (TextView) findViewById(R.id.title_center);
	title.setText("\u0461\ufffd\ufffd\ufffd\u02f7\ufffd\u0123\ufffd\ufffd");
	TextView title_right = (TextView) findViewById(R.id.title_right);
	title_right.setVisibility(View.INVISIBLE);
	Button title_left = (Button) findViewById(R.id.title_left);
	title_left.setOnClickListener(this);
	fare_temp_listview = (ListView) findViewById(R.id.fare_temp_listview);
	adapter = new FareTemplateAdapter(FareTemplateActivity.this);
	adapter.setList(list);
	fare_temp_listview.setAdapter(adapter);
	fare_temp_listview.setOnItemClickListener(this);
	submit_temp = (TextView) findViewById(R.id.submit_temp);
	fh = new FinalHttp();
	initData();
    }

    /**
     * 
     * init data
     */
    private void initData() {
	
	// The user is stored as JSON under key "USER" in the "USER" preferences. With no entry, user
	// stays null and the else branch runs, so no request is sent and no rows are added.
	SharedPreferences userSP = getSharedPreferences("USER",
		MODE_PRIVATE);
	String userInfor = userSP.getString("USER", null);
	UserEntity user = null;
	if (userInfor != null) {
	    user = JsonUtil.json2Bean(userInfor, UserEntity.class);
	}
	if (user != null) {
	    memberid = user.getMemberId() + "";
	    fh.configTimeout(3000);
	    AjaxParams params = new AjaxParams();
	    params.put("memberid", memberid);
	    fh.get("http://trade.example/appTrade/searchFreightTemplate", params, new AjaxCallBack<Object>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
		    super.onFailure(t, errorNo, strMsg);
		    closeProgressDialog();

		}

		@Override
		public void onStart() {
		    super.onStart();
		    showProgressDialog("", "");
		}

		// Closes the dialog opened in onStart, as onFailure does, so it is dismissed on either
		// outcome; the response itself is not read.
		@Override
		public void onSuccess(Object t) {
		    t.toString();
		    closeProgressDialog();
		}
		
	    });
	    
	    // Runs right after the request is queued rather than in its callback, so four unselected
	    // rows with the same image URL appear whatever the server returns.
	    for (int i = 0; i < 4; i++) {
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("isCheck", "0");
		map.put("temp_url", "http://img.example/sample_template.jpg");
		list.add(map);
		
	    }
	    adapter.notifyDataSetChanged();
	}else{
	    closeProgressDialog();
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	//设置自己选中的checkBox为true,其他为false
	for (int i = 0; i < list.size(); i++) {
	    list.get(i).put("isCheck", "0");
	}
	list.get(position).put("isCheck", "1");
	adapter.notifyDataSetChanged();
    }
}
