/*
 * Home screen for a creator: it shows the current event, lets the creator pick portrait or
 * landscape, and starts the camera broadcast. The view model's user-data LiveData drives the
 * screen: data present binds the event and records shareUrl, LOADING shows progress, and anything
 * else shows the no-events state. Shared state ties the handlers together: landscape is set by
 * bindEvent and the toggle and is read by onCtaClick, shareUrl is read at click time by the share
 * buttons, and viewCache serves every view lookup. A network listener runs between onResume and
 * onPause and updates the signal icon, and any result from the camera screen restarts this
 * activity.
 */
package com.zalmevex.xstream.creator.live.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.ViewIds;
import com.zalmevex.xstream.creator.gocoder.activities.CameraActivity;
import com.zalmevex.xstream.creator.callback.UrlCallback;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.entity.ContentEntity;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.Status;
import com.zalmevex.xstream.creator.stats.ConfigValues;
import com.zalmevex.xstream.creator.stats.FeatureFlag;
import com.zalmevex.xstream.creator.stats.LiveEventStats;
import com.zalmevex.xstream.creator.config.AppEnvironment;
import com.zalmevex.xstream.creator.config.DeviceHeader;
import com.zalmevex.xstream.creator.config.NetworkStateListener;
import com.zalmevex.xstream.creator.config.Throttle;
import com.zalmevex.xstream.creator.viewmodel.HomeViewModel;
import com.zalmevex.xstream.creator.live.widgets.MyConstraintLayout;
import com.zalmevex.xstream.creator.live.widgets.MyImageView;
import com.zalmevex.xstream.creator.live.widgets.MyLinearLayout;
import com.zalmevex.xstream.creator.live.widgets.MyTextView;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class HomeActivity extends BaseActivity {
    /**
     * Orientation passed to the camera screen; false (portrait) until bindEvent finds a saved
     * landscape choice or the toggle flips it.
     */
    private boolean landscape;
    /**
     * Null until the first resource with data arrives, so a share click before that puts a null
     * text extra.
     */
    private String shareUrl;
    public static final Launcher Companion = new Launcher();
    /**
     * Shared by the comments button, keyed by its view id, and by broadcast start, keyed by
     * "start_event", so each key is throttled separately.
     */
    private final Throttle clickThrottle = new Throttle();

    /**
     * Both lazies build their object on the first getValue call, through the factory classes at
     * the end of this class.
     */
    private final Lazy networkChangeListener = LazyKt.lazy(new NetworkMonitorFactory());
    private final Lazy homeViewModel = LazyKt.lazy(new HomeViewModelFactory());
    /**
     * Map from view id to the view found for it, created on first lookup.
     */
    private HashMap viewCache;


    /**
     * Given to the NetworkStateListener; the label is shown as text and also picks the icon:
     * DISCONNECTED gives no signal, DETECTING and POOR give low, MODERATE and GOOD give medium,
     * EXCELLENT gives good, and any other label leaves the icon unchanged.
     */
    private UrlCallback signalListener = new UrlCallback() {
        @Override
        public void onUrlSelected(String quality) {
            MyTextView myTextView = (MyTextView) findCachedView(ViewIds.netValue);

        if (myTextView!=null)
            myTextView.setText(quality);

            // Needed because a switch on a null String throws a NullPointerException.
            if (quality != null) {

                switch (quality) {
                    case "DISCONNECTED":
                        ((ImageView) findCachedView(ViewIds.imgSignal)).setImageDrawable(getDrawable(R.drawable.ic_no_signal));
                        break;
                    case "DETECTING":
                        ((ImageView) findCachedView(ViewIds.imgSignal)).setImageDrawable(getDrawable(R.drawable.ic_signal_low));
                        break;
                    case "MODERATE":
                        ((ImageView) findCachedView(ViewIds.imgSignal)).setImageDrawable(getDrawable(R.drawable.ic_signal_medium));
                        break;
                    case "EXCELLENT":
                        ((ImageView) findCachedView(ViewIds.imgSignal)).setImageDrawable(getDrawable(R.drawable.ic_signal_good));
                        break;
                    case "GOOD":
                        ((ImageView) findCachedView(ViewIds.imgSignal)).setImageDrawable(getDrawable(R.drawable.ic_signal_medium));
                        break;
                    case "POOR":
                        ((ImageView) findCachedView(ViewIds.imgSignal)).setImageDrawable(getDrawable(R.drawable.ic_signal_low));
                }
            }
        }


    };

/**
 * Marks the first view as selected (gray_7 background, white bold text) and the second as
 * unselected (transparent, gray_6, normal), so both halves of the toggle are always restyled
 * together.
 */
private void selectToggle(TextView textView1, TextView textView2) {
    textView1.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_7));
    textView1.setTextColor(ContextCompat.getColor(this, R.color.white));
    textView1.setTypeface(null, Typeface.BOLD);
    textView2.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
    textView2.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
    textView2.setTypeface(null, Typeface.NORMAL);
}

/**
 * Private constructor, so Companion is the only instance; launch finishes the calling activity, so
 * Back does not return to it.
 */
public static final class Launcher {
    private Launcher() {
    }

    public final void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}

/**
 * Restarts on every result, whatever the request or result code, so the screen is rebuilt after
 * the camera screen (request code 10) closes.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    restartActivity();

}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before setupShareButtons and any findCachedView call, or the lookups
    // find no views.
    setContentView(R.layout.activity_home);
    setupShareButtons();

    MyLinearLayout ctaButton = (MyLinearLayout) findCachedView(ViewIds.cta);

    if (ctaButton!=null)
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onCtaClick();
            }
        });

    // Progress stays up until the observer gets data or a non-LOADING resource.
    showProgress();
    // Data takes priority over status, so a resource that carries data is bound even while its
    // status is still LOADING.
    getHomeViewModel().getUserData().observe(this, new Observer<Resource<ContentEntity>>() {
        @Override
        public final void onChanged(Resource<ContentEntity> resource) {
            ContentEntity data = resource != null ? resource.getData() : null;
            if (data != null) {
                hideProgress();
                HomeActivity.this.bindEvent(data);
                HomeActivity.this.shareUrl = data.getShareUrl();
            } else if (resource.getStatus().equals(Status.LOADING)) {
                showProgress();
            } else {
                resource.getError();
                hideProgress();
                HomeActivity.this.showNoEvents();
            }
        }
    });

    MyConstraintLayout myConstraintLayout = (MyConstraintLayout) findCachedView(ViewIds.llLogout);

        // Only asks the view model to log out; navigation happens in the loggedOut observer below.
        myConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getHomeViewModel().logout(getApplicationContext());
            }
        });

    // Any emitted value, true or false, opens the splash screen; NEW_TASK with CLEAR_TASK also
    // removes this activity from the stack.
    getHomeViewModel().getLoggedOut().observe(this, new Observer<Boolean>() {
        @Override
        public final void onChanged(Boolean loggedOut) {
            Intent intent = new Intent(HomeActivity.this, SplashActivity.class);
            // new task, clearing the existing one
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            HomeActivity.this.startActivity(intent);
        }
    });
    // When the flag is false the container keeps whatever visibility the layout gives it.
    if (ConfigValues.INSTANCE.readBoolean(FeatureFlag.DEFAULT_ENABLE_COMMENTS)) {

        MyConstraintLayout commentsContainer = (MyConstraintLayout) findCachedView(ViewIds.comments_container);
        commentsContainer.setVisibility(View.VISIBLE);
    }



    // Release builds hide the version tag; other builds fill the version_name format with the
    // version name and code.
    if (AppEnvironment.Companion.isReleaseEnvironment()){
        MyTextView myTextView = (MyTextView) findCachedView(ViewIds.version_tag);

        myTextView.setVisibility(View.GONE);
    }
    else {

        MyTextView versionNameTv = (MyTextView) findCachedView(ViewIds.version_tag);

        versionNameTv.setText(String.format(getString(R.string.version_name), AppEnvironment.Companion.getVersionName(), AppEnvironment.Companion.getVersionCode()));
        versionNameTv.setVisibility(View.VISIBLE);
    }
}

/**
 * Every listener reads shareUrl when clicked, not when set up, so it always uses the latest
 * event's link. The generic button opens a chooser, and each app button targets one package
 * through buildShareIntent.
 */
private final void setupShareButtons() {
        ImageView shareButton = (ImageView) findCachedView(ViewIds.imgShare);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
            }
        });

        ImageView facebookButton = (ImageView) findCachedView(ViewIds.imgFacebook);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(getHomeViewModel().buildShareIntent(HomeActivity.this, shareUrl, "com.facebook.katana"));
            }
        });
    MyImageView instagramButton = (MyImageView) findCachedView(ViewIds.imgInsta);

        instagramButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            startActivity(getHomeViewModel().buildShareIntent(HomeActivity.this, shareUrl, "com.instagram.android"));
        }
    });
        ImageView twitterButton = (ImageView) findCachedView(ViewIds.imgTwitter);

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(getHomeViewModel().buildShareIntent(HomeActivity.this, shareUrl, "com.twitter.android"));
            }
        });
        // Each app button is shown only if its package is installed; this is checked once in
        // onCreate, so an app installed while the screen is open appears only after the activity
        // is recreated.
        facebookButton.setVisibility(getHomeViewModel().isAppInstalled(getApplicationContext(), "com.facebook.katana") ? View.VISIBLE : View.GONE);
        instagramButton.setVisibility(getHomeViewModel().isAppInstalled(getApplicationContext(), "com.instagram.android") ? View.VISIBLE : View.GONE);
        twitterButton.setVisibility(getHomeViewModel().isAppInstalled(getApplicationContext(), "com.twitter.android") ? View.VISIBLE : View.GONE);


    }

    private final HomeViewModel getHomeViewModel() {
        return (HomeViewModel) this.homeViewModel.getValue();
    }

    private final NetworkStateListener getNetworkChangeListener() {
        return (NetworkStateListener) this.networkChangeListener.getValue();
    }

    /**
     * Without a network connection only a toast is shown. With one, PAUSED, READY and PUBLISH
     * start the broadcast with the current landscape value, while STOPPED, any other status, a
     * null status or missing data do nothing.
     */
    private final void onCtaClick() {
        if (DeviceHeader.INSTANCE.isNetworkConnected()) {
            ContentEntity data;
            Resource<ContentEntity> resource = getHomeViewModel().getUserData().getValue();
            String eventStatus = (resource == null || (data = resource.getData()) == null) ? null : data.getEventStatus();
            if (eventStatus != null) {
                switch (eventStatus) {
                    case "PAUSED":
                        startBroadcast(this.landscape);
                        return;
                    case "STOPPED":
                        return;
                    case "READY":
                        startBroadcast(this.landscape);
                        return;
                    case "PUBLISH":
                        startBroadcast(this.landscape);
                        return;
                    default:
                        return;
                }
            }
            return;
        }
        Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
    }

    private final boolean isLandscape() {
        // Only the exact LANDSCAPE enum name counts as landscape; any other stored value is
        // treated as portrait.
        return UserPrefs.instance.getString("layout_orientation").equals(LiveEventStats.Orientation.LANDSCAPE.toString());
    }

    /**
     * Relaunches with the same intent and finishes this instance; the zero transition ids remove
     * the animation, so the restart looks like an in-place refresh.
     */
    private final void restartActivity() {
        startActivity(getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Without event data, the name and image come from the profile values saved in UserPrefs. The
     * event-only views and the CTA are hidden, and the error message is shown instead.
     */
    private final void showNoEvents() {
        MyTextView myTextView = (MyTextView) findCachedView(ViewIds.name);

            myTextView.setText(UserPrefs.instance.getString("pref_key_name"));

        Glide.with(this).load(UserPrefs.instance.getString("pref_key_image")).placeholder(R.drawable.ic_profile_placeholder).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into((MyImageView) findCachedView(ViewIds.image));

        MyLinearLayout cta = (MyLinearLayout) findCachedView(ViewIds.cta);

            cta.setVisibility(View.GONE);

        TextView orientation_txt = (TextView) findCachedView(ViewIds.orientation_txt);

            orientation_txt.setVisibility(View.GONE);

        MyConstraintLayout orientation_toggle = (MyConstraintLayout) findCachedView(ViewIds.orientation_toggle);

            orientation_toggle.setVisibility(View.GONE);

        MyTextView titleTv = (MyTextView) findCachedView(ViewIds.eventTitle);

            titleTv.setVisibility(View.GONE);

        MyTextView dateTv = (MyTextView) findCachedView(ViewIds.dateTime);

            dateTv.setVisibility(View.GONE);

        MyTextView errorMsg = (MyTextView) findCachedView(ViewIds.errorMsg);

            errorMsg.setVisibility(View.VISIBLE);

            errorMsg.setText(getString(R.string.no_events_found));


    }

    /**
     * Builds a new formatter for each call with the default locale, and returns null if formatting
     * throws.
     */
    public final String formatDate(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            return simpleDateFormat.format(date);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Checks the cache first and falls back to findViewById, caching the result. A stored null is
     * looked up again each time, because get returns null for it as well.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening while the screen is in the background; onResume starts it again, so the
        // calls stay paired.
        getNetworkChangeListener().stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getNetworkChangeListener().startListening();
    }

    /**
     * Any launch failure, such as a share target with no app to handle it, becomes a toast instead
     * of a crash; this covers every startActivity call made from this class.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception unused) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same protection for the camera launch in startBroadcast.
     */
    @Override
    public void startActivityForResult(Intent intent, int i) {
        try {
            super.startActivityForResult(intent, i);
        } catch (Exception unused) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * wasLandscape holds the previous state. If the screen was landscape, it switches to portrait, and the
     * reverse. The new choice is saved so that isLandscape restores it on the next bind.
     */
    public final void onOrientationToggleClick(View view) {
        String orientation;
        MyTextView portrait_button = (MyTextView) findCachedView(ViewIds.portrait_button);
        MyTextView landscape_button = (MyTextView) findCachedView(ViewIds.landscape_button);

        // The field is flipped before the views are styled, so a CTA click right after the toggle
        // already uses the new orientation.
        boolean wasLandscape = this.landscape;
        this.landscape = !wasLandscape;
        if (wasLandscape) {
            selectToggle(portrait_button, landscape_button);
            orientation = LiveEventStats.Orientation.PORTRAIT.toString();
        } else {
            selectToggle(landscape_button, portrait_button);
            orientation = LiveEventStats.Orientation.LANDSCAPE.toString();
        }

        saveOrientation(orientation);
    }

    /**
     * Clicks are throttled per view id. When no data has arrived yet, the comments screen still
     * opens, with a null comments_url extra.
     */
    public final void viewCommentsClick(View view) {

        // mask 2: the interval argument takes its default value
        if (!Throttle.tryAcquireWithDefaults(this.clickThrottle, Integer.valueOf(view.getId()), 0L, 2, null)) {
            return;
        }
        Intent intent = new Intent(this, CommentsActivity.class);
        String commentsUrl = null;
        ContentEntity data;
        Resource<ContentEntity> resource = getHomeViewModel().getUserData().getValue();

        if (resource != null && (data = resource.getData()) != null) {
            commentsUrl = data.getCommentsUrl();
        }
            intent.putExtra("comments_url", commentsUrl);
            startActivity(intent);
    }


    /**
     * Shows the event views, hides the error, and resets the CTA to red with white text on every
     * bind, so the gray STOPPED style from an earlier bind is cleared before the status is
     * applied.
     */
    private final void bindEvent(ContentEntity data) {

        TextView orientation_txt = (TextView) findCachedView(ViewIds.orientation_txt);

        orientation_txt.setVisibility(View.VISIBLE);

        MyConstraintLayout orientation_toggle = (MyConstraintLayout) findCachedView(ViewIds.orientation_toggle);

        orientation_toggle.setVisibility(View.VISIBLE);

        MyTextView errorMsg = (MyTextView) findCachedView(ViewIds.errorMsg);

            errorMsg.setVisibility(View.GONE);

        MyLinearLayout cta = (MyLinearLayout) findCachedView(ViewIds.cta);

            cta.setVisibility(View.VISIBLE);

            cta.setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.color_accent_red)));

        MyTextView ctaText = (MyTextView) findCachedView(ViewIds.cta_txt);

            ctaText.setTextColor(ContextCompat.getColor(this, R.color.white));

        // PAUSED and PUBLISH show "rejoin" if the key_event_started pref is true, and "broadcast"
        // otherwise. STOPPED greys out the CTA and shows "event over", and READY shows
        // "broadcast". Any other status keeps the CTA's current text.
        String eventStatus = data.getEventStatus();
        if (eventStatus != null) {
            switch (eventStatus) {
                case "PAUSED":
                        if (UserPrefs.instance.getBoolean("key_event_started")) {


                            ctaText.setText(getString(R.string.rejoin_event));
                            break;
                        } else {
                            ctaText.setText(getString(R.string.broadcast));
                            break;
                        }
                case "STOPPED":
                        cta.setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.disable_back)));
                        ctaText.setTextColor(ContextCompat.getColor(this, R.color.disbaled));
                        ctaText.setText(getString(R.string.event_over));
                        break;
                case "READY":
                        ctaText.setText(getString(R.string.broadcast));
                        break;
                case "PUBLISH":
                        if (UserPrefs.instance.getBoolean("key_event_started")) {
                            ctaText.setText(getString(R.string.rejoin_event));
                            break;
                        } else {

                            ctaText.setText(getString(R.string.broadcast));
                            break;
                        }
                default:
                    break;
            }
        }
        MyTextView title = (MyTextView) findCachedView(ViewIds.eventTitle);

            title.setText(data.getTitle());

            title.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        // A missing timestamp falls back to 0 milliseconds, the Unix epoch.
        Date date = new Date(data.getEventTimestamp() != null ? data.getEventTimestamp().longValue() : 0);
        // Day, full month name and four-digit year, separated by two spaces.
        String day = formatDate(date, "dd  MMMM  yyyy");
        // End is the start plus the duration in minutes times 60,000 ms; for example, a start of
        // 1,000,000 and a duration of 90 give 1,000,000 + 5,400,000 = 6,400,000. The duration
        // product is computed in int before it is added to the long.
        long endMillis = (data.getEventTimestamp() != null ? data.getEventTimestamp().longValue() : 0) + (data.getDuration() != null ? data.getDuration().intValue() : 0) * 60 * 1000;
        // hh gives hours 01 to 12. A start at 18:30 with 90 minutes renders as "06:30 PM — 08:00
        // PM", and noon shows as 12:00 PM.
        String startTime = formatDate(new Date(data.getEventTimestamp() != null ? data.getEventTimestamp().longValue() : 0), "hh:mm a");
        String endTime = formatDate(new Date(endMillis), "hh:mm a");
        // The text takes the form "day  •  start — end", with a bullet and an em dash between the
        // parts.
        sb.append(day);
        sb.append("  \u2022  ");
        sb.append(startTime);
        sb.append(" \u2014 ");
        sb.append(endTime);
        MyTextView dateTime_tv = (MyTextView) findCachedView(ViewIds.dateTime);

                dateTime_tv.setText(sb.toString());

            dateTime_tv.setVisibility(View.VISIBLE);

        TextView placeTv = (MyTextView) findCachedView(ViewIds.place);

            // The place view is always hidden, whatever the event data holds.
            placeTv.setVisibility(View.GONE);

        String description = data.getDescription();

        // Null and zero-length descriptions count as empty; a blank string of spaces does not.
        boolean isEmpty = (description == null || description.length() == 0);

        TextView desc = (MyTextView) findCachedView(ViewIds.desc);

        // The non-empty branch sets only the text and leaves visibility as it is.
        if(isEmpty) {
                desc.setVisibility(View.GONE);
            }
            else {
                desc.setText(data.getDescription());
            }
        MyTextView name = (MyTextView) findCachedView(ViewIds.name);

            name.setText(data.getArtistName());
        Glide.with(this).load(data.getProfileImage()).placeholder(R.drawable.ic_profile_placeholder).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into((MyImageView) findCachedView(ViewIds.image));
        // The saved choice is only applied when it is landscape; otherwise the field and the
        // toggle styling stay as they are.
        if (isLandscape()) {
            this.landscape = true;
            MyTextView landscapeButton = (MyTextView) findCachedView(ViewIds.landscape_button);
            MyTextView portraitButton = (MyTextView) findCachedView(ViewIds.portrait_button);

            selectToggle(landscapeButton,portraitButton);
        }
    }

    private final void saveOrientation(String orientation) {
        // Written under the same key that isLandscape reads, so the choice lasts across binds and
        // restarts.
        UserPrefs.instance.putString("layout_orientation", orientation);
    }

    /**
     * Throttled under one fixed key, so repeated CTA taps start at most one camera launch per
     * throttle interval.
     */
    private final void startBroadcast(boolean landscape) {
        // mask 2: the interval argument takes its default value
        if (!Throttle.tryAcquireWithDefaults(this.clickThrottle, "start_event", 0L, 2, null)) {
            return;
        }
        ContentEntity data;
        ContentEntity data2;
        ContentEntity data3;
        ContentEntity data4;
        ContentEntity data5;
        Resource<ContentEntity> resource = getHomeViewModel().getUserData().getValue();
        String eventId = null;
        // Each field is read from the current LiveData value and is null when there is no resource
        // or no data.
        String contentId = (resource == null || (data = resource.getData()) == null) ? null : data.getContentId();
        Resource<ContentEntity> resource2 = getHomeViewModel().getUserData().getValue();
        String eventShareUrl = (resource2 == null || (data2 = resource2.getData()) == null) ? null : data2.getShareUrl();
        Resource<ContentEntity> resource3 = getHomeViewModel().getUserData().getValue();
        String title = (resource3 == null || (data3 = resource3.getData()) == null) ? null : data3.getTitle();
        Resource<ContentEntity> resource4 = getHomeViewModel().getUserData().getValue();
        String commentsUrl = (resource4 == null || (data4 = resource4.getData()) == null) ? null : data4.getCommentsUrl();
        Resource<ContentEntity> resource5 = getHomeViewModel().getUserData().getValue();
        if (!(resource5 == null || (data5 = resource5.getData()) == null)) {
            eventId = data5.getEventId();
        }
        // Request code 10; when the camera screen returns, onActivityResult restarts this
        // activity.
        startActivityForResult(CameraActivity.Companion.createIntent(this, contentId, eventShareUrl, title, commentsUrl, landscape, eventId), 10);
    }

    private final class HomeViewModelFactory implements Function0<HomeViewModel> {
        @Override
        public final HomeViewModel invoke() {
            // ViewModelProvider scoped to this activity gives the same HomeViewModel across
            // configuration changes.
            return new ViewModelProvider(HomeActivity.this).get(HomeViewModel.class);
        }
    }

    private final class NetworkMonitorFactory implements Function0<NetworkStateListener> {
        @Override
        public final NetworkStateListener invoke() {
            // Wires signalListener in, so quality updates from this listener reach the signal text
            // and icon.
            return new NetworkStateListener(HomeActivity.this, signalListener);
        }
    }
}
