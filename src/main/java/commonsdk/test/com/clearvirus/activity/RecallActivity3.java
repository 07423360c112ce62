/*
 * Same flow as the other two recall screens on a third layout: a tap on the container logs to
 * Firebase Analytics and opens AdUnityPlayerActivity tagged "recall_activity", a tap on the close
 * view logs and closes, and each of them finishes this screen. Back does nothing.
 */
package commonsdk.test.com.clearvirus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import commonsdk.test.com.clearvirus.R;

public class RecallActivity3 extends Activity {

    FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recall_layout3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("recall_click_layout",null);
                Intent it = new Intent(RecallActivity3.this,AdUnityPlayerActivity.class);
                it.putExtra("from","recall_activity");
                // With CLEAR_TOP, an AdUnityPlayerActivity already in the task is brought forward
                // and the activities above it are removed.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
            }
        });
        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("recall_click_close",null);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //disable back
    }
}
