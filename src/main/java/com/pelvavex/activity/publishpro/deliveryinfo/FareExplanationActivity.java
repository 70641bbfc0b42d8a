/*
 * Shows one text box for a fare note, with title and hint chosen by the integer "type" extra. A
 * value of 1 selects one wording, and any other value selects the other, including the default 0
 * when the extra is absent. The submit view closes the screen without setting a result.
 */
package com.pelvavex.activity.publishpro.deliveryinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

public class FareExplanationActivity extends BaseActivity{
    
    private EditText explan_edit;
    private TextView submit_explan;
    private int type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.fare_explanation);
	TextView title = (TextView) findViewById(R.id.title_center);
	TextView title_right = (TextView) findViewById(R.id.title_right);
	title_right.setVisibility(View.INVISIBLE);
	Button title_left = (Button) findViewById(R.id.title_left);
	title_left.setOnClickListener(this);
	
	explan_edit = (EditText) findViewById(R.id.explan_edit);
	type = getIntent().getIntExtra("type", 0);
	submit_explan = (TextView) findViewById(R.id.submit_explan);
	
	// Only an exact 1 takes this branch, so callers passing 2 or nothing get the else wording.
	if (type == 1) {
	    title.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02f7\ufffd\u02f5\ufffd\ufffd");
	    explan_edit.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02f7\ufffd\u02f5\ufffd\ufffd");
	} else {
	    title.setText("\ufffd\ufffd\u0434\ufffd\ufffd\ufffd\ufffd\ufffd\u05b7");
	    explan_edit.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05b7");
	    
	}
	submit_explan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	super.onClick(v);
	// title_left has no case here, so its clicks are handled only by BaseActivity.onClick through
	// the super call.
	switch (v.getId()) {
	case R.id.submit_explan:
	    
	    finish();
	    
	    
	    break;

	default:
	    break;
	}
    }
    
    
}
