/*
 * Shows the upgrade screen. It animates its layouts in and shows the remote upgrade message read
 * from the DataHandler singleton. Its button opens a store details page for a package name that
 * also comes from DataHandler.
 */
package com.evbevio.men.suit.photo.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UpdateScreen extends AppCompatActivity {

    private TextView updateText;
    private Button updateBtn;
    private DataHandler dataHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_screen);
        setAnimation();
        initVars();
    }

    private void initVars() {
        dataHandler = DataHandler.getInstance();
        updateText = (TextView) findViewById(R.id.update_text);
        updateBtn = (Button) findViewById(R.id.update_btn);

        // When the key is absent, the text view keeps whatever text the layout defines.
        if(dataHandler.get("manognaapps_upgrade_appMessage") != null) {
            updateText.setText(dataHandler.get("manognaapps_upgrade_appMessage"));
        }

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link;
                // Prefers the remote package name; if it is absent, the link falls back to this
                // app's own package, e.g. "details?id=" followed by getPackageName().
                if(dataHandler.get("manognaapps_packageName") != null) {
                    link = "https://play.google.com/store/apps/details?id=" + dataHandler.get("manognaapps_packageName");
                }else{
                    link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                }
                // An ACTION_VIEW intent with an https URI is handled by whichever installed app
                // accepts such links.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));

                startActivity(intent);
            }
        });
    }

    private void setAnimation() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        alphaAnimation.reset();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.update_layout);
        relativeLayout.clearAnimation();
        relativeLayout.startAnimation(alphaAnimation);

        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        translateAnimation.reset();
        LinearLayout textLayout = (LinearLayout) findViewById(R.id.update_text_layout);
        textLayout.clearAnimation();
        textLayout.startAnimation(translateAnimation);

    }
}
