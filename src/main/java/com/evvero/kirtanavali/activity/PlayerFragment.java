/*
 * Drives the player screen for the item whose id arrives in the fragment arguments; that id is
 * handed to DBCommand.updatePlayingKirtan as soon as the fragment is created. Play, rewind and
 * next are forwarded to the hosting activity, which must implement MediaController. As a
 * MediaBufferProvider it supplies a buffering callback that refreshes the seek bar and the time
 * labels. As a MediaChangeListener it shows a progress dialog in loadBegin and clears it in
 * setCurrentItem. User seeks go back through the UserInterectionListener set on it. The bookmark
 * box and the download button read and write the current kirtan held by CurrentDataHolder. A
 * randomly chosen background image is zoomed and slid, and it is replaced each time its animation
 * ends.
 */
package com.evvero.kirtanavali.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.evvero.kirtanavali.CurrentDataHolder;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.db.DAOKirtan;
import com.evvero.kirtanavali.db.DBCommand;
import com.evvero.kirtanavali.db.DBUtil;
import com.evvero.kirtanavali.db.model.Download;
import com.evvero.kirtanavali.download.DownloadService;
import com.evvero.mediaplayer.MediaBufferProvider;
import com.evvero.mediaplayer.MediaChangeListener;
import com.evvero.mediaplayer.MediaController;
import com.evvero.mediaplayer.MusicItem;
import com.evvero.mediaplayer.UserInterectionListener;
import com.evvero.shunyalibrary.bitmap.BitmapUtils;
import com.evvero.shunyalibrary.ui.EvveroProgressDialog;
import com.evvero.shunyalibrary.ui.custom.CustomImageSwitcher;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PlayerFragment extends SherlockFragment implements
        View.OnClickListener, MediaBufferProvider, MediaChangeListener, ViewSwitcher.ViewFactory {

    private static final String TAG = PlayerFragment.class.getSimpleName();

    private TextView txtTrackLength;
    private TextView txtTrackCurrentPosition;
    private SeekBar seekBarAudioTrack;
    private CheckBox checkBoxBookMark;
    private CustomImageSwitcher backgroundImage;
    private ImageButton playButton;

    private EvveroProgressDialog progressDialog;

    private MediaController controller;

    /**
     * Pool of background drawables. initAnimation picks an index into this array at random, so the
     * array must not be empty.
     */
    private int[] drawableBackground;
    /**
     * Holds the index of the background currently shown, in the range 0 to
     * drawableBackground.length - 1.
     */
    private int countAnimation;
    /**
     * A single set reused for every background. Each startAnimation restarts it, and its end
     * listener drives the next image.
     */
    private AnimationSet animationSet;

    /**
     * Stays null until setUserInterectionListener is called. Seek forwarding and setCurrentItem do
     * nothing until then.
     */
    private UserInterectionListener mUpdater;
    private EasyTracker tracker;

    /**
     * The id is kept in the arguments bundle under "vato_id", which onCreate reads back. Fragment
     * arguments survive re-creation, unlike constructor parameters.
     */
    public static PlayerFragment newInstance(long id) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("vato_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        long id = bundle.getLong("vato_id");
        // Runs before any view exists. getActivity() is already attached by onCreate, which
        // updatePlayingKirtan needs as its context.
        updateKirtan(id);

        // for google Analytics
        tracker = EasyTracker.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_view, container, false);

        seekBarAudioTrack = (SeekBar) view.findViewById(R.id.seekBarAudioTrack);
        txtTrackLength = (TextView) view.findViewById(R.id.txtTrackLength);
        txtTrackCurrentPosition = (TextView) view
                .findViewById(R.id.txtTrackCurrentPosition);
        backgroundImage = (CustomImageSwitcher) view
                .findViewById(R.id.imgBackGround);

        view.findViewById(R.id.downloadButton).setOnClickListener(this);
        playButton = (ImageButton) view.findViewById(R.id.playButton);
        playButton.setOnClickListener(this);

        ImageButton rewindButton = (ImageButton) view
                .findViewById(R.id.rewindButton);
        rewindButton.setOnClickListener(this);

        ImageButton nextButton = (ImageButton) view.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        checkBoxBookMark = (CheckBox) view.findViewById(R.id.checkBookMark);
        checkBoxBookMark.setOnClickListener(onCheckedChangeListener);

        seekBarAudioTrack.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // The bookmark box starts from the stored flag only when an item is already loaded;
        // otherwise it keeps its layout default until setCurrentItem fills it.
        boolean checkLoad = CurrentDataHolder.getInstant().getKirtan() != null;

        if (checkLoad) {
            checkBoxBookMark.setChecked(CurrentDataHolder.getInstant()
                    .getKirtan().isBookmarked());
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails unless the hosting activity implements MediaController. Clicks on play,
        // rewind and next depend on this field.
        controller = (MediaController) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        drawableBackground = new int[] { R.drawable.file_2, R.drawable.file_3,
                R.drawable.file_5, R.drawable.file_4, R.drawable.file_6,
                R.drawable.file_7, R.drawable.file_8, R.drawable.file_9,
                R.drawable.file_10, R.drawable.file_11, R.drawable.file_12,
                R.drawable.file_13, R.drawable.file_15, R.drawable.file_16,
                R.drawable.file_17, R.drawable.file_18, R.drawable.file_20,
                R.drawable.file_21 };

        countAnimation = 0;
        // The switcher builds its ImageViews through makeView, so the factory must be set before
        // the first setImageBitmap.
        backgroundImage.setFactory(this);
        // Passing false lets each child animation keep its own interpolator instead of sharing the
        // set's.
        animationSet = new AnimationSet(false);
        animationSet.setAnimationListener(tAnimationListener);
        // The animation set is filled here, before initAnimation first starts it.
        createAnimation();

        Animation in = AnimationUtils.loadAnimation(getActivity(),
                android.R.anim.fade_in);
        // The new image fades in over one second while the old one fades out in half a second.
        in.setDuration(1000);

        Animation out = AnimationUtils.loadAnimation(getActivity(),
                android.R.anim.fade_out);
        out.setFillBefore(true);
        out.setDuration(500);

        backgroundImage.setInAnimation(in);
        backgroundImage.setOutAnimation(out);

        try {
            initAnimation();
        } catch (OutOfMemoryError e) {

            e.printStackTrace();
        }

    }

    /**
     * Builds the image's motion: a zoom, a slide up, a slide back down and a zoom out, all inside
     * one set. The slide distance is point.y - 1.3 * point.y, which is -0.3 of the screen height;
     * on a 1000 px tall screen that is -300 px. The upward slide starts at 12 s and runs 20 s. The
     * reverse slide of +300 px starts at 32 s, exactly when the first slide ends, and also runs 20
     * s. The two offsets cancel, so the image is back where it started by 52 s.
     */
    private void createAnimation() {
        Animation zoomAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_photo_login);
        // Initialize an object of point class....
        Point point = new Point();

        // get height of the screen
        point.y = getActivity().getWindowManager().getDefaultDisplay()
                .getHeight();

        // Slide to Top Animation
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                0,
                0,
                point.y - point.y * 1.3F);

        // 20 seconds
        translateAnimation.setDuration(20000);
        // 12 seconds to delay
        translateAnimation.setStartOffset(12000);

        // Slide back down Animation
        TranslateAnimation rtranslateAnimation = new TranslateAnimation(0, 0,
                0, -(point.y - point.y * 1.3F));
        rtranslateAnimation.setDuration(20000);
        rtranslateAnimation.setStartOffset(32000);

        Animation zoomOutAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.zoom_out_photo);

        animationSet.addAnimation(zoomAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(rtranslateAnimation);
        animationSet.addAnimation(zoomOutAnimation);
    }

    Animation.AnimationListener tAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Guarded like the first call in onViewCreated, so the background only stays as it is.
            try {
                initAnimation();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    };

    private void initAnimation() {
        Random random = new Random();
        // nextInt gives 0 to 17 for the 18 entries, and the same image can be picked twice in a
        // row.
        countAnimation = random.nextInt(drawableBackground.length);
        Point point = new Point();
        point.y = getActivity().getWindowManager().getDefaultDisplay()
                .getHeight();
        point.x = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        // Requests a bitmap 1.4 times the screen size in each direction, for example 1008 x 1792
        // on a 720 x 1280 screen, so the image stays larger than the screen while it is zoomed and
        // shifted.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(
                getActivity().getResources(),
                drawableBackground[countAnimation], (int) (point.x * 1.40),
                (int) (point.y * 1.40));
        backgroundImage.setImageBitmap(bitmap);
        // Starting the set here, with tAnimationListener attached, forms a loop: its end calls
        // initAnimation again with a new random image. If decoding throws OutOfMemoryError before
        // this line, the loop stops.
        backgroundImage.startAnimation(animationSet);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.playButton:
            // The play button's selected state is flipped locally before the controller acts, so
            // the icon changes at once. The buffering callback and setCurrentItem later set it to
            // selected again.
            playButton.setSelected(!v.isSelected());
            controller.onClickToggelPlayBack();
            break;
        case R.id.rewindButton:
            controller.onClickRewind();
            break;
        case R.id.nextButton:
            controller.onClickNext();
            break;
        case R.id.downloadButton:
            // The click is counted before the null check, so download presses are tracked even
            // when no item is loaded.
            tracker.send(MapBuilder.createEvent("ui_action", // category
                    "button_press", // action
                    "click_download", // label
                    null) // value
                    .build());
            if (CurrentDataHolder.getInstant().getKirtan() == null) {
                break;
            }
            if (!CurrentDataHolder.getInstant().getKirtan().isDownloded()) {
                SQLiteDatabase db = DBUtil
                        .getWritableDatabase(getActivity());
                // Queues the current item in the Downloads table with its id, title and playable
                // URI. The database is closed before the service is started.
                db.insert(
                        "Downloads",
                        null,
                        new Download(
                                CurrentDataHolder.getInstant()
                                        .getKirtan().getId(),
                                CurrentDataHolder.getInstant()
                                        .getKirtan().getTitle(),
                                CurrentDataHolder.getInstant()
                                        .getKirtan().getPlayableUri())
                                .getContentValues());
                db.close();
                Intent service = new Intent(
                        DownloadService.ACTION_DOWNLOAD);
                // Setting the package restricts the action intent to this app's own service.
                service.setPackage(getActivity().getPackageName());
                getActivity().startService(service);
            } else {
                Toast.makeText(getActivity(),
                        "File is already downloaded", Toast.LENGTH_LONG)
                        .show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Each call returns a new listener. Views are touched only while the fragment is added, its
     * seek bar exists and the player is playing. The updates are posted to the UI thread.
     */
    @Override
    public MediaPlayer.OnBufferingUpdateListener getUpdateListener() {
        return new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(final MediaPlayer mPlayer,
                    int percent) {
                if (isAdded() && seekBarAudioTrack != null) {
                    if (mPlayer.isPlaying()) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!playButton.isSelected()) {
                                    playButton.setSelected(true);
                                }
                                final int trackLength = mPlayer.getDuration();
                                int trackCurrentPosition = mPlayer
                                        .getCurrentPosition();
                                // Both max and progress are in milliseconds, so a seek bar value
                                // is itself a playback position in milliseconds.
                                seekBarAudioTrack.setMax(trackLength);
                                seekBarAudioTrack
                                        .setProgress(trackCurrentPosition);

                                // Formats as minutes and remaining seconds. For example, 185000 ms
                                // gives 3 minutes, and 185 - 180 = 5 seconds, so the text is
                                // "03:05". Minutes are not wrapped at 60, so 3725000 ms shows as
                                // "62:05".
                                String d = String
                                        .format(Locale.ENGLISH,
                                                "%02d:%02d",
                                                TimeUnit.MILLISECONDS
                                                        .toMinutes(trackLength),
                                                TimeUnit.MILLISECONDS
                                                        .toSeconds(trackLength)
                                                        - TimeUnit.MINUTES
                                                                .toSeconds(TimeUnit.MILLISECONDS
                                                                        .toMinutes(trackLength)));

                                String p = String
                                        .format(Locale.ENGLISH,
                                                "%02d:%02d",
                                                TimeUnit.MILLISECONDS
                                                        .toMinutes(trackCurrentPosition),
                                                TimeUnit.MILLISECONDS
                                                        .toSeconds(trackCurrentPosition)
                                                        - TimeUnit.MINUTES
                                                                .toSeconds(TimeUnit.MILLISECONDS
                                                                        .toMinutes(trackCurrentPosition)));
                                txtTrackLength.setText(d);
                                txtTrackCurrentPosition.setText(p);

                            }
                        });
                    }
                }
            }
        };
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            if (!isDetached()) {
                // The fromUser check keeps the setProgress calls from the buffering callback from
                // being sent back as seeks. Only drags by the user reach mUpdater.
                if (fromUser && mUpdater != null) {
                    // for google Analytics
                    tracker.send(MapBuilder.createEvent("ui_action", // category
                            "button_press", // action
                            "on_seek_changed", // label
                            null) // value
                            .build());

                    mUpdater.onSeekbarValueChanged(progress);
                }

            }
        }
    };

    @Override
    public void setUserInterectionListener(UserInterectionListener updater) {
        mUpdater = updater;
    }

    private View.OnClickListener onCheckedChangeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // for google Analytics
            tracker.send(MapBuilder.createEvent("ui_action", // category
                    "button_press", // action
                    "click_bookmark", // label
                    null) // value
                    .build());
            // A CheckBox flips its own state before its click listener runs, so isChecked is the
            // state the user just chose.
            boolean isChecked = checkBoxBookMark.isChecked();
            // With no kirtan loaded there is nothing to bookmark, so the box is set back.
            if (CurrentDataHolder.getInstant().getKirtan() == null) {
                checkBoxBookMark.setChecked(!isChecked);
                return;
            }

            // Unchecking clears the bookmark in storage: bookmark_indi becomes empty and
            // bookmarked becomes the string "false". Checking goes through insetIntoDatabase,
            // which writes "true".
            if (!isChecked) {
                SQLiteDatabase db = DBUtil
                        .getWritableDatabase(getActivity());
                ContentValues cv = new ContentValues();
                cv.put("bookmark_indi", "");
                cv.put("bookmarked", Boolean.toString(false));
                new DAOKirtan(db).update(cv, CurrentDataHolder
                        .getInstant().getKirtan().getId());
                db.close();
            } else {
                insetIntoDatabase("");
            }

        }

        // Marks the current item as bookmarked, storing the flag as the text "true" together with
        // the given bookmark_indi value. The caller must have checked that a kirtan is loaded,
        // because getKirtan() is dereferenced here.
        private void insetIntoDatabase(String bookmarkIndi) {
            SQLiteDatabase db = DBUtil
                    .getWritableDatabase(getActivity());
            ContentValues cv = new ContentValues();
            cv.put("bookmark_indi", bookmarkIndi);
            cv.put("bookmarked", Boolean.toString(true));
            new DAOKirtan(db).update(cv, CurrentDataHolder
                    .getInstant().getKirtan().getId());
            db.close();
        }

    };

    @Override
    public void setCurrentItem(MusicItem musicItem) {
        Log.i(TAG, "I have bee Called setCurrentItem" + PlayerFragment.this.toString());
        // Does nothing when the fragment is not added or no UserInterectionListener has been set
        // yet. In that case the dialog from loadBegin also stays up.
        if (isAdded() && mUpdater != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if(getActivity() != null){
                getActivity().setTitle(musicItem.getItemTitle());
            }
            if (seekBarAudioTrack != null) {
                // The maximum comes from mUpdater, which the buffering callback later replaces
                // with the player's duration in milliseconds.
                seekBarAudioTrack.setMax(mUpdater.getMax());

            }
            boolean checkLoad = CurrentDataHolder.getInstant().getKirtan() != null;

            // Refreshes the bookmark box for the new item, so it does not keep the state of the
            // previous one.
            if (checkLoad) {
                checkBoxBookMark.setChecked(CurrentDataHolder.getInstant()
                        .getKirtan().isBookmarked());
            }
            
            if (playButton != null) {
                playButton.setSelected(true);
            }
        }

    }

    @Override
    public void loadBegin(MusicItem musicItem) {
        if (isAdded()) {
            // The dialog is stored so that setCurrentItem can dismiss it once the item is ready.
            // The " (loading)" suffix in the title is likewise replaced there.
            progressDialog = EvveroProgressDialog.show(getActivity(), "");
            if(getActivity() != null){
                getActivity().setTitle(musicItem.getItemTitle() + " (loading)");
            }
            Log.i(TAG, "I have bee Called loadBegin" + PlayerFragment.this.toString());
        }
    }

    private void updateKirtan(long id) {
        DBCommand.updatePlayingKirtan(getActivity(), id);
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

}
