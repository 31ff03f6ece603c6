/*
 * Shows a single news item from the launching Intent's extras: "title" and "newsdesc" go into text
 * views and "ImageLink" is loaded into the image view with Picasso.
 */
package in.melnelin.faktnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ViewNews extends AppCompatActivity {
    CardView newsDetails;
    ImageView newsImg;
    TextView newsTitle;
    TextView newsDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewnews_activity);
        newsTitle=(TextView)findViewById(R.id.newsTitle);
        newsDesc=(TextView)findViewById(R.id.newsDesc);
        newsImg=(ImageView)findViewById(R.id.newsImage);
        newsDetails=(CardView)findViewById(R.id.cvContact);
        Intent data=getIntent();
        newsTitle.setText(data.getStringExtra("title"));
        newsDesc.setText(data.getStringExtra("newsdesc"));
        // Picasso loads asynchronously, so the image may appear after the text; no error
        // placeholder is set here.
        Picasso.with(this).load(data.getStringExtra("ImageLink")).into(newsImg);

    }
}
