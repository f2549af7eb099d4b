/*
 * A list adapter in which tapping a row's button streams that row's sample from a fixed host plus
 * its sample path. getView binds the texts and then initPlayer, which picks the button icon and
 * installs the click listener. A tap first stops any other playing row. It then either starts
 * playback (a new player is prepared on a background thread, a Timer posts progress to the UI
 * every 100 ms, and a completion listener resets the row) or stops the current one. isPlay,
 * isFiring, the timer and the player are shared by all rows. stopMedia and pauseMedia let the
 * owner halt playback from outside.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.bean.SoundDemo;
import com.lanrerio.tiansheng.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sample list with a play/pause button and a progress bar per row. One shared MediaPlayer plays at
 * most one sample at a time; playingPosition holds the playing position, and thisPosition holds
 * the last tapped row.
 */
public class SoundDemoAdapter extends BaseAdapter {

    private List<SoundDemo> list;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The value -1 means no row has been tapped yet, so every row starts with the play icon.
     */
    public int thisPosition = -1;
    /**
     * A player exists from construction. The tap that starts playback releases it and creates a
     * new one, and stopMedia sets the field to null.
     */
    public MediaPlayer mMediaPlayer = new MediaPlayer();
    private ListView mListView;
    /**
     * Set to true when the next tap should start playback. It becomes false once a sample starts
     * and true again on stop, completion or switching rows.
     */
    public boolean isPlay = true;
    /**
     * Gates the progress updates that run on the UI thread: they apply only while this is true.
     */
    public boolean isFiring = false;
    // 当前正在播放的位置
    public List<Integer> playingPosition = new ArrayList<>();
    /**
     * Null whenever no progress updates are scheduled. Each stop path cancels the timer and sets
     * this to null.
     */
    private Timer timer;
    private Handler handler;

    public SoundDemoAdapter(Context mContext, List<SoundDemo> list, ListView listView) {
        this.mContext = mContext;
        this.list = list;
        mListView = listView;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SoundDemo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Held in a final variable so the click listener and the timer tasks capture the adapter
        // position bound to this row.
        final int sign = position;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sound, parent, false);
            mHolder = new ViewHolder(convertView);
            // The seek bar is looked up here rather than in ViewHolder, and it is disabled so it
            // only shows progress and cannot be dragged.
            mHolder.seekBar = (SeekBar) convertView.findViewById(R.id.seekBar);
            mHolder.seekBar.setEnabled(false);
            // 暂停与播放
            mHolder.play.setTag(sign);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        setData(sign, mHolder);
        return convertView;
    }

    private void setData(int sign, ViewHolder mHolder) {

        SoundDemo soundDemo = getItem(sign);

        mHolder.tv_sound.setText(soundDemo.getSample_title());
        mHolder.tv_samplecode.setText(soundDemo.getSample_code());
        mHolder.tv_languageName.setText(soundDemo.getLanguage_name());

        initPlayer(sign, mHolder);

    }

    private void initPlayer(final int sign, final ViewHolder mHolder) {

        // A row other than the last tapped one, or any row while nothing plays, shows the play
        // icon with zero progress. This also clears any progress a recycled view still shows.
        if (thisPosition != sign || isPlay) {
            mHolder.play.setImageResource(R.mipmap.fragment_category_play);
            mHolder.seekBar.setProgress(0);
        } else {
            mHolder.play.setImageResource(R.mipmap.fragment_category_pause);
        }

        mHolder.play.setOnClickListener(new View.OnClickListener() {
            // 播放与暂停
            @Override
            public void onClick(View v) {
                // Set on every tap; a rebind shows the pause icon for this row only while it plays
                // (isPlay false).
                thisPosition = sign;
                // The tag is read only for logging. It is set only when the row is first inflated.
                int tag = (int) v.getTag();
                LogUtil.e("样音播放", "tag的值" + tag);
                LogUtil.e("样音播放", "sign的值" + sign);
                if (playingPosition.size() != 0) {
                    LogUtil.e("样音播放", "playingPosition.get(0)的值" + playingPosition.get(0));


                    // get(0) unboxes to int, so the positions are compared by value. Tapping a
                    // different row stops the old sample, resets its row and sets isPlay to true,
                    // so the same tap goes on to start the new row.
                    if(playingPosition.get(0) != sign){
                        if (mMediaPlayer != null) {

                            mMediaPlayer.stop();
                            publishPlayOrPause(playingPosition.get(0));

                            isPlay = true;
                            isFiring = false;
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }


                }
                if (isPlay) {

                    playingPosition.clear();
                    playingPosition.add(sign);

                    int firstVisiblePosition = mListView.getFirstVisiblePosition();
                    int lastVisiblePosition = mListView.getLastVisiblePosition();

                    // getChildAt takes an index among the visible children, so the adapter
                    // position is offset by the first visible one. Example: sign 7 with rows 5 to
                    // 9 on screen gives child 2.
                    if (sign >= firstVisiblePosition && sign <= lastVisiblePosition) {

                        // Get the Holder to refresh
                        int visiablePosition = sign - firstVisiblePosition;
                        final ViewHolder holder = (ViewHolder) mListView.getChildAt(visiablePosition).getTag();
                        // 按钮状态处理
                        holder.play.setImageResource(R.mipmap.fragment_category_pause);


                        final String url = "http://www.voice-sample.example" + list.get(sign).getSample_url();
                        LogUtil.i("播放地址", "-->" + url);

                        // Each sample gets a new player, and the one it replaces is released; listeners
                        // are attached before preparation starts.
                        if (mMediaPlayer != null) {
                            mMediaPlayer.release();
                        }
                        mMediaPlayer = new MediaPlayer();
                        //设置声音流类型
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // 监听准备事件
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });

                        // The timer fires every 100 ms, after an initial 100 ms delay, on its own
                        // thread. It only checks isPlaying there, and hands the seek bar update to
                        // a Handler created on this click (UI) thread.
                        timer = new Timer();
                        handler = new Handler();

                        timer.schedule(new TimerTask() {
                            public void run() {

                                if (mMediaPlayer.isPlaying()) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mMediaPlayer != null && isFiring){
                                                int position = mMediaPlayer.getCurrentPosition();
                                                int duration = mMediaPlayer.getDuration();
                                                if (duration > 0) {
                                                    // Progress is a percentage of the duration. Example:
                                                    // 30000 ms into a 120000 ms sample gives
                                                    // 30000*100/120000 = 25. A duration of 0 or less is
                                                    // skipped, which avoids dividing by zero.
                                                    publishProgress(sign, position * 100 / duration);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }, 100, 100);

                        // The player is captured for the thread so that the catch below can tell
                        // whether the field has since been replaced.
                        final MediaPlayer player = mMediaPlayer;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    player.reset();
                                    player.setDataSource(url);
                                    // prepare blocks until the stream is ready, which is why it
                                    // runs off the UI thread. On success, the prepared listener
                                    // starts playback.
                                    player.prepare();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    // A player already replaced or released by a later tap or
                                    // stopMedia is left alone. Otherwise the field is replaced with
                                    // a fresh player that has the same stream type and
                                    // start-on-prepared listener, but no data source is set on it here,
                                    // and the failed player is released.
                                    if (mMediaPlayer != player) {
                                        return;
                                    }
                                    mMediaPlayer = null;
                                    mMediaPlayer = new MediaPlayer();
                                    //设置声音流类型
                                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    // 监听准备事件
                                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                        }
                                    });
                                    player.release();
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // 播放结束后设置停止按钮



                        isFiring = true;
                        // The flags are set before preparation finishes, so a second tap on this
                        // row takes the stop branch even while the sample is still loading.
                        isPlay = false;

                        // Registered on the new player after the preparing thread has started. On
                        // completion it resets the row captured when playback began and cancels
                        // the timer, so the next tap replays.
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                holder.seekBar.setProgress(0);
                                holder.play.setImageResource(R.mipmap.fragment_category_play);
                                isPlay = true;
                                isFiring = false;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                            }
                        });

                    }
                } else {

                    // Reached when the tapped row is the one playing, because a tap on any other
                    // row has already set isPlay to true above.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        publishPlayOrPause(sign);
                    }

                    isPlay = true;
                    isFiring = false;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                }
            }
        });

    }

    /**
     * Updates the seek bar of the row at an adapter position, but only if that row is on screen.
     * An off-screen row is skipped and gets reset by getView when it is rebound.
     */
    private void publishProgress(int position, int progress) {

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();

        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {

            int visiablePosition = position - firstVisiblePosition;
            ViewHolder holder = (ViewHolder) mListView.getChildAt(visiablePosition).getTag();
            holder.seekBar.setProgress(progress);
        }
    }

    private void publishSecondaryProgress(int position, int progress) {
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();

        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {

            int visiablePosition = position - firstVisiblePosition;
            ViewHolder holder = (ViewHolder) mListView.getChildAt(visiablePosition).getTag();
            holder.seekBar.setSecondaryProgress(progress);
        }
    }

    /**
     * Resets a visible row to zero progress and the play icon. Rows outside the visible range are
     * left alone.
     */
    private void publishPlayOrPause(int position) {
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();

        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {

            int visiablePosition = position - firstVisiblePosition;
            ViewHolder holder = (ViewHolder) mListView.getChildAt(visiablePosition).getTag();
            holder.seekBar.setProgress(0);
            holder.play.setImageResource(R.mipmap.fragment_category_play);
        }
    }

    /**
     * Releases the player and sets it to null, so the next tap builds a new one. It also cancels
     * the progress timer and sets isPlay so that the next tap starts playback.
     */
    public void stopMedia() {

        if (mMediaPlayer != null) {

            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // 下次点击重新开始播放
            isPlay = true;
            isFiring = false;
        }

    }

    /**
     * Only pauses: the flags and the timer are left as they are. The timer keeps firing but posts
     * nothing while the player is not playing.
     */
    public void pauseMedia(){

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }

    }


    /**
     * The seek bar is not looked up in this constructor; getView assigns it after creating the
     * holder.
     */
    public class ViewHolder {
        private TextView tv_sound;
        private TextView tv_samplecode;
        private TextView tv_languageName;
        private SeekBar seekBar;
        private ImageButton play;
        private View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            tv_sound = (TextView) itemView.findViewById(R.id.tv_sound);
            tv_samplecode = (TextView) itemView.findViewById(R.id.tv_samplecode);
            play = (ImageButton) itemView.findViewById(R.id.play);
            tv_languageName = (TextView) itemView.findViewById(R.id.tv_languageName);
        }

    }

}
