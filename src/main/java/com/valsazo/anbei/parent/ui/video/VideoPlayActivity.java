/*
 * Plays a video from the "url" Intent extra in a VideoView with a MediaController, under a title
 * from the "title" extra. Playback starts in onStart. onPause saves the position and stops
 * playback, and onResume seeks back to that position. A progress bar covers loading and buffering;
 * it is hidden when the player is prepared, when buffering ends while playing, or two seconds
 * after resume. Reaching the end or tapping the title closes the screen.
 */
package com.valsazo.anbei.parent.ui.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.base.BaseFragmentActivity;

/**
 * 视频播放activity
 */
public class VideoPlayActivity extends BaseFragmentActivity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener {

    /**
     * -1 means no saved position; because onResume seeks only when the value is above 0, a pause
     * at 0 ms restarts from the beginning.
     */
    private int mPositionWhenPaused = -1;

    private ProgressBar progBar;
    private String title;
    private TextView tvTitle;
    private Uri uri;
    private MediaController controller;
    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        init();

    }

    public void init() {
        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        uri = Uri.parse(url);
        progBar = (ProgressBar) getView(R.id.progressBar1);
        tvTitle = (TextView) getView(R.id.tvVideoTitle);
        video = (VideoView) getView(R.id.video);
        controller = new MediaController(this);
        video.setMediaController(controller);

        tvTitle.setText(title);
        tvTitle.setOnClickListener(this);
        video.setOnInfoListener(this);
        video.setOnPreparedListener(this);
        video.setOnCompletionListener(this);
        video.setOnErrorListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves error handling to VideoView's default behaviour.
        return false;
    }



    @Override
    protected void onPause() {
        // The position is read before stopPlayback, which releases the player.
        mPositionWhenPaused = video.getCurrentPosition();
        video.stopPlayback();
        super.onPause();
    }



    @Override
    protected void onResume() {
        // onStart runs before onResume, so the URI is already set when seekTo is called.
        if (mPositionWhenPaused > 0) {
            video.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
        super.onResume();
        // Fallback hide after 2000 ms, applied only if playback is running by then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (video.isPlaying()) {
                    progBar.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    @Override
    protected void onStart() {
        // The URI is set on every start because stopPlayback in onPause released the previous
        // player.
        video.setVideoURI(uri);
        video.start();
        super.onStart();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start shows the bar; buffering end hides it only if the player is actually
        // playing.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // 开始缓冲
            progBar.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // 缓冲结束
            if (mp.isPlaying()) {
                progBar.setVisibility(View.GONE);
            }
        }
        // Returning true marks every info event as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvVideoTitle:
                finish();
                break;

            default:
                break;
        }
    }
}
