/*
 * Builds a quantity picker with increase and decrease buttons, a read-only count label and price
 * fields, and keeps the total equal to unit price times count. Build it with create, then call
 * onCreateView before anything else, since every other method reads the views looked up there.
 * Button touches, long presses and clicks all pass through increaseCount or decreaseCount, which
 * rewrite the label and recompute the price. The count stays between 1 and the remaining stock.
 */
package com.talnolix.hyundaicar.detail;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class OrderCountSelector implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    public static final String LOGTAG = "OrderCountSelector";
    /**
     * Auto-repeat interval in milliseconds: 250 gives four steps per second.
     */
    static final long AUTO_COUNT_PERIOD = 250;
    View mRootView;

    // total price for the current count, returned by getAmt()
    long returnPrice;

    Handler mHandler;

    long mInitialCount;
    String mPrice;
    /**
     * Stock limit as decimal text, parsed on every increase check; non-numeric text throws
     * NumberFormatException.
     */
    String mRemainQty;

    TextView mPriceView;
    TextView mCountView;
    TextView mTotalPriceView;
    TextView mRemainText;

    Context mContext;

    public String getmRemainQty() {
        return mRemainQty;
    }

    public void setmRemainQty(String mRemainQty) {
        this.mRemainQty = mRemainQty;
    }

    /**
     * Set only while a long press is auto-repeating; the touch handler cancels it and clears it.
     */
    Timer mKeepPressingTimer;

    /**
     * Stores the arguments only; views are created later in onCreateView.
     */
    public static OrderCountSelector create(String price, long initialCount,String remainQty, Context context) {
        OrderCountSelector selector = new OrderCountSelector();
        selector.setPrice(price);
        selector.setInitialCount(initialCount);
        selector.setmRemainQty(remainQty);
        selector.mContext = context;

        return selector;
    }
    public View onCreateView(LayoutInflater inflater) {
        mHandler = new Handler();
        mRootView = inflater.inflate(R.layout.order_count_selection, null);
        mRootView.findViewById(R.id.increase).setOnTouchListener(this);
        mRootView.findViewById(R.id.increase).setOnLongClickListener(this);
        mRootView.findViewById(R.id.decrease).setOnTouchListener(this);
        mRootView.findViewById(R.id.decrease).setOnLongClickListener(this);
        mPriceView = mRootView.findViewById(R.id.price_field);
        mCountView = mRootView.findViewById(R.id.item_count);
        mRemainText = mRootView.findViewById(R.id.remainText);

        // Parsing through Integer normalizes the number, so "010" is shown as "10".
        String remainText = String.format(mContext.getString(R.string.order_count), Integer.parseInt(mRemainQty) +"");
        mRemainText.setText(remainText);


        mTotalPriceView = mRootView.findViewById(R.id.total_price);

        // The count must be in the label before updatePrices, which reads it back to compute the
        // total.
        mCountView.setText(mInitialCount+"");
        updatePrices();

        return mRootView;
    }

    /**
     * Raw label text. The payment dialog parses it as a long.
     */
    String getQty() {
        return mCountView.getText().toString();
    }

    /**
     * Total cached by the last updatePrices call.
     */
    long getAmt() {
        return returnPrice;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();

        // Both a lift and a cancelled gesture stop auto-repeat, so the timer doesn't keep running
        // if the finger slides off.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mKeepPressingTimer != null) {
                mKeepPressingTimer.cancel();
                mKeepPressingTimer = null;
            }
        }

        if (id == R.id.increase || id == R.id.decrease) {
            // Steps once on press-down. With stock "3" and count 3 the increase is refused, and
            // the same happens at any higher count. Returning false keeps default handling, so the
            // long click still fires.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(id == R.id.increase){
                    long count = getCount();
                    if (count >= Integer.parseInt(mRemainQty)) {
                        return false;
                    }else {
                        increaseCount();
                    }
                }else{
                    decreaseCount();
                }
            }
        }
        return false;
    }



    @Override
    public boolean onLongClick(View v) {
        final View view = v;

        int id = v.getId();
        if (id == R.id.increase || id == R.id.decrease) {
            // Timer ticks run off the UI thread, so each tick posts its work to the view. Delay 0
            // makes the first step immediate, then one follows every 250 ms until the timer is
            // cancelled.
            mKeepPressingTimer = new Timer();
            mKeepPressingTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view.getId() == R.id.increase) {
                                long count = getCount();
                                if (count >= Integer.parseInt(mRemainQty)) {
                                    return;
                                }else {
                                    increaseCount();
                                }
                            } else {
                                decreaseCount();
                            }
                        }
                    });
                }
            }, 0, AUTO_COUNT_PERIOD);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Decrease has no stock check; increase runs only while the count is below the stock.
        if(id == R.id.decrease)
            decreaseCount();
        else if(id == R.id.increase) {
            long count = getCount();
            if (count < Integer.parseInt(mRemainQty)) {
                increaseCount();
            }
        }
    }

    /**
     * Does not check the stock itself; its callers do.
     */
    public void increaseCount() {
        long count = getCount();
        ++count;
        mCountView.setText(""+count);
        updatePrices();
    }

    public void decreaseCount() {
        long count = getCount();
        --count;
        // Floor of 1: from count 1 the computed 0 is dropped and nothing is redrawn.
        if(count > 0) {
            mCountView.setText("" + count);
            updatePrices();
        }
    }

    /**
     * Example: unit price "2000" at count 4 gives total 8000, which is cached for getAmt and shown
     * through StringUtils.formatPrice. A non-numeric price throws.
     */
    void updatePrices() {
        mPriceView.setText(mPrice);
        long price = Long.parseLong(mPrice);
        long total = price * getCount();
        returnPrice = total;
        mTotalPriceView.setText( StringUtils.formatPrice(total));
    }

    public long getCount() {
        try {
            // Unparsable label text yields 0 instead of an exception.
            return Long.parseLong(mCountView.getText().toString());
        } catch (Exception e) {
        }
        return 0;
    }

    public View getRootView() {
        return mRootView;

    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public long getInitialCount() {
        return mInitialCount;
    }

    public void setInitialCount(long mInitialCount) {
        this.mInitialCount = mInitialCount;
    }
}
