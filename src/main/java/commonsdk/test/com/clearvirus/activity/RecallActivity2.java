/*
 * Same flow as RecallActivity1 on a second recall layout: a container tap logs
 * "recall_click_layout" and opens AdUnityPlayerActivity with "from" set to "recall_activity", a
 * close tap logs "recall_click_close", and each of them finishes this screen. Back is ignored.
 */
package commonsdk.test.com.clearvirus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import commonsdk.test.com.clearvirus.R;

public class RecallActivity2 extends Activity {

    FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recall_layout2);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("recall_click_layout",null);
                Intent it = new Intent(RecallActivity2.this,AdUnityPlayerActivity.class);
                it.putExtra("from","recall_activity");
                // CLEAR_TOP removes any activities above an existing AdUnityPlayerActivity in its
                // task, and NEW_TASK lets the launch go to that activity's task.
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
        //disable backpressed
    }
}
