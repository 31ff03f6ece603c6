/*
 * Loads a chosen news category from a server and lists it, playing each item's audio through
 * MediaPlayerService. A spinner change or pull-to-refresh calls prepareNewsData, which POSTs the
 * category as JSON and refills newsArrayList, the list that backs the RecyclerView adapter. The
 * first playback starts and binds the service; once serviceConnection has delivered
 * mediaPlayerService, later tracks go to the service by broadcast. The mUpdateTimeTask Handler
 * loop polls the service every 500 ms to update the seek bar, the time text and both button icons,
 * and in play-all mode moves on to the next non-ad item when the service reports completion. Rows,
 * the play-all position and the current track all index into the same newsArrayList, so refilling
 * the list changes what those indexes point to.
 */
package in.melnelin.faktnews;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsActivity extends AppCompatActivity {

    /**
     * Action strings for intents aimed at the audio service; within this class only
     * Broadcast_PLAY_NEW_AUDIO is ever sent, carrying "media" and "title" extras.
     */
    public static final String Broadcast_PLAY_NEW_AUDIO = "in.melnelin.faktnews.audioplayer.PlayNewAudio";
    public static final String Broadcast_PAUSE_AUDIO = "in.melnelin.faktnews.audioplayer.PauseAudio";
    public static final String Broadcast_PLAY_AUDIO = "in.melnelin.faktnews.audioplayer.PlayAudio";
    private static final String TAG = "Permission";
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Rows of the current category, news and ads mixed; an item whose link equals "none" (ignoring
     * case) is an ad with no audio and is skipped for playback.
     */
    public ArrayList<News> newsArrayList;
    ImageButton playpauseButton;
    ImageButton sharead;
    ImageView newsImage;
    ImageButton playAllButton;
    TextView textViewCurrentNews, thalakbatmya;
    TextView textViewProgressTime;
    /**
     * Parallel lists: the spinner shows categories.get(i) and sends categoriesInEnglish.get(i) as
     * the request key, so both must stay the same length and in the same order.
     */
    ArrayList<String> categories, categoriesInEnglish;
    Spinner spinnerCategories;
    private ProgressDialog dialog;
    /**
     * Same key as the first spinner entry, so the default matches what the spinner shows at start.
     */
    private String category = "batmya";
    private SwipeRefreshLayout srlMainActivity;
    private RecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    Handler seekHandler = new Handler();
    /**
     * True while play-all mode is on; it decides whether a finished track leads to the next item
     * and whether playAllButton mirrors the play/pause icon.
     */
    Boolean playAll = false;
    /**
     * Index of the item play-all is on; -1 before any track, and the next track is looked up with
     * firstNewsFrom(currentNewsNumber + 1).
     */
    int currentNewsNumber = -1;
    /**
     * Set by serviceConnection; playAudio uses it to choose between starting and binding the
     * service or broadcasting to it.
     */
    boolean serviceBound = false;
    private MediaPlayerService mediaPlayerService;
    private SeekBar seekBar;
    private MediaControllerCompat mMediaController;
    DelayedProgressDialog progressDialog = new DelayedProgressDialog();
    /**
     * Row index last tapped, or the first news row when play-all starts; displayad, displaynews
     * and playBtnClick all read the item at this index.
     */
    int recycleritemposition = 0;
    final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    private Button playnews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Toolbar toolbar = (Toolbar) findViewById(
                R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        thalakbatmya = (TextView) findViewById(R.id.thalakbatmya);
        newsImage = (ImageView) findViewById(R.id.newsimage);
        textViewProgressTime = (TextView) findViewById(R.id.textViewProgressTime);
        spinnerCategories = (Spinner) findViewById(R.id.spinner_categories);
        categories = new ArrayList<>();
        categoriesInEnglish = new ArrayList<>();
        // Each add pairs a Marathi label with the key sent to the server; add new categories to
        // both lists at the same point.
        categories.add("ताज्या बातम्या");
        categoriesInEnglish.add("batmya");
        categories.add("माझं किर्तन");
        categoriesInEnglish.add("maz kirtan");
        categories.add("कविच्या मनातलं");
        categoriesInEnglish.add("kavichya manatla");
        categories.add("ग्रेट भेट");
        categoriesInEnglish.add("great bhet");
        categories.add("आपली शेती");
        categoriesInEnglish.add("aapli sheti");
        categories.add("ऐका पण हसा");
        categoriesInEnglish.add("aika pan hasa");
        categories.add("माझं गाणं ");
        categoriesInEnglish.add("maz gan");
        categories.add("खेळ");
        categoriesInEnglish.add("khel");
        categories.add("अन बरंच काही");
        categoriesInEnglish.add("ann barach kahi");


        textViewCurrentNews = (TextView) findViewById(R.id.textViewCurrentNews);
        // A TextView only scrolls as a marquee while selected, so this lets a long title scroll if
        // the layout enables marquee.
        textViewCurrentNews.setSelected(true);
        playpauseButton = (ImageButton) findViewById(R.id.playpausebtn);
        srlMainActivity = (SwipeRefreshLayout) findViewById(R.id.srlMainAcitivity);
        playpauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service reference stays null until serviceConnection connects, which first
                // happens after something has been played.
                if (mediaPlayerService != null) {
                    if (mediaPlayerService.isPlaying()) {

                        // Polling is stopped before pausing so the loop stops repainting; resuming
                        // posts it again after 500 ms.
                        seekHandler.removeCallbacks(mUpdateTimeTask);
                        mediaPlayerService.pauseMedia();
                        playpauseButton.setImageResource(R.drawable.play_button);
                        if (playAll) {
                            playAllButton.setImageResource(R.drawable.play_button);
                        }
                    } else {
                        seekHandler.postDelayed(mUpdateTimeTask, 500);
                        mediaPlayerService.resumeMedia();
                        playpauseButton.setImageResource(R.drawable.pause);
                        if (playAll) {
                            playAllButton.setImageResource(R.drawable.pause);
                        }
                    }
                } else {
                    Toast.makeText(NewsActivity.this, "Please click on news to listen", Toast.LENGTH_SHORT).show();
                }
            }
        });

        playAllButton = (ImageButton) findViewById(R.id.playallbtn);
        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play-all starts at the first non-ad row; with an empty list or only ads this
                // returns the list size and the click does nothing.
                recycleritemposition = firstNewsFrom(0);
                if (recycleritemposition < newsArrayList.size()) {
                    // The button toggles: it starts play-all when off, and otherwise turns it off
                    // and pauses.
                    if (!playAll) {
                        // A bound service gets the track by broadcast; without one, playAudio
                        // starts the service with the track in its intent.
                        if (mediaPlayerService != null) {
                            Intent intent = new Intent();
                            intent.setAction(Broadcast_PLAY_NEW_AUDIO);
                            intent.putExtra("media", newsArrayList.get(recycleritemposition).getLink());
                            intent.putExtra("title", newsArrayList.get(recycleritemposition).getTitle());
                            sendBroadcast(intent);
                            currentNewsNumber = recycleritemposition;


                            playpauseButton.setImageResource(R.drawable.pause);
                            playAllButton.setImageResource(R.drawable.pause);
                            String title = newsArrayList.get(recycleritemposition).getTitle();
                            textViewCurrentNews.setText(title);
                            seekUpdation();

                        } else {
                            String title = newsArrayList.get(recycleritemposition).getTitle();
                            textViewCurrentNews.setText(title);
                            seekBar.setProgress(0);
                            currentNewsNumber = recycleritemposition;
                            playpauseButton.setImageResource(R.drawable.pause);
                            playAllButton.setImageResource(R.drawable.pause);
                            playAudio(newsArrayList.get(recycleritemposition).getLink(), newsArrayList.get(recycleritemposition).getTitle());
                            seekUpdation();
                        }
                        // Set only after playback is started, so the next completed track moves
                        // play-all forward.
                        playAll = true;
                    } else {
                        // Play-all is turned off even if nothing is playing; pausing and the icon
                        // change happen only while audio plays.
                        playAll = false;
                        if (mediaPlayerService != null && mediaPlayerService.isPlaying()) {

                            seekHandler.removeCallbacks(mUpdateTimeTask);
                            mediaPlayerService.pauseMedia();
                            playpauseButton.setImageResource(R.drawable.play_button);
                            playAllButton.setImageResource(R.drawable.play_button);
                        }

                    }
                }
            }
        });

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.custom_spinner_item, categories);
        spinnerCategories.setAdapter(adapter);

        spinnerCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner usually reports its initial selection once its adapter is set, so
                // this also loads the first category at startup; the keys are already lowercase,
                // so toLowerCase leaves them as they are.
                category = categoriesInEnglish.get(position).toLowerCase();

                try {
                    prepareNewsData();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        newsArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewplaylist);
        newsAdapter = new NewsAdapter(newsArrayList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(newsAdapter);
        playnews = (Button) findViewById(R.id.playnewsbtn1);

        // A tap only records the row and opens AdActivity for ad rows; news rows are played
        // through playBtnClick, which reads the recorded position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                recycleritemposition = position;
                if (newsArrayList.get(recycleritemposition).getLink().equalsIgnoreCase("none")) {
                    displayad();
                }
            }
        }));


        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // forward or backward to certain seconds
                if (fromUser) {

                    if (mediaPlayerService != null) {
                        // remove message Handler from updating progress bar
                        seekHandler.removeCallbacks(mUpdateTimeTask);
                        // Progress is treated as a percent of the duration: progress 25 on a
                        // 200,000 ms track seeks to 50,000 ms.
                        Double totalMs = (double) progress / 100 * mediaPlayerService.getDuration();
                        mediaPlayerService.seekTo(totalMs.intValue());
                        seekBar.setProgress(progress);

                        // update timer progress again
                        seekHandler.postDelayed(mUpdateTimeTask, 500);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Pull-to-refresh reloads whichever category is currently selected.
        srlMainActivity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    prepareNewsData();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void prepareNewsData() throws JSONException, UnsupportedEncodingException {
        // The list is emptied and the adapter told before the request, so old rows vanish at once
        // and the list stays empty if the request fails.
        newsArrayList.clear();
        newsAdapter.notifyDataSetChanged();

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (isNetworkAvailable()) {
            // Allows at most one retry, so an unreachable server fails quickly.
            asyncHttpClient.setMaxRetriesAndTimeout(1, 1);
            // The body is {"category": key} sent as application/json to the URL kept in string
            // resources.
            asyncHttpClient.post(getApplicationContext(), getString(R.string.news_server_url), stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Both the dialog and the swipe spinner are stopped in success and failure
                    // alike, so neither is left running.
                    progressDialog.cancel();
                    srlMainActivity.setRefreshing(false);

                    super.onSuccess(statusCode, headers, response);

                    try {
                        // The success flag is compared as the string "true"; any other value shows
                        // the server's message and adds no rows.
                        boolean success = response.getString("success").equals("true");
                        if (!success) {
                            String message = response.getString("message");
                            Toast.makeText(NewsActivity.this, message, Toast.LENGTH_SHORT).show();

                        } else {

                            JSONArray news = response.getJSONArray("news");
                            // getJSONArray throws if "categories" is missing, which skips all
                            // parsing and leaves the list empty.
                            response.getJSONArray("categories");
                            if (news.length() == 0) {
                                Toast.makeText(NewsActivity.this, "No News found ", Toast.LENGTH_SHORT).show();
                            } else {

                                for (int i = 0; i < news.length(); i++) {
                                    JSONObject object = news.getJSONObject(i);
                                    // Any type other than "news" is read as an ad: admobile goes
                                    // into the date field and adaddress into the ad address, which
                                    // displayad later sends as Contact and Address.
                                    if (object.getString("type").equals("news")) {
                                        News item = new News();

                                        item.setTitle(object.getString("title"));
                                        item.setLink(object.getString("audionewslink"));
                                        item.setDate(object.getString("dateselected"));
                                        item.setImagelink(object.getString("imagelink"));
                                        item.setDesc(object.getString("newsdescription"));

                                        newsArrayList.add(item);
                                    } else {
                                        News item = new News();

                                        item.setTitle(object.getString("adtitle"));
                                        item.setLink(object.getString("audionewslink"));
                                        item.setDate(object.getString("admobile"));
                                        item.setImagelink(object.getString("imagelink"));
                                        item.setAdAddress(object.getString("adaddress"));
                                        item.setDesc(object.getString("addesc"));

                                        newsArrayList.add(item);
                                    }

                                }
                                // The adapter is notified once after the loop instead of once per
                                // item.
                                newsAdapter.notifyDataSetChanged();
                                // headline ticker: first titles, skipping every fourth item
                                String thalak = "";
                                // Looks at the first five items and drops index 3, so items A to E
                                // give "A, B, C, E"; a list of three gives "A, B, C".
                                for (int i = 0; i < 5 && i < newsArrayList.size(); i++) {
                                    if ((i + 1) % 4 != 0) {

                                        // Index 0 is always kept, so a separator goes before every
                                        // later title and none at the start.
                                        if (i != 0)
                                            thalak += ", ";

                                        thalak += newsArrayList.get(i).getTitle();
                                    }

                                }
                                thalakbatmya.setText(thalak);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                    progressDialog.cancel();
                    srlMainActivity.setRefreshing(false);
                    super.onFailure(statusCode, headers, error, response);
                    // The response object may be null on failure, in which case the toast reads
                    // "Failure1 null".
                    Toast.makeText(NewsActivity.this, "Failure1 " + response, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Without a network no request is made, so the swipe spinner is stopped here instead.
            srlMainActivity.setRefreshing(false);
            Toast.makeText(this, "Internet not available. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    // ads have no audio: play all goes past them to the next news item, or to the list's end
    private int firstNewsFrom(int position) {
        // Example: for [news, ad, news], firstNewsFrom(1) returns 2 and firstNewsFrom(3) returns
        // 3, which equals the size and means there is no next item.
        while (position < newsArrayList.size() && newsArrayList.get(position).getLink().equalsIgnoreCase("none")) {
            position++;
        }
        return position;
    }

    public void seekUpdation() {
        // Posts a single tick; mUpdateTimeTask reposts itself from then on until callbacks are
        // removed.
        seekHandler.postDelayed(mUpdateTimeTask, 500);

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the binding intent always names MediaPlayerService, whose
            // LocalBinder hands back the instance in this process.
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            mediaPlayerService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Returns false when the system reports no active network as well as when that network is not
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void playAudio(String media, String title) {
        //Check is service is active
        if (!serviceBound) {
            // On first play the service is started with the track in its extras and then bound;
            // the reference arrives later through serviceConnection, and until then the update
            // loop only reposts itself.
            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            playerIntent.putExtra("media", media);
            playerIntent.putExtra("title", title);
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            seekBar.setProgress(0);
        } else {
            //Service is active
            //Send a broadcast to the service -> PLAY_NEW_AUDIO
            Intent broadcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
            broadcastIntent.putExtra("media", media);
            broadcastIntent.putExtra("title", title);
            sendBroadcast(broadcastIntent);

            if (mediaPlayerService != null) {
                seekBar.setMax(mediaPlayerService.getDuration());
                // updating progress bar
                seekBar.setProgress(0);

            }

        }
    }

    @Override
    protected void onDestroy() {
        // Polling is stopped first so the runnable never touches views of a destroyed activity.
        seekHandler.removeCallbacks(mUpdateTimeTask);
        if (mediaPlayerService != null) {
            // Audio that is still playing is left running; the service is only stopped here when
            // it is idle, and it is unbound either way.
            if (!mediaPlayerService.isPlaying()) {
                mediaPlayerService.stopMedia();
                mediaPlayerService.onDestroy();
            }
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {

            if (mediaPlayerService != null) {
                // The service's completion flag is cleared as soon as it is read, so each finished
                // track is handled once.
                if (mediaPlayerService.completion && playAll) {
                    mediaPlayerService.completion = false;
                    // Advances past ads: for [news, ad, news] with currentNewsNumber 0 the next
                    // track is 2; past the end it equals the size and play-all stops.
                    currentNewsNumber = firstNewsFrom(currentNewsNumber + 1);
                    if (currentNewsNumber < newsArrayList.size()) {
                        Intent intent = new Intent();
                        intent.setAction(Broadcast_PLAY_NEW_AUDIO);
                        intent.putExtra("media", newsArrayList.get(currentNewsNumber).getLink());
                        intent.putExtra("title", newsArrayList.get(currentNewsNumber).getTitle());
                        sendBroadcast(intent);

                        playpauseButton.setImageResource(R.drawable.pause);
                        playAllButton.setImageResource(R.drawable.pause);
                        String title = newsArrayList.get(currentNewsNumber).getTitle();
                        textViewCurrentNews.setText(title);
                        seekUpdation();
                    } else {
                        playpauseButton.setImageResource(R.drawable.play_button);
                        playAllButton.setImageResource(R.drawable.play_button);
                    }
                } else {
                    // Outside play-all a finished track only resets both icons to play.
                    if (mediaPlayerService.completion) {
                        mediaPlayerService.completion = false;
                        playpauseButton.setImageResource(R.drawable.play_button);
                        playAllButton.setImageResource(R.drawable.play_button);
                    }
                }
                // The time text and seek bar change only while audio plays; otherwise only the
                // icons are refreshed.
                if (mediaPlayerService.isPlaying()) {

                    try {
                        long totalDuration = mediaPlayerService.getDuration();
                        long currentDuration = mediaPlayerService.getCurrentPosition();

                        // Displaying current and total duration time
                        textViewProgressTime.setText("" + milliSecondsToTimer(currentDuration) + "/" + milliSecondsToTimer(totalDuration));

                        // Updating progress bar
                        int progress = (int) (getProgressPercentage(currentDuration, totalDuration));
                        seekBar.setProgress(progress);


                        // Running this thread after 500 milliseconds
                        seekHandler.postDelayed(this, 500);
                    } catch (Exception e) {
                        // Any error while reading the player is ignored and the loop keeps
                        // polling.
                        seekHandler.postDelayed(this, 500);
                    }
                    playpauseButton.setImageResource(R.drawable.pause);

                    if (playAll) {
                        playAllButton.setImageResource(R.drawable.pause);
                    }
                } else {
                    playpauseButton.setImageResource(R.drawable.play_button);
                    if (playAll) {
                        playAllButton.setImageResource(R.drawable.play_button);
                    }
                    seekHandler.postDelayed(this, 500);
                }
            } else {
                // Every branch reposts, so once started the loop runs until removeCallbacks is
                // called.
                seekHandler.postDelayed(this, 500);
            }
        }
    };

    public long getProgressPercentage(long currentDuration, long totalDuration) {
        // Both times are cut to whole seconds first: 45,999 ms of 120,000 ms gives 45/120 = 37.5,
        // returned as 37. A total under one second gives 0 seconds: 0/0 is NaN and returns 0,
        // while a positive position over 0 is Infinity and returns Integer.MAX_VALUE.
        long currentSeconds = currentDuration / 1000;
        long totalSeconds = totalDuration / 1000;

        // calculating percentage
        Double percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }

    public String milliSecondsToTimer(long milliSec) {
        String timerString = "";
        String secondString = "";

        // Convert total duration into time
        int hours = (int) (milliSec / (1000 * 60 * 60) % 24);
        int minutes = (int) (milliSec / (1000 * 60) % 60);
        int seconds = (int) (milliSec / 1000) % 60;
        // Add hours if there
        if (hours > 0) {
            if (hours < 10) {
                timerString = timerString + hours + ":";
            } else {
                timerString = timerString + hours + ":";
            }
        }


        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondString = "0" + seconds;
        } else {
            secondString = "" + seconds;
        }

        timerString = timerString + minutes + ":" + secondString;

        return timerString;
    }

    private void displayad() {
        // Logs the item's class, not its title.
        Log.d("Type", "onItemClick type: " + newsArrayList.get(recycleritemposition).getClass());

        Intent intent = new Intent(this, AdActivity.class);
        intent.putExtra("title", newsArrayList.get(recycleritemposition).getTitle());
        // Ads keep their contact number in the date field, filled from admobile when the list was
        // parsed.
        intent.putExtra("Contact", newsArrayList.get(recycleritemposition).getDate());
        intent.putExtra("ImageLink", newsArrayList.get(recycleritemposition).getImagelink());
        intent.putExtra("Address", newsArrayList.get(recycleritemposition).getAdAddress());
        intent.putExtra("Desc", newsArrayList.get(recycleritemposition).getDesc());
        startActivity(intent);

    }

    public void displaynews() {
        Log.d("Type", "onItemClick type: " + newsArrayList.get(recycleritemposition).getTitle());

        // Opens the detail screen for the recorded row with its title, date, image link and
        // description.
        Intent intent = new Intent(this, ViewNews.class);
        intent.putExtra("title", newsArrayList.get(recycleritemposition).getTitle());
        intent.putExtra("Date", newsArrayList.get(recycleritemposition).getDate());
        intent.putExtra("ImageLink", newsArrayList.get(recycleritemposition).getImagelink());
        intent.putExtra("newsdesc", newsArrayList.get(recycleritemposition).getDesc());
        startActivity(intent);
    }

    public void playBtnClick() {
        Log.d("object", "playBtnClick: " + newsArrayList.size());
        // Ad rows are ignored here, so tapping play on an ad starts nothing and leaves play-all as
        // it was.
        if (!newsArrayList.get(recycleritemposition).getLink().equalsIgnoreCase("none")) {
            // With a live service the track is broadcast; otherwise playAudio starts and binds the
            // service first.
            if (mediaPlayerService != null) {

                Intent intent = new Intent();
                intent.setAction(Broadcast_PLAY_NEW_AUDIO);
                intent.putExtra("media", newsArrayList.get(recycleritemposition).getLink());
                intent.putExtra("title", newsArrayList.get(recycleritemposition).getTitle());
                sendBroadcast(intent);

                playpauseButton.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);

                seekUpdation();
            } else {


                seekBar.setProgress(0);
                playpauseButton.setImageResource(R.drawable.pause);
                playAudio(newsArrayList.get(recycleritemposition).getLink(), newsArrayList.get(recycleritemposition).getTitle());
                seekUpdation();


            }
            // A single play always cancels play-all, so when this track ends the loop only resets
            // the icons.
            playAll = false;
            playAllButton.setImageResource(R.drawable.play_button);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the About item is handled here; other items go to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.about) {
            startActivity(new Intent(this, About.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
