/*
 * Wraps a DDSeekBar inflated from a layout and converts between the bar's 1-based selected step
 * and the amount stored for that step. The array constructor inflates the layout into this view,
 * finds the child views, then hands both arrays to the seek bar, so the bar's step count follows
 * the text array. Reads and writes of the selection both go through the seek bar.
 */
package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolix.R;
import com.garrolix.callback.LoginCheck;

public class DDPostSeekBarView extends LinearLayout implements LoginCheck{
	
	private Context context;
	private ImageView icon;
	private TextView hintLabel;
	private DDSeekBar seekBar;
	private TextView  valueLabel;
	/**
	 * Parallel defaults: text i labels amount i, and the array constructor replaces both.
	 */
	private String[] fractionTexts = new String[]{"$30","$60","$100","$200","$500+"};
	private int[] fractionValues = new int[]{30,60,100,200,500};
	public DDPostSeekBarView(Context context, AttributeSet attrs, int defStyle)
	{
        super(context, attrs, defStyle);
    }
	
	public DDPostSeekBarView(Context context,String[] fractionTexts, int[] fractionValues) {
		super(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated children here, which findViews needs before
		// applyFractions can use seekBar.
		inflate.inflate( R.layout.include_posttask_seekbar_item,this);
		this.context = inflate.getContext();
		findViews();
		this.fractionTexts = fractionTexts;
		this.fractionValues = fractionValues;
		applyFractions();
	}
	
	public void findViews()
	{
		icon = (ImageView)findViewById(R.id.image);

		valueLabel = (TextView) findViewById(R.id.fa_label);

		hintLabel = (TextView) findViewById(R.id.fa_hint_label);

		seekBar = (DDSeekBar)findViewById(R.id.fa_seekbar);
	}

	private void applyFractions() {
		seekBar.setFractionTextArray(fractionTexts);
		seekBar.setFractionIntArray(fractionValues);
	}

	public String getCurFraction()
	{
		return seekBar.getCurFraction();
	}
	
	public int getSelectFraction()
	{
		// The step arrives as a decimal string; with the default arrays, step 3 gives
		// fractionValues[2] = 100, and a step outside 1 to length gives -1.
		int selectIndex = Integer.parseInt(getCurFraction());
		int returnValue = -1;
		if(selectIndex >= 1 && selectIndex <= fractionValues.length){
			returnValue = fractionValues[selectIndex - 1];
		}
		return returnValue;
	}

	/** Selects the step of this amount; an amount that is no step's leaves the bar as it is. */
	public void setSelectFraction(int value)
	{
		// The loop has no break, so if an amount repeats, the last matching step is selected; with
		// the defaults, 200 selects step 4.
		for (int i = 0; i < fractionValues.length; i++) {
			if (fractionValues[i] == value) {
				seekBar.setCurFraction(i + 1);
			}
		}
	}

	@Override
	public boolean isLoggedIn() {
		// DDSeekBar.getCurFraction builds its string by concatenation, so it is not null and this
		// returns true.
		if (getCurFraction() != null) {
			return true;
		}else {
			return false;
		}
	}
}
