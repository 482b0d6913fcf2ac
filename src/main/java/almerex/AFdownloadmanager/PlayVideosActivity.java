package almerex.AFdownloadmanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the downloaded file whose path comes in the "url" extra.
 */
public class PlayVideosActivity extends Activity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_videos);

		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoPath(getIntent().getStringExtra("url"));
		videoView.start();
	}
}
