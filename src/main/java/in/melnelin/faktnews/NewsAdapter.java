/*
 * Adapts a shared list of News items into rows of the news_audiolist_item layout, filling title,
 * date and image and choosing per position between the action-button strip and a share button.
 * Each holder wires its buttons once, then at click time looks up its current item through
 * getAdapterPosition. Play and view clicks hand off to the hosting NewsActivity, but only when the
 * context is one and the item's link is not "none". The share buttons build a plain-text
 * ACTION_SEND chooser.
 */
package in.melnelin.faktnews;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    /**
     * Stored by reference and read both when binding and when a click arrives, so a click reads
     * whatever the list holds at that moment.
     */
    private List<News> newsList;
    /**
     * Used as the Picasso context and cast to NewsActivity for play and view; with any other
     * context those two buttons do nothing.
     */
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, date, category;
        ImageView newsimage;
        Button sharenews,playnews,viewnews;
        LinearLayout linearLayoutlay;
        ImageButton sharead;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            newsimage=(ImageView)view.findViewById(R.id.newsimage);
            sharenews=(Button)view.findViewById(R.id.sharenewsbtn);
            playnews=(Button)view.findViewById(R.id.playnewsbtn1);
            viewnews=(Button)view.findViewById(R.id.viewnewsbtn);
            // Raises the share button above overlapping siblings in drawing order so it stays
            // visible and tappable.
            sharenews.bringToFront();
            sharenews.setOnClickListener(this);
            playnews.setOnClickListener( this);
            viewnews.setOnClickListener(this);
            linearLayoutlay=(LinearLayout)view.findViewById(R.id.playviewshare);
            sharead=(ImageButton) view.findViewById(R.id.sharenews);
            // This ad-style share button sends only the title, as subject and as the start of the
            // text.
            sharead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String newsTitle = newsList.get(getAdapterPosition()).getTitle();


                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, newsTitle);
                    share.putExtra(Intent.EXTRA_TEXT, newsTitle+"\nDownload WhatsApp Vani ");


                    v.getContext().startActivity(Intent.createChooser(share, "share with"));


                }
            });
        }

        /**
         * Dispatches by view id; the three buttons have distinct ids, so one branch runs per
         * click.
         */
        @Override
        public void onClick(View v) {

            if (v.getId() == playnews.getId()) {
                String newsUrl = newsList.get(getAdapterPosition()).getLink();
                // The "none" sentinel is compared ignoring case, so "NONE" also disables playback;
                // the title is shown before playBtnClick runs.
                if (newsUrl.equalsIgnoreCase("none")==false && mContext instanceof NewsActivity)
                {
                    String newsTitle = newsList.get(getAdapterPosition()).getTitle();
                    ((NewsActivity) mContext).textViewCurrentNews.setText(newsTitle);
                    ((NewsActivity) mContext).playBtnClick();
                }

            }
            // Shares title, description and a promotional line; Html.fromHtml turns the br tags
            // into line breaks and toString drops the bold styling.
            if (v.getId() == sharenews.getId()) {
                String newsTitle = newsList.get(getAdapterPosition()).getTitle();
                String newsDesc=newsList.get(getAdapterPosition()).getDesc();

                Toast.makeText(v.getContext(),newsTitle,Toast.LENGTH_SHORT).show();

                Intent share =new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT,newsTitle+"\n \n"+newsDesc+"\n\n"+ Html.fromHtml("<b> घ्या मराठी रेडिओचा आनंद ! <br/> <br/> Download WhatsApp Vani </b> https://play.google.com/store/apps/details?id=in.melnelin.faktnews").toString());
                v.getContext().startActivity(Intent.createChooser(share, "Share with"));


            }
            if (v.getId() == viewnews.getId()) {
                String newsUrl = newsList.get(getAdapterPosition()).getLink();
                if (newsUrl.equalsIgnoreCase("none")==false && mContext instanceof NewsActivity)
                {
                    ((NewsActivity) mContext).displaynews();
                }

            }

        }
    }

    /**
     * Keeps references to both arguments; nothing is copied.
     */
    public NewsAdapter(List<News> newsList, Context mContext) {
        this.newsList = newsList;
        this.mContext = mContext;
    }

    @Override
    public NewsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView;
        itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_audiolist_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.MyViewHolder holder, int position) {
        News news = newsList.get(position);
        holder.title.setText(news.getTitle());
        holder.date.setText(news.getDate());
        holder.newsimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty image link shows no image, not a recycled row's; a failed load shows progress_error.
        if(news.getImagelink().equals("")==false)
        {
            // Turns on logging for the shared Picasso instance again on every bind that has an
            // image.
            Picasso.with(mContext).setLoggingEnabled(true);
            Picasso.with(mContext).load(news.getImagelink())
                    .error(R.drawable.progress_error).into(holder.newsimage);
        }
        else
        {
            // Cancels any load still pending for this recycled ImageView so an older image cannot
            // arrive after the clear.
            Picasso.with(mContext).cancelRequest(holder.newsimage);
            holder.newsimage.setImageDrawable(null);
        }
        // every fourth row shows the share ad instead of the action buttons
        if((position+1)%4==0)
        {
            // With zero-based positions, rows 3, 7, 11 and so on take this branch; both branches
            // set both views because holders are reused.
            holder.linearLayoutlay.setVisibility(View.GONE);
            holder.sharead.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.sharead.setVisibility(View.GONE);
            holder.linearLayoutlay.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows the list's current size.
        return newsList.size();
    }
}
