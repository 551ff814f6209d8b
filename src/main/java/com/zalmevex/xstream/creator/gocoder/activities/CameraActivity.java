/*
 * Runs one live broadcast from the camera screen. onCreate reads the launch extras, binds the
 * viewer, clap and heart counters and the force-stop signal from LiveEventStats, and wires the
 * buttons. Going live is a chain in which each step starts the next only on success: goLive
 * activates the orientation's layout, fetchStreamDetails loads the playback details, and
 * startBroadcast opens a BroadcastSession whose status callback posts PUBLISH. Pause and stop both
 * end the session and post their state. The broadcast field is what tells goLive whether a session
 * is already running.
 */
package com.zalmevex.xstream.creator.gocoder.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.lanteza.gocoder.sdk.api.WowzaGoCoder;
import com.lanteza.gocoder.sdk.api.broadcast.WOWZBroadcastConfig;
import com.lanteza.gocoder.sdk.api.errors.WOWZError;
import com.lanteza.gocoder.sdk.api.status.WOWZBroadcastStatus;
import com.lanteza.gocoder.sdk.support.wse.BroadcastSession;
import com.zalmevex.xstream.creator.App;
import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.config.AppEnvironment;
import com.zalmevex.xstream.creator.live.activities.BaseActivity;
import com.zalmevex.xstream.creator.live.activities.CommentsActivity;
import com.zalmevex.xstream.creator.live.activities.ThanksActivity;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.entity.LayoutOrientationData;
import com.zalmevex.xstream.creator.live.entity.PlaybackBaseModel;
import com.zalmevex.xstream.creator.live.entity.PlaybackModel;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.Status;
import com.zalmevex.xstream.creator.playback.LayoutRepository;
import com.zalmevex.xstream.creator.stats.LiveEventStats;
import com.zalmevex.xstream.creator.viewmodel.EventStateViewModel;
import com.zalmevex.xstream.creator.viewmodel.PlaybackViewModel;

/**
 * The camera screen: goes live with the chosen orientation's layout and the event's stream
 * details, shows live viewers, claps and hearts, pauses and stops, and ends on Thanks.
 */
public final class CameraActivity extends BaseActivity {
    /**
     * Static entry point for building this screen's intent; the extra keys it writes must match
     * the ones onCreate reads.
     */
    public static final Launcher Companion = new Launcher();

    private String eventId;
    private String shareUrl;
    private String commentsUrl;
    private String orientation;
    /**
     * Non-null only while a session exists. goLive refuses to start a second session, and
     * endBroadcast, or an idle status with an error, sets it back to null.
     */
    private BroadcastSession broadcast;
    /**
     * Set by the first stopEvent so that a repeat, such as a force-stop signal after the Stop
     * button, neither posts STOPPED again nor opens Thanks twice. It is never cleared, so this
     * screen instance stops only once.
     */
    private boolean stopping;

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Packs each argument as an extra under a fixed key; landscape stays a boolean here, and
         * onCreate turns it into an orientation name.
         */
        public final Intent createIntent(Activity activity, String contentId, String shareUrl, String title,
                                         String commentsUrl, boolean landscape, String eventId) {
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra("content_id", contentId);
            intent.putExtra("share_url", shareUrl);
            intent.putExtra("title", title);
            intent.putExtra("comments_url", commentsUrl);
            intent.putExtra("landscape", landscape);
            intent.putExtra("event_id", eventId);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        Intent intent = getIntent();
        eventId = intent.getStringExtra("event_id");
        shareUrl = intent.getStringExtra("share_url");
        commentsUrl = intent.getStringExtra("comments_url");
        // A missing landscape extra means portrait. The enum's string form is what loadLayout and
        // fetchPlayback receive later.
        orientation = (intent.getBooleanExtra("landscape", false)
                ? LiveEventStats.Orientation.LANDSCAPE : LiveEventStats.Orientation.PORTRAIT).toString();
        ((TextView) findViewById(R.id.tvTitle)).setText(intent.getStringExtra("title"));
        // Whatever ends this screen, Home restarts on this result.
        setResult(RESULT_OK);

        showCount(LiveEventStats.INSTANCE.getViewers(), R.id.tvViewers);
        showCount(LiveEventStats.INSTANCE.getClaps(), R.id.tvClaps);
        showCount(LiveEventStats.INSTANCE.getHearts(), R.id.tvHearts);
        // Only an explicit TRUE ends the event; null and false are ignored. The signal is reset
        // for this event before stopEvent runs, and stopEvent's own guard covers any repeat.
        LiveEventStats.INSTANCE.getMonitorStatus().observe(this, forceStop -> {
            if (Boolean.TRUE.equals(forceStop)) {
                LiveEventStats.INSTANCE.resetForceStop(eventId);
                stopEvent();
            }
        });
        // Without an event id nothing is observed, and goLive and postState also return early, so
        // the screen can only show counters, share and open comments.
        if (eventId != null) {
            LiveEventStats.INSTANCE.observeStats(eventId);
            LiveEventStats.INSTANCE.observeForceStop(eventId);
        }

        findViewById(R.id.btnGoLive).setOnClickListener(v -> goLive());
        findViewById(R.id.btnPause).setOnClickListener(v -> pauseEvent());
        findViewById(R.id.btnStop).setOnClickListener(v -> stopEvent());
        findViewById(R.id.btnShare).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, shareUrl);
            startActivity(Intent.createChooser(share, getString(R.string.share_using)));
        });
        findViewById(R.id.btnComments).setOnClickListener(v -> {
            Intent comments = new Intent(this, CommentsActivity.class);
            comments.putExtra("comments_url", commentsUrl);
            startActivity(comments);
        });
    }

    /**
     * Fills the label from the current value first, because observe delivers nothing until this
     * activity is started. getValue is null when no count has been posted yet, so formatCount may
     * receive null.
     */
    private void showCount(LiveData<Long> count, int viewId) {
        TextView view = findViewById(viewId);
        view.setText(AppEnvironment.Companion.formatCount(count.getValue()));
        count.observe(this, value -> view.setText(AppEnvironment.Companion.formatCount(value)));
    }

    /**
     * Activates the layout, fetches the stream details, then broadcasts behind the SDK's licence.
     */
    private void goLive() {
        // Taps without an event id, or while a session exists, do nothing.
        if (eventId == null || broadcast != null) {
            return;
        }
        showProgress();
        LayoutOrientationData layout = new LayoutOrientationData(eventId, AppEnvironment.getEnvironment());
        // The layout request carries the event id and the current environment. SUCCESS moves on to
        // the stream details, ERROR shows the generic message, and LOADING leaves the progress
        // showing.
        LayoutRepository.instance.loadLayout(orientation, layout).observe(this, layoutResult -> {
            if (layoutResult.getStatus() == Status.SUCCESS) {
                fetchStreamDetails();
            } else if (layoutResult.getStatus() == Status.ERROR) {
                showError(getString(R.string.something_went_wrong));
            }
        });
    }

    private void fetchStreamDetails() {
        PlaybackViewModel playbackViewModel = new ViewModelProvider(this).get(PlaybackViewModel.class);
        playbackViewModel.fetchPlayback(orientation).observe(this, (Resource<PlaybackBaseModel> playback) -> {
            // Only a success that has both data and a playback starts broadcasting. Every other
            // result except LOADING, including a success with no playback, shows the generic
            // message.
            if (playback.getStatus() == Status.SUCCESS && playback.getData() != null && playback.getData().getPlayback() != null) {
                startBroadcast(playback.getData().getPlayback());
            } else if (playback.getStatus() != Status.LOADING) {
                showError(getString(R.string.something_went_wrong));
            }
        });
    }

    private void startBroadcast(PlaybackModel playback) {
        // Without an SDK instance from App nothing is broadcast. The SDK's last error text is
        // shown when there is one, otherwise the generic message.
        if (App.companion.getWowzaGoCoder() == null) {
            WOWZError error = WowzaGoCoder.getLastError();
            showError(error != null ? error.getErrorDescription() : getString(R.string.something_went_wrong));
            return;
        }
        WOWZBroadcastConfig config = new WOWZBroadcastConfig();
        config.setHostAddress(playback.getHost());
        // The port arrives as text and must parse as a decimal int; otherwise parseInt throws
        // NumberFormatException before any session is created.
        config.setPortNumber(Integer.parseInt(playback.getPort()));
        config.setApplicationName(playback.getAppName());
        config.setStreamName(playback.getStreamName());
        config.setUsername(playback.getUsername());
        config.setPassword(playback.getPassword());
        // The session is stored before start, so from here on goLive refuses another tap. Status
        // changes come back through onBroadcastStatus.
        broadcast = new BroadcastSession(config, this::onBroadcastStatus);
        broadcast.start();
    }

    private void onBroadcastStatus(WOWZBroadcastStatus status) {
        ((TextView) findViewById(R.id.tvStatus)).setText(status.getState().toString());
        // Each status shows its state name. Reaching broadcasting hides progress, records
        // key_event_started and posts PUBLISH. An idle status with an error drops the session so
        // goLive can try again, then shows the error.
        if (status.isBroadcasting()) {
            hideProgress();
            UserPrefs.instance.putBoolean("key_event_started", true);
            postState("PUBLISH");
        } else if (status.isIdle() && status.getLastError() != null) {
            broadcast = null;
            showError(status.getLastError().getErrorDescription());
        }
    }

    /**
     * Ends the session but leaves stopping and key_event_started untouched. Because broadcast is
     * null again, goLive can later start a fresh session for the same event.
     */
    private void pauseEvent() {
        endBroadcast();
        postState("PAUSED");
    }

    /**
     * Ends the event once: STOPPED is sent, the started flag cleared, and Thanks shows the viewers.
     */
    private void stopEvent() {
        if (stopping) {
            return;
        }
        stopping = true;
        endBroadcast();
        postState("STOPPED");
        UserPrefs.instance.putBoolean("key_event_started", false);
        // Thanks gets the viewer count as it stands at this moment, formatted the same way as the
        // live label.
        ThanksActivity.navigator.navigate(this, AppEnvironment.Companion.formatCount(LiveEventStats.INSTANCE.getViewers().getValue()));
    }

    /**
     * Does nothing without a session, so pause and stop may run before going live; clearing the
     * field lets goLive start again after a pause.
     */
    private void endBroadcast() {
        if (broadcast != null) {
            broadcast.stop();
            broadcast = null;
        }
    }

    private void postState(String state) {
        if (eventId != null) {
            // The returned LiveData is observed but every value is ignored, so a failed state
            // update is never reported on this screen.
            new ViewModelProvider(this).get(EventStateViewModel.class).updateEventState(state, eventId).observe(this, result -> {
            });
        }
    }

    private void showError(String message) {
        // Every failure path ends here, so progress is always hidden before the message goes to
        // the status line and to a long toast.
        hideProgress();
        ((TextView) findViewById(R.id.tvStatus)).setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
