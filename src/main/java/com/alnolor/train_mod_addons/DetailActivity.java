/*
 * Shows one item chosen on an earlier screen. The key from the launching intent's extra is
 * appended to a string resource for the label, and it also picks which bundled JPEG
 * LoadingActivity's loader reads from the app's assets.
 */
package com.alnolor.train_mod_addons;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The chosen item's last screen, opened by LoadingActivity: its label and its image.
 */
public class DetailActivity extends AppCompatActivity {

    String itemKey;
    String imageVariant = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // With no extra the key is null, so the label ends in "null" and the asset path below
        // contains "null".
        itemKey = getIntent().getStringExtra("apiolhryigxls4l");
        TextView label = findViewById(R.id.detailLabel);
        label.setText(getString(R.string.bn444md7qncwwym) + " " + itemKey);
        ImageView image = findViewById(R.id.Mhdszcrcp);
        // The path is a fixed prefix, then the variant "2", then the key, then ".jpg"; key "3"
        // gives a name ending in "23.jpg".
        image.setImageBitmap(LoadingActivity.loadAssetBitmap(this, "Ir6p3z6nqw/svgjr4b" + imageVariant + itemKey + ".jpg"));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
    }
}
