/*
 * Wraps an OptionPicker dialog over a string list and reports each pick as an index plus its
 * value. init builds the picker and setOptions rebuilds it, so setSelect, show, isShowing and
 * dismiss always act on the current instance. onComplete is read only when a pick happens, so it
 * may be set before or after init.
 */
package cn.elbedor.ui.view;

import android.app.Activity;

public class TextPicker {
	OptionPicker picker;
	String[] options = {"30分钟","60分钟","90分钟","120分钟","150分钟","180分钟"};
	OnComplete onComplete;
	
	public void setOnComplete(OnComplete onComplete) {
		this.onComplete = onComplete;
	}
	
	public void setSelect(int position){
		picker.setSelectedIndex(position);
	}
	
	public interface OnComplete{
		void onComplete(int position,String value);
	}
	
	public TextPicker(Activity activity){
		init(activity);
	}
	
	public TextPicker(Activity activity,String[] options){
		this.options = options;
		init(activity);
	}
	
	public void init(Activity activity){
		picker =  new OptionPicker(activity,this.options);
		picker.setOffset(2);
		picker.setTextSize(18);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(String option) {
				if(onComplete != null){
					// Maps the picked string back to its index by the first equal entry, so
					// duplicate labels report the first index; a string with no match reports -1.
					for(int i=0;i<options.length;i++){
						if(options[i].equals(option)){
							onComplete.onComplete(i, option);
							return;
						}
					}
					onComplete.onComplete(-1, option);
				}
			}
		});
	}
	
	public void setOptions(Activity activity,String[] options){
		this.options = options;
		init(activity);
	}

	
	public boolean isShowing(){
		return picker.isShowing();
	}
	
	public void show(){
		if(options == null || options.length == 0){
			return;
		}
		picker.show();
	}
	
	public void dismiss(){
		picker.dismiss();
	}
}
