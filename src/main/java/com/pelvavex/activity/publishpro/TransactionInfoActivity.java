/*
 * Edits a product's transaction details: title bar and rows are wired to this activity's onClick,
 * which opens sub-screens for unit, enquiry type and pricing, and onActivityResult reads the
 * enquiry choice back. That choice is kept in picType and decides which of three pricing screens
 * the price and store rows open. Unless an enquiry type is chosen first, both rows use the
 * default. Every click passes through BaseActivity.onClick before this class's switch.
 */
package com.pelvavex.activity.publishpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.publishpro.transactionInfo.SelectEnquiryActivity;
import com.pelvavex.activity.publishpro.transactionInfo.SelectUnitActivity;
import com.pelvavex.activity.publishpro.transactionInfo.SetPicByAreaActivity;
import com.pelvavex.activity.publishpro.transactionInfo.SetPicByNumActivity;
import com.pelvavex.activity.publishpro.transactionInfo.SetPicBySpecActivity;

public class TransactionInfoActivity extends BaseActivity{

    // 1: by number, 2: by spec, 3: by area
    private int picType = 1;
    
    // 市场销售价
    private EditText market_pric_edt;
    private TextView pric_edt;
    // 计量单位
    private TextView unit;
    private TextView enquiry_txt;
    // 计量单位布局
    private RelativeLayout unit_ral;
    private RelativeLayout enquiry_ral;
    private RelativeLayout pro_pric_ral;
    private RelativeLayout store_lay;
    private TextView submit_traninfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.transactioninfo);
	// Must follow setContentView, because initView looks its views up in the inflated layout.
	initView();
    }

    /**
     * 
     * init view
     */
    private void initView() {
	// set Center Title
	TextView title = (TextView) findViewById(R.id.title_center);
	title.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2");
	// set right Title
	TextView title_right = (TextView) findViewById(R.id.title_right);
	title_right.setVisibility(View.INVISIBLE);
	// set Left Title
	Button title_left = (Button) findViewById(R.id.title_left);
	title_left.setOnClickListener(this);
	unit = (TextView) findViewById(R.id.unit);
	enquiry_txt = (TextView) findViewById(R.id.enquiry_txt);
	unit_ral = (RelativeLayout) findViewById(R.id.unit_ral);
	enquiry_ral = (RelativeLayout) findViewById(R.id.enquiry_ral);
	pro_pric_ral = (RelativeLayout) findViewById(R.id.pro_pric_ral);
	store_lay = (RelativeLayout) findViewById(R.id.store_lay);
	unit_ral.setOnClickListener(this);
	enquiry_ral.setOnClickListener(this);
	pro_pric_ral.setOnClickListener(this);
	store_lay.setOnClickListener(this);
	market_pric_edt = (EditText) findViewById(R.id.market_pric_edt);
	pric_edt = (TextView) findViewById(R.id.pric_edt);
	submit_traninfo = (TextView) findViewById(R.id.submit_traninfo);
	submit_traninfo.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
	super.onClick(v);
	switch (v.getId()) {
	//返回
	case R.id.title_left:
	    
	    finish();
	    
	    break;
	 // 计量单位布局
	case R.id.unit_ral:
	    Intent intent = new Intent();
	    intent.setClass(TransactionInfoActivity.this,
		    SelectUnitActivity.class);
	    // Request code 1 has no case in onActivityResult, so the chosen unit is not read back
	    // here.
	    startActivityForResult(intent, 1);
	    break;
	case R.id.enquiry_ral:
	    Intent intent2 = new Intent();
	    intent2.setClass(TransactionInfoActivity.this,
		    SelectEnquiryActivity.class);
	    // Request code 2 is the only one whose result is handled, and its returned enquiry_type
	    // drives picType.
	    startActivityForResult(intent2, 2);
	    break;
	case R.id.pro_pric_ral:	
	    Intent intent3 = new Intent();
	    
	    // Picks the pricing screen from picType: 1 is by number, 2 by spec and 3 by area. With no
	    // enquiry chosen, picType is 1 and SetPicByNumActivity opens.
	    if (picType == 1) {
		intent3.setClass(TransactionInfoActivity.this,
			SetPicByNumActivity.class);
	    } else if (picType == 2) {
		intent3.setClass(TransactionInfoActivity.this,
			SetPicBySpecActivity.class);
	    } else if (picType == 3) {
		intent3.setClass(TransactionInfoActivity.this,
			SetPicByAreaActivity.class);
	    }
	    
	    startActivityForResult(intent3, 3);
	    
	    break;
	case R.id.store_lay:
	    
	    // The store row opens the same picType-selected screen as the price row, under the same
	    // request code 3.
	    Intent intent_4 = new Intent();
	    if (picType == 1) {
		intent_4.setClass(TransactionInfoActivity.this,
			SetPicByNumActivity.class);
	    } else if (picType == 2) {
		intent_4.setClass(TransactionInfoActivity.this,
			SetPicBySpecActivity.class);
	    } else if (picType == 3) {
		intent_4.setClass(TransactionInfoActivity.this,
			SetPicByAreaActivity.class);
	    }
	    
	    startActivityForResult(intent_4, 3);
	    
	    break;
	default:
	    break;
	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
	// Applies the enquiry choice only when data and both extras are present; the result code is
	// not checked. For example, enquiry_type "2" sets picType to 2, so the next price or store
	// click opens SetPicBySpecActivity.
	case 2:
	    if (data != null) {
		String enquiry_name = data.getStringExtra("enquiry_name");
		String enquiry_type = data.getStringExtra("enquiry_type");
		if (enquiry_name != null && enquiry_type != null) {
		    // enquiry_type must be a decimal integer string. Otherwise Integer.parseInt throws
		    // NumberFormatException before the label is updated.
		    picType = Integer.parseInt(enquiry_type);
		    enquiry_txt.setText(enquiry_name);
		}

	    }
	    break;
	default:
	    break;
	}
    }
}
