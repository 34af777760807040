/*
 * Builds and drives the quantity panel inside the order bottom sheet. create stores the menu,
 * context and activity in static fields, and onCreateView then inflates the panel. The panel has a
 * total count field starting at 10 and, for each option type, a titled group of option rows.
 * Changing the total resets every group so its first row equals the total and the other rows are
 * 0. Each step writes the quantities into the menu's option models, which the dialog reads back
 * through loadQtyData. The packaging radio buttons set a per-unit box surcharge used by
 * updatePrices. Holding a count button repeats the step through a Timer.
 */
package com.talnolix.hyundaicar.detail;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.ExEditText;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.DagwaCompareMenuModel;
import com.talnolix.hyundaicar.data.model.DagwaOptionMenuModel;
import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.order.DagwaOptionReservationRowItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 다과 주문 수량 선택
 */
public class DagwaOrderCountSelector extends Activity
	implements TextView.OnEditorActionListener, View.OnClickListener, View.OnTouchListener, View.OnLongClickListener
{
	public static final String LOGTAG = "DagwaOrderCountSelector";

	/* View */
	View mRootView;
	ExEditText mCountView;
	TextView mUtPriceView;
	TextView mTotalPriceView;
	TextView mRemainText;
	
	/**
	 * Static fields hold one value for the whole class, so each create call replaces the menu,
	 * context and activity seen by every instance.
	 */
	static LinearLayout mDagwaListView;
	static DagwaOrderMenuModel mMenu;
	DagwaOptionMenuModel[] mMenuTran;
	ArrayList<DagwaCompareMenuModel> mMenuComTran;
	Set<String> setCd;
	String tQty;
	/**
	 * Overwritten with the new total on each increase; nothing in this class reads it.
	 */
	static String lastTotalQty = "10";
	InputMethodManager imm;
	
	static Context mContext;
	static BaseActivity mActivity;
	ListViewAdapter adapter;

	RadioButton radio1, radio2;
	/**
	 * "1" goes with the radio1 choice and "2" with the radio2 choice; the dialog reads it through
	 * loadDagwaFgCd.
	 */
	private String dagwaFgCd = "1";


	Timer mKeepPressingTimer;
	/**
	 * Repeat period in milliseconds for held buttons, so about four steps per second.
	 */
	static final long AUTO_COUNT_PERIOD = 250l;

	private DagwaOptionReservationRowItem item = null;
	private int totalQty = 0;
	private int boxPrice = 0;

	// ================================================================================
	// Static Method
	// ================================================================================
	public static DagwaOrderCountSelector create(Context ctx, BaseActivity activity, DagwaOrderMenuModel menu)
	{
		DagwaOrderCountSelector d = new DagwaOrderCountSelector();
		mMenu = menu;
		mContext = ctx;
		mActivity = activity; 
		return d;
	}

	private void hidekeyboard(EditText edt) {
		imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt.getWindowToken(),0);
	}

	public View onCreateView(LayoutInflater inflater)
	{
		mRootView = inflater.inflate(R.layout.dagwa_count_selection, null);

		mCountView = (ExEditText) mRootView.findViewById(R.id.item_count);
		// Starts at 10, which is the smallest total decreaseCount allows.
		mCountView.setText("10");
		mCountView.setOnEditorActionListener(this);
		mCountView.setTag(999);

		// The same array is returned by loadQtyData, so the quantities set on its elements here
		// are what requestSaveSpb validates.
		mMenuTran = mMenu.getOptList();
		
		mDagwaListView = (LinearLayout) mRootView.findViewById(R.id.reserv_table_container);
		mDagwaListView.removeAllViews();

		radio1 = (RadioButton) mRootView.findViewById(R.id.radio1);
		radio2 = (RadioButton) mRootView.findViewById(R.id.radio2);
		radio1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box surcharge is updated before prices are redrawn, because updatePrices
				// reads boxPrice.
				boxPrice = 0;
				updatePrices();
				dagwaFgCd = "1";
			}
		});
		radio2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Four listed unit item codes get a surcharge of 2000 per unit, and every other
				// code gets 1000.
				if(mMenu.getUt_item_cd().equals("000003") || mMenu.getUt_item_cd().equals("000004") || 
					mMenu.getUt_item_cd().equals("000008") || mMenu.getUt_item_cd().equals("000009") )
						boxPrice = 2000;
				else	boxPrice = 1000;
				
				updatePrices();
				dagwaFgCd = "2";
			}
		});
		
		// Each distinct option type code becomes one group: a title row followed by its option
		// rows. The groups are iterated from a HashSet, so their on-screen order does not follow
		// the array order.
		if(mMenuTran != null)
        {
    		/*
			 * 옵션 구분별(음료선택, 다과선택 등)
			 * 리스트 만들기 작업
			 */

    		setCd = new HashSet<>();
    		
    		for(int j=0; j<mMenuTran.length; j++) {
    			setCd.add(mMenuTran[j].getOpt_item_ty().toString());
    		}
    		
    		mMenuComTran = new ArrayList<>(setCd.size());
    		
    		int cdx = 0;
    		for(String cd: setCd)
        	{
    			View layout = mActivity.getLayoutInflater().inflate(R.layout.dagwa_option_title_list, null);
				TextView tv = (TextView)layout.findViewById(R.id.opt_title_desc);
        		int cdcnt = 0;
        		// The first pass counts the group's rows to size the views array. It also sets the
        		// title, which ends up as the name of the last matching option.
        		for(int i = 0; i<mMenuTran.length; i++)
        		{
        			if(cd.equals(mMenuTran[i].getOpt_item_ty().toString()))
        			{
        				tv.setText(mMenuTran[i].getOpt_item_ty_nm().toString());
        				cdcnt++;
        			}
        		}
        		mDagwaListView.addView(layout);
        		
        		View[] views = new View[cdcnt];
        		
        		int optSum = 0;
        		boolean flag = true;
        		
        		int k = 0;
        		for(int i = 0; i<mMenuTran.length; i++)
        		{
        			if(cd.equals(mMenuTran[i].getOpt_item_ty().toString()))
        			{
        				final View item = mActivity.getLayoutInflater().inflate(R.layout.dagwa_option_list, null);
        				TextView tvName = (TextView) item.findViewById(R.id.dagwa_list_desc);
        				EditText editCnt = (EditText) item.findViewById(R.id.op_item_count);
        				// The tag is the type code followed by the index. op_increase_fun and
        				// op_decrease_fun split it as three characters of code and one character
        				// of index, so a row is only matched when its code has 3 characters and
        				// its index has one digit.
        				item.setTag(mMenuTran[i].getOpt_item_ty()+mMenuTran[i].getIndex());

        				editCnt.setOnEditorActionListener(DagwaOrderCountSelector.this);
        				ImageView imIncrease = (ImageView) item.findViewById(R.id.op_increase);
        				ImageView imDecrease = (ImageView) item.findViewById(R.id.op_decrease);

        				imIncrease.setOnClickListener(new View.OnClickListener() {
   						 
        	                @Override
        	                public void onClick(View arg0) 
        	                {
        	                	op_increase_fun(item);
        	                }
        	            });
        				
        				imDecrease.setOnClickListener(new View.OnClickListener() {
   						 
        	                @Override
        	                public void onClick(View arg0) 
        	                {
        	                	op_decrease_fun(item);
        	                }
        	            });
        				
        				// Only the first row of each group receives the current total. For
        				// example, a total of 10 across three rows gives 10, 0, 0, which already
        				// passes the dialog's per-group sum check.
        				if(flag)
        				{
	        				editCnt.setText(mCountView.getText().toString());
	        				mMenuTran[i].setOpt_qty(editCnt.getText().toString());
        				}
        				else
        				{
        					editCnt.setText("0");
        					mMenuTran[i].setOpt_qty("0");
        				}
        				tvName.setText(mMenuTran[i].getOpt_item_nm().toString());
        				
        				optSum = optSum + Integer.parseInt(editCnt.getText().toString());
        				
        				views[k] = item;
        				k++;

        				mDagwaListView.addView(item);

        				flag = false;
        			}
        		}
        		mDagwaListView.setId(cdx);
        		// Keeps each group's code, initial sum and row views, which the count methods use
        		// to reset row texts.
        		mMenuComTran.add(new DagwaCompareMenuModel(cd,optSum,views));
        		cdx++;
        	}
        }

		/* 합계 금액계산 */
		double tot = Integer.parseInt(mMenu.getSls_amt().replace(",", "")) * 10;

		DecimalFormat decFormat = new DecimalFormat("#,###");
		String totPrice = decFormat.format(tot);

		mUtPriceView = (TextView) mRootView.findViewById(R.id.total_price);
		mUtPriceView.setText("" + decFormat.format(Long.parseLong(mMenu.getSls_amt().replace(",", "")) + boxPrice));

		mTotalPriceView = (TextView) mRootView.findViewById(R.id.price_field);
		mTotalPriceView.setText("" + totPrice);
		
		mRemainText = (TextView) mRootView.findViewById(R.id.remainText);
		mRemainText.setText(mMenu.getUt_item_nm().toString());

        tQty = mCountView.getText().toString();
        
		/* 수량 증가 감소  */
		mRootView.findViewById(R.id.increase).setOnTouchListener(this);
        mRootView.findViewById(R.id.increase).setOnLongClickListener(this);

        mRootView.findViewById(R.id.decrease).setOnTouchListener(this);
        mRootView.findViewById(R.id.decrease).setOnLongClickListener(this);

        return mRootView;
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // 눌렀던 버튼 구분
        int buttonId = v.getId();

        // Releasing or cancelling the touch stops the auto-repeat timer that onLongClick may have
        // started.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // 손가락이 버튼에서 떨어지면
            if (mKeepPressingTimer != null)
            {
                // 오래 누르고 있었던 경우에만 정지
                mKeepPressingTimer.cancel();
                mKeepPressingTimer = null;
            }
        }

        if (buttonId == R.id.increase ||
            buttonId == R.id.decrease)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // 버튼을 누르고 있을때 단순연타도 필요
                if (buttonId == R.id.increase)
                    increaseCount();
                else
                    decreaseCount();
            }
        }

        // Returns false so the event is not consumed and the long click can still be detected.
        return false;
    }

	public String totalQty(){
		return mCountView.getText().toString();
	}
	public DagwaOptionMenuModel[] loadQtyData(){
		return mMenuTran;
	}

	public String loadTotalQtyData(){
		return mCountView.getText().toString();
	}
	
	public String loadTotalAmtData(){
		return mMenu.getSls_amt();
	}
	
	public String loadDagwaFgCd(){
		return dagwaFgCd;
	}

	@Override
	public boolean onLongClick(View v)
	{
		final View view = v;
		// 눌렀던 버튼을 판별한다.
		int buttonId = v.getId();

		// long click은 연속적으로 올리거나, 내리기 위해서 사용
		if (buttonId == R.id.increase ||
			buttonId == R.id.decrease)
		{
			// counter를 증감하는 thread 생성
			mKeepPressingTimer = new Timer();
			// Starts with no delay and repeats every AUTO_COUNT_PERIOD. TimerTask runs on a
			// background thread, so each step is posted to the view's thread before it touches the
			// widgets.
			mKeepPressingTimer.scheduleAtFixedRate(
				new TimerTask()
				{
					@Override
					public void run()
					{
						// 연속적으로 count를 증감
						view.post(new Runnable()
						{
							@Override
							public void run()
							{
								if (view.getId() == R.id.increase)
									increaseCount();
								else
									decreaseCount();
							}
						});
					}
				},
				0,
				AUTO_COUNT_PERIOD);
		}

		// Returns false so the touch release still reaches onTouch, which cancels the timer.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		int buttonId = v.getId();

		if (buttonId == R.id.decrease)
		{
			decreaseCount();
		} else if (buttonId == R.id.increase)
		{
			increaseCount();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		return false;
	}


	public void refreshView(View view)
	{

	}
	
	/**
	 * Raises one option row by 1 but never above the current total. For example, with a total of
	 * 10 a row at 10 stays at 10. Rows in the same group are not checked against each other here;
	 * requestSaveSpb does that.
	 */
	public void op_increase_fun(View view)
	{
		long uQty = getCount();

		TextView t = (TextView) view.findViewById(R.id.op_item_count);
		// An empty field counts as 0; other non-numeric text throws.
		long count = t.getText().length() == 0 ? 0 : Long.parseLong(t.getText().toString());
		
		count++;
		
		if(count <= uQty)
		{
			String getKey = view.getTag().toString();
			String getCd = getKey.substring(0,3);
			String getNo = getKey.substring(3,4);

			for(int i = 0; i<mMenuTran.length; i++)
        	{
        		if(getCd.equals(mMenuTran[i].getOpt_item_ty()) && getNo.equals(mMenuTran[i].getIndex()+""))
        		{
        			// Only the model whose type code and index match the row's tag is updated,
        			// keeping the model and the row text in step.
        			mMenuTran[i].setOpt_qty(count+"");
        		}
        	}
			t.setText("" + count);
		}
	}
	
	/**
	 * Lowers one option row by 1 with a floor of 0, so a row at 0 stays at 0.
	 */
	public void op_decrease_fun(View view)
	{
		TextView t = (TextView) view.findViewById(R.id.op_item_count);
		long count = t.getText().length() == 0 ? 0 : Long.parseLong(t.getText().toString());
		
			
		count = count - 1;
		
		if(count >= 0)
		{
			String getKey = view.getTag().toString();
			String getCd = getKey.substring(0,3);
			String getNo = getKey.substring(3,4);

			for(int i = 0; i<mMenuTran.length; i++)
        	{
        		if(getCd.equals(mMenuTran[i].getOpt_item_ty()) && getNo.equals(mMenuTran[i].getIndex()+""))
        		{
        			mMenuTran[i].setOpt_qty(count+"");
        		}
        	}
			t.setText("" + count);
		}
	}
	
	/**
	 * Re-applies the current total without changing it and resets every group to first row =
	 * total, others 0.
	 */
	public void sugi_increaseCount()
	{
		long count = getCount();

		mCountView.setText("" + count);
		totalQty = Integer.parseInt(mCountView.getText().toString());

		if(mMenuComTran != null)
    	{
			for(int j=0; j<mMenuComTran.size(); j++)
	    	{
				View[] op = mMenuComTran.get(j).getOpt_text_view();
				
				for(int k=0; k<op.length; k++)
		    	{
					if(k == 0)
					{
						TextView t = (TextView) op[k].findViewById(R.id.op_item_count);
						t.setText("" + totalQty);
					}
					else
					{
						TextView t = (TextView) op[k].findViewById(R.id.op_item_count);
						t.setText("0");
					}

		    	}
	    	}
    	}
		
		// Models are reset by index == 0 rather than row position, matching the row order only
		// when each group's first option has index 0.
		for(String cd: setCd)
    	{
			for(int i = 0; i<mMenuTran.length; i++)
    		{
    			if(cd.equals(mMenuTran[i].getOpt_item_ty().toString()))
    			{
    				if(mMenuTran[i].getIndex() == 0)
    				{
    					mMenuTran[i].setOpt_qty(mCountView.getText().toString());
    				}
    				else
    				{
    					mMenuTran[i].setOpt_qty("0");
    				}
    			}
    		}
    	}
			lastTotalQty = totalQty+"";
			updatePrices();
	}
	
	/**
	 * Adds 1 to the total and resets every group's rows and models, so any manual split between
	 * options is lost.
	 */
	public void increaseCount()
	{
		long count = getCount();

		count++;
		mCountView.setText("" + count);
		// Text set from a long is parsed back as an int; this holds while the total stays within
		// int range.
		totalQty = Integer.parseInt(mCountView.getText().toString());

		if(mMenuComTran != null)
    	{
			for(int j=0; j<mMenuComTran.size(); j++)
	    	{
				View[] op = mMenuComTran.get(j).getOpt_text_view();
				
				for(int k=0; k<op.length; k++)
		    	{
					if(k == 0)
					{
						TextView t = (TextView) op[k].findViewById(R.id.op_item_count);
						t.setText("" + totalQty);
					}
					else
					{
						TextView t = (TextView) op[k].findViewById(R.id.op_item_count);
						t.setText("0");
					}

		    	}
	    	}
    	}
		
		for(String cd: setCd)
    	{
			for(int i = 0; i<mMenuTran.length; i++)
    		{
    			if(cd.equals(mMenuTran[i].getOpt_item_ty().toString()))
    			{
    				if(mMenuTran[i].getIndex() == 0)
    				{
    					mMenuTran[i].setOpt_qty(mCountView.getText().toString());
    				}
    				else
    				{
    					mMenuTran[i].setOpt_qty("0");
    				}
    			}
    		}
    	}
			lastTotalQty = totalQty+"";
			updatePrices();
	}

	/**
	 * Lowers the total only while the result stays at 10 or more. At 10, the computed 9 fails the
	 * check and the alert is shown with no changes.
	 */
	public void decreaseCount()
	{
		long count = getCount();
		count--;
		if(count > 9){
			mCountView.setText("" + count);
			totalQty = Integer.parseInt(mCountView.getText().toString());

			if(mMenuComTran != null)
	    	{
				for(int j=0; j<mMenuComTran.size(); j++)
		    	{
					View[] op = mMenuComTran.get(j).getOpt_text_view();
					
					for(int k=0; k<op.length; k++)
			    	{
						if(k == 0)
						{
							TextView t = (TextView) op[k].findViewById(R.id.op_item_count);
							t.setText("" + totalQty);
						}
						else
						{
							TextView t = (TextView) op[k].findViewById(R.id.op_item_count);
							t.setText("0");
						}
						
			    	}
		    	}
	    	}
			
		
				
			for(String cd: setCd)
	    	{
				for(int i = 0; i<mMenuTran.length; i++)
	    		{
	    			if(cd.equals(mMenuTran[i].getOpt_item_ty().toString()))
	    			{
	    				if(mMenuTran[i].getIndex() == 0)
	    				{
	    					mMenuTran[i].setOpt_qty(mCountView.getText().toString());
	    				}
	    				else
	    				{
	    					mMenuTran[i].setOpt_qty("0");
	    				}
	    			}
	    		}
	    	}
				
			updatePrices();

		}else{
			DefaultDialog.showAlert(mContext,"알림", "다과는 수량10개 이상부터 예약가능합니다.", "확인" , null);
		}

	}

	void updatePrices()
	{
		// The total is (unit amount + box surcharge) × count. For example, 3,000 + 1,000 = 4,000,
		// times 12 = 48,000.
		double tot = Double.parseDouble( String.valueOf((Long.parseLong(mMenu.getSls_amt().replace(",", "")) + boxPrice) * getCount()));

		DecimalFormat decFormat = new DecimalFormat("#,###");
		String totPrice = decFormat.format(tot);

		// The unit price shown also includes the box surcharge.
		mUtPriceView.setText("" + decFormat.format(Long.parseLong(mMenu.getSls_amt().replace(",", "")) + boxPrice));
		mTotalPriceView.setText("" + totPrice);
	}
	
	@Override
    public void onBackPressed()
    {

    }

	/**
	 * Returns 0 when the field is empty or not a number, so callers see 0 instead of an exception.
	 */
	public long getCount()
	{
		try
		{
			return Long.parseLong(mCountView.getText().toString());
		} catch (Exception ex)
		{
			return 0;
		}
	}

	/**
	 * Only the option list container is shown or hidden; the total count row stays as it is.
	 */
	@Override
	public void setVisible(boolean visible) {
		if(visible){
			mDagwaListView.setVisibility(View.VISIBLE);
		}else{
			mDagwaListView.setVisibility(View.GONE);
		}
	}
}
