/*
 * Activity with empty placeholder methods. doSomeLoop returns start when start > end, so (5, 3)
 * gives 5, and returns 0 after an empty loop otherwise, so (3, 5) gives 0. getCount always returns
 * 0, and the constructor ignores its arguments.
 */
package com.elbedor.app.zz.activity.test;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class Example extends Activity implements View.OnClickListener{


    public static final int STEP_OK = 0x01;

    TextView mTextView;
    boolean isStart;
    private static final int REQUEST_CODE = 0x02;

    protected void update(){

    }

    private void doSomeAlgorithm(){

    }

    private int doSomeLoop(int start,int end){
        if (start <= end) {
            for (int i = start; i < end; i++) {

            }
        }else {
            return start;
        }
        return 0;
    }


    public int getCount(){
        return 0;
    }

    public Example(TextView textView, boolean isStart){

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
