/*
 * Opens one ad as a plain screen. onCreate copies four text extras of its starting intent into the
 * layout's text views, and Picasso fetches the image link into its image view, so everything shown
 * comes from the intent. getStringExtra gives null for an absent extra, which leaves that view
 * empty.
 */
package in.melnelin.faktnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows one ad from the extras "title", "Contact", "ImageLink", "Address" and "Desc".
 */
public class AdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        Intent data = getIntent();
        ((TextView) findViewById(R.id.adTitle)).setText(data.getStringExtra("title"));
        ((TextView) findViewById(R.id.adContact)).setText(data.getStringExtra("Contact"));
        ((TextView) findViewById(R.id.adAddress)).setText(data.getStringExtra("Address"));
        ((TextView) findViewById(R.id.adDesc)).setText(data.getStringExtra("Desc"));
        Picasso.with(this).load(data.getStringExtra("ImageLink")).into((ImageView) findViewById(R.id.adImage));
    }
}
