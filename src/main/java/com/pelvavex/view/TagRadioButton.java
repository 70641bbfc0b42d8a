/*
 * A radio button that can paint a centered badge image and a short label over its normal drawing.
 */
package com.pelvavex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pelvavex.R;

public class TagRadioButton extends RadioButton {

    private String name = "12";
    private Bitmap image;

    public TagRadioButton(Context context) {
        super(context);
        // Only this constructor loads the bitmap. The XML constructors leave image null, so onDraw
        // adds nothing for them.
        this.image = BitmapFactory.decodeResource(this.getResources(),R.drawable.index_new_messages); 
    }

    public TagRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    
    public void toggle() {  
        super.toggle();  
    }  

    @SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        if (image!= null) {  
            Paint pt = new Paint();
      	  pt.setARGB(255, 66,66,66);
      	  pt.setAntiAlias(true);
          int imageX=(getWidth()-image.getWidth())/2;
          canvas.drawBitmap(image, imageX, 5, pt); 
          
          pt.setARGB(255, 255, 255, 255);
          // Text width is estimated at 5.5 px per byte of name. For example, "12" is 2 bytes, so
          // 11 px; in a 100 px wide button the text starts at (100 - 11) / 2 = 44.
          int strX=(int) (getWidth()-(name.getBytes().length*5.5))/2;
          canvas.drawText(name, strX, image.getHeight()+15, pt);
        }  
    }  
     
}
