/*
 * Presents a fare settings menu whose three rows open further screens with plain startActivity, so
 * nothing is returned to this activity. The template row opens FareTemplateActivity. The other two
 * rows both open FareExplanationActivity and differ only in the "type" extra, which that screen
 * uses to pick its title and hint.
 */
package com.pelvavex.activity.publishpro.deliveryinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

public class FareSetingActvity extends BaseActivity{

    
    private RelativeLayout fare_templa_rel;
    private RelativeLayout fare_ex;
    private RelativeLayout buyer_self;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.fareseting);
	// set Center Title
	TextView title = (TextView) findViewById(R.id.title_center);
	title.setText("\ufffd\u02f7\ufffd\ufffd\ufffd\ufffd\ufffd");
	// set right Title
	TextView title_right = (TextView) findViewById(R.id.title_right);
	title_right.setVisibility(View.INVISIBLE);
	// set Left Title
	Button title_left = (Button) findViewById(R.id.title_left);
	title_left.setOnClickListener(this);
	fare_ex = (RelativeLayout) findViewById(R.id.fare_ex);
	fare_ex.setOnClickListener(this);
	buyer_self = (RelativeLayout) findViewById(R.id.buyer_self);
	buyer_self.setOnClickListener(this);
	fare_templa_rel = (RelativeLayout) findViewById(R.id.fare_templa_rel);
	fare_templa_rel.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
	// Passes the click to BaseActivity first, then dispatches on the view id; ids without a case
	// fall to default.
	super.onClick(v);
	switch (v.getId()) {
	// return
	case R.id.title_left:
	    
	    finish();
	    
	    break;
	//运费模板
	case R.id.fare_templa_rel:
	    Intent intent = new Intent();
	    intent.setClass(FareSetingActvity.this, FareTemplateActivity.class);
	    startActivity(intent);
	    break;
	case R.id.fare_ex:
	    Intent intent1 = new Intent();
	    // type 1 selects the first wording in FareExplanationActivity.
	    intent1.putExtra("type", 1);
	    intent1.setClass(FareSetingActvity.this, FareExplanationActivity.class);
	    startActivity(intent1);
	    break;
	case R.id.buyer_self:
	    Intent intent2 = new Intent();
	    // type 2 is not special there; any value other than 1 gets the second wording.
	    intent2.putExtra("type", 2);
	    intent2.setClass(FareSetingActvity.this, FareExplanationActivity.class);
	    startActivity(intent2);
	    break;

	default:
	    break;
	}
    }
    
}
