/*
 * A two-step rating dialog: the first screen asks whether the user likes the app, and choosing
 * like swaps in a five-star screen. onCreate wires every button to onClick, which routes taps by
 * view id. Star taps go through setStar, which redraws the stars and sets two flags. The OK button
 * reads those flags to decide whether to warn, to open the app's Google Play page, or just to
 * close.
 */
package commonsdk.test.com.clearvirus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import commonsdk.test.com.clearvirus.R;
import commonsdk.test.com.clearvirus.util.common.Stringutil;

public class RatingDialog extends Dialog implements View.OnClickListener{
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	
	/**
	 * Set true by any setStar call, even one with a value outside 1 to 5, and read only by the OK
	 * button.
	 */
	private boolean isRating = false;
	/**
	 * True only while the latest rating is 5, so only a five-star choice leads to Google Play.
	 */
	private boolean gotoGpRate = false;
	private Context mContext;
	public RatingDialog(Context context) {
		super(context, R.style.GameRateDialog);
		mContext = context;
		// Clears the window background so that only what the dialog's layout draws is visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rating);
		findViewById(R.id.unlike_btn).setOnClickListener(this);
		findViewById(R.id.like_btn).setOnClickListener(this);
		star1 = findViewById(R.id.star_1);
		star2 = findViewById(R.id.star_2);
		star3 = findViewById(R.id.star_3);
		star4= findViewById(R.id.star_4);
		star5 = findViewById(R.id.star_5);
		findViewById(R.id.rate_1).setOnClickListener(this);
		findViewById(R.id.rate_2).setOnClickListener(this);
		findViewById(R.id.rate_3).setOnClickListener(this);
		findViewById(R.id.rate_4).setOnClickListener(this);
		findViewById(R.id.rate_5).setOnClickListener(this);
		findViewById(R.id.rate_cancel).setOnClickListener(this);
		findViewById(R.id.rate_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rate_1) {
			setStar(1);
		} else if (id == R.id.rate_2) {
			setStar(2);
		} else if (id == R.id.rate_3) {
			setStar(3);
		} else if (id == R.id.rate_4) {
			setStar(4);
		} else if (id == R.id.rate_5) {
			setStar(5);
		} else if (id == R.id.unlike_btn) {
			// Unlike closes the dialog without ever showing the star screen.
			findViewById(R.id.select_layout).setVisibility(View.GONE);
			RatingDialog.this.dismiss();
		} else if (id == R.id.like_btn) {
			// Like keeps the dialog open and replaces the question with the star screen.
			findViewById(R.id.select_layout).setVisibility(View.GONE);
			findViewById(R.id.rate_layout).setVisibility(View.VISIBLE);
		} else if (id == R.id.rate_cancel) {
			RatingDialog.this.dismiss();
		} else if (id == R.id.rate_ok) {
			//跳转到google play应用界面
			if(!isRating){
				Toast.makeText(mContext,mContext.getString(R.string.select_score_first), Toast.LENGTH_LONG).show();
			}else{
				// For example, a 4-star choice leaves this false, so the dialog simply closes; 5
				// stars opens a view intent for the Play URI built from the package name.
				if(gotoGpRate){
					final String appPackageName = getContext().getPackageName();
					final Intent intent = new Intent(Intent.ACTION_VIEW, Stringutil.getGooglePlayUri(appPackageName));
					getContext().startActivity(intent);
				}
				RatingDialog.this.dismiss();
			}
		}
	}
	
	/**
	 * Marks the first rating stars as selected and the rest as unselected, so tapping 2 after 5
	 * clears stars 3 to 5. A value outside 1 to 5 leaves the images and gotoGpRate unchanged but
	 * still sets isRating.
	 */
	public void setStar(int rating){
		switch (rating) {
		case 1:
			star1.setImageResource(R.drawable.rate_selected);
			star2.setImageResource(R.drawable.rate_unselected);
			star3.setImageResource(R.drawable.rate_unselected);
			star4.setImageResource(R.drawable.rate_unselected);
			star5.setImageResource(R.drawable.rate_unselected);
			gotoGpRate = false;
			break;
		case 2:
			star1.setImageResource(R.drawable.rate_selected);
			star2.setImageResource(R.drawable.rate_selected);
			star3.setImageResource(R.drawable.rate_unselected);
			star4.setImageResource(R.drawable.rate_unselected);
			star5.setImageResource(R.drawable.rate_unselected);	
			gotoGpRate = false;
			break;
		case 3:
			star1.setImageResource(R.drawable.rate_selected);
			star2.setImageResource(R.drawable.rate_selected);
			star3.setImageResource(R.drawable.rate_selected);
			star4.setImageResource(R.drawable.rate_unselected);
			star5.setImageResource(R.drawable.rate_unselected);	
			gotoGpRate = false;
			break;
		case 4:
			star1.setImageResource(R.drawable.rate_selected);
			star2.setImageResource(R.drawable.rate_selected);
			star3.setImageResource(R.drawable.rate_selected);
			star4.setImageResource(R.drawable.rate_selected);
			star5.setImageResource(R.drawable.rate_unselected);
			gotoGpRate = false;
			break;
		case 5:
			star1.setImageResource(R.drawable.rate_selected);
			star2.setImageResource(R.drawable.rate_selected);
			star3.setImageResource(R.drawable.rate_selected);
			star4.setImageResource(R.drawable.rate_selected);
			star5.setImageResource(R.drawable.rate_selected);
			gotoGpRate = true;
			break;
		default:
			break;
		}
		isRating = true;
	}
}
