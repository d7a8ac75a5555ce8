/*
 * Plays a course's lessons one after another in a full-screen video view driven by the remote's
 * D-pad, menu and back keys. initData reads the course detail and start lesson from the intent,
 * wires the media-player callbacks and asks the record store for saved per-lesson progress. That
 * answer posts MSG_INIT_PLAY_TIME, which builds the play URL and starts playback through
 * showVideoMenu. Overlay hiding, 200 ms progress polling, seek stepping, URL refresh and a
 * first-buffer watchdog all run as messages on the shared handler, and many paths remove a message
 * before resending it so one copy stays pending. Locked lessons divert to the purchase screen, and
 * onStop writes progress to the record store.
 */
package com.edu.owlclass.business.player;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.channelvip.ChannelVipActivity;
import com.edu.owlclass.business.channelvip.model.PayModel;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.bean.LessonBean;
import com.edu.owlclass.data.event.PlayEvent;
import com.edu.owlclass.greendao.LessonDBHelper;
import com.edu.owlclass.greendao.LessonEntity;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.manager.record.PlayRecordCallback;
import com.edu.owlclass.manager.record.PlayRecordManager;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.PlayUrlUtils;
import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.view.FrozenLayoutManager;
import com.edu.owlclass.view.LessonVideoView;
import com.edu.owlclass.view.Toaster;
import com.lordara.base.app.AppIdManager;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as listener for the listed MediaPlayer callbacks, so key
 * handling and playback callbacks share the player, the handler and the fields below.
 */
@Deprecated
public class PlayerActivity extends UiActivity
    implements PlayerView2, MediaPlayer.OnInfoListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    View.OnClickListener, MediaPlayer.OnSeekCompleteListener {

  private static final String TAG = "PlayerActivity";

  /**
   * Message ids dispatched to handleMessage below.
   */
  private static final int MSG_DISMISS_INFO_VIEW = 1002;
  private static final int MSG_UPDATE_PROGRESS = 1003;
  private static final int MSG_PLAY_ERROR = 1004;
  private static final int MSG_UPDATE_URL = 1005;
  private static final int MSG_PLAY_LESSION = 1001;
  private static final int MSG_KEY_LEFT = 1007;
  private static final int MSG_KEY_RIGHT = 1008;
  private static final int MSG_KEY_UP = 1009;
  private static final int MSG_KEY_DOWN = 1012;
  private static final int MSG_CHECK_FIRST_BUF = 1010;
  private static final int MSG_INIT_PLAY_TIME = 1011;
  /**
   * Saved progress per lesson, matched to lessons through LessonEntity.getPos. It is replaced by
   * the stored list when a record is found and may then be null, which getPlaytime and
   * saveProgress both guard against.
   */
  private List<LessonEntity> lessonEntities = new ArrayList<>();
  private List<LessonBean> lessons = new ArrayList<>();
  /**
   * True when the intent marks the course as bought or the user manager reports a free or active
   * user; when true any lesson plays, otherwise only free lessons do.
   */
  private boolean isBought = false;
  /**
   * Lifetime in seconds of a play URL, taken from the course detail; MSG_UPDATE_URL is scheduled
   * from it.
   */
  private int interval;
  private String title;
  private int playPos;//当前播放的课程
  /**
   * Saved resume offset in milliseconds for the current lesson, read by getPlaytime; onPrepared
   * seeks to it once and then resets it to 0.
   */
  private int playtime = 0;
  private int playProgress;//当前播放进度
  /**
   * Set only when the last lesson completes; savePlayRecord then posts a finished event and stores
   * schedule -1.
   */
  private boolean allDone = false;
  /**
   * Target position and duration in milliseconds used while left/right step through the video.
   * They are read from the player on the first step and reread whenever needSeekInit is set.
   */
  private int seekPos = 0;
  private int duration = 0;
  private LessonAdapter lessonAdapter;
  /**
   * Wall-clock start of the current lesson in milliseconds. Exits report the elapsed seconds, and
   * finish reports only while this is above 0.
   */
  private long lessonStartTime = 0;
  /**
   * True when the next seek step must reread position and duration from the player;
   * MSG_UPDATE_PROGRESS sets it again once normal polling resumes.
   */
  private boolean needSeekInit = true;
  /**
   * Set when a URL refresh came due while paused; the next resume, click or key release then
   * reloads the stream instead of resuming the old one.
   */
  private boolean needPause = false;
  /**
   * Also reset by refreshAfterPay, so the resume that follows the purchase screen is skipped as
   * well.
   */
  private boolean resumeReady = false;

  private static final CharSequence MENU_TIPS = "按菜单键显示课时列表";

  @BindView(R.id.video_player)
  LessonVideoView mVideoView;

  @BindView(R.id.lesson_list_layout)
  View videoMenu;
  @BindView(R.id.rv_lesson_list)
  RecyclerView lessonList;

  private PlayerPresenter presenter;
  private HomeDetailResp detail;
  /**
   * Stored record for this course, or null until one is loaded or created in savePlayRecord.
   */
  private PlayRecordEntity playRecord;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_player;
  }

  @Override
  public void setPresenter(PlayerPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Takes the first stored record for the course as the current one and adopts its lesson list.
   * MSG_INIT_PLAY_TIME is posted only while nothing is playing, so a late answer does not restart
   * a running lesson.
   */
  private void loadPlayRecord() {
    PlayRecordManager.getInstance().queryRecords(detail.getCourseId(), new PlayRecordCallback() {
      @Override
      public void onRecords(List<PlayRecordEntity> recordEntities) {
        if (!recordEntities.isEmpty()) {
          playRecord = recordEntities.get(0);
          lessonEntities = playRecord.getLessonList();
        }

        if (!mVideoView.getVideoView().isPlaying()) {
          handler.removeMessages(MSG_INIT_PLAY_TIME);
          handler.sendEmptyMessage(MSG_INIT_PLAY_TIME);
        }
      }
    });
  }

  /**
   * Looks up the saved offset for playPos, stored as a string; e.g. an entry with pos 2 and
   * playtime "90000" gives 90000 when playPos is 2. No list, no matching entry or an empty string
   * gives 0, so playback starts at the beginning.
   */
  private int getPlaytime() {

    LogUtils.logInfo(TAG, "getPlaytime： mPlayPos = " + playPos);
    if (lessonEntities == null || lessonEntities.isEmpty()) {
      return 0;
    }

    for (int i = 0; i < lessonEntities.size(); i++) {
      LessonEntity entity = lessonEntities.get(i);
      if (entity.getPos() == playPos) {
        String pt = entity.getPlaytime();
        LogUtils.logInfo(TAG, "getPlaytime： pt = " + pt);
        if (pt != null && !pt.isEmpty()) {
          return Integer.parseInt(pt);
        }
        return 0;
      }
    }

    return 0;
  }

  /**
   * Binds the lesson list: a click plays that lesson, and focus enlarges the title from 32 to 35.2
   * scaled px with a marquee, returning to an end ellipsis when focus leaves.
   */
  private void initLessonList() {
    FrozenLayoutManager lm = new FrozenLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    lessonList.setLayoutManager(lm);
    lessonAdapter = new LessonAdapter(lessons);
    lessonAdapter.setClickListener(new LessonAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        EventReporter2.reportLessonClick();
        playLesson(position);
      }
    });
    lessonAdapter.setFocusListener(new LessonAdapter.OnItemFocusListener() {
      @Override
      public void onItemFocus(View v, int pos, boolean hasFocus) {
        LessonAdapter.LessonViewHolder holder = (LessonAdapter.LessonViewHolder) lessonList
            .findViewHolderForAdapterPosition(pos);
        // The row may not be bound yet, in which case no styling is applied.
        if (holder == null) {
          return;
        }

        if (hasFocus) {
          holder.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
          holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutScaler.scale(35.2f));
        } else {
          holder.title.setEllipsize(TextUtils.TruncateAt.END);
          holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutScaler.scale(32.0f));
        }
      }
    });
    lessonList.setAdapter(lessonAdapter);
  }

  /**
   * Ignores the lesson already playing and out-of-range positions. A free or bought lesson saves
   * the outgoing lesson's progress, reports its watch time and switches playPos with progress 0
   * before MSG_INIT_PLAY_TIME loads it. A locked lesson is remembered in pendingPos and the
   * purchase screen opens.
   */
  private void playLesson(int lessonPos) {
    if (playPos == lessonPos || lessonPos < 0 || lessonPos >= lessons.size()) {
      return;
    }

    LessonBean lessonBean = lessons.get(lessonPos);
    if (lessonBean.isFree() || isBought) {
      // Must run before playPos changes, because saveProgress stores progress under the current
      // position.
      saveProgress();
      EventReporter2.reportPlayExit(detail, lessons.get(playPos),
          (int) ((System.currentTimeMillis() - lessonStartTime) / 1000));
      playPos = lessonPos;
      playProgress = 0;
      mVideoView.setTitleInfo(title, detail.getBookVersion(),
          String.format("%s", lessonBean.getName()));
      handler.removeMessages(MSG_INIT_PLAY_TIME);
      handler.sendEmptyMessage(MSG_INIT_PLAY_TIME);
    } else {
      pendingPos = lessonPos;
      Intent intent = new Intent(this, ChannelVipActivity.class);
      PayModel payModel = new PayModel();
      // A priced course is bought on its own (buy type 1, with course id, title and source);
      // otherwise the channel is bought (buy type 3). Either way the wanted lesson travels as the
      // pay intent.
      if (detail.isPrice()) {
        payModel.setId(detail.getCourseId());
        payModel.setBuyType(1);
        payModel.setTitle(detail.getName());
        payModel.setSource(detail.getSource());
        payModel.setPayIntent(pendingPos);
      } else {
        payModel.setId(detail.getChannelId());
        payModel.setBuyType(3);
        payModel.setPayIntent(pendingPos);
      }
      intent.putExtra("PAY_MODEL", payModel);
      startActivityForResult(intent, 0);
    }
  }

  /**
   * Runs on completion: resets progress, cancels URL refresh and polling, releases the player and
   * shows the controls, then advances one position. A locked next lesson finishes the activity; no
   * next lesson also marks allDone first.
   */
  private void playNextLesson() {
    playProgress = 0;
    handler.removeMessages(MSG_UPDATE_URL);
    handler.removeMessages(MSG_UPDATE_PROGRESS);
    mVideoView.setLoadingVisibility(View.VISIBLE);
    mVideoView.getVideoView().release();
    handler.sendEmptyMessage(MSG_PLAY_LESSION);
    // E.g. with 5 lessons and playPos 4, nextPos 5 is out of range, so the course counts as done.
    int nextPos = playPos + 1;
    if (nextPos < lessons.size()) {
      LessonBean lessonBean = lessons.get(nextPos);
      if (!lessonBean.isFree() && !isBought) {
        LogUtils.logInfo(TAG, "lesson not free, mPlayPos = " + playPos);
        finish();
      } else {
        lessonStartTime = System.currentTimeMillis();
        playPos += 1;
        playtime = getPlaytime();
        showVideoMenu();
        mVideoView.setTitleInfo(title, detail.getBookVersion(),
            String.format("%s", lessonBean.getName()));
        EventReporter2.reportPlayStart(detail, lessons.get(playPos));
      }
    } else {
      LogUtils.logInfo(TAG, "play done all lesson");
      allDone = true;
      finish();
    }
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    Intent intent = getIntent();
    detail = intent.getParcelableExtra("DetailResp");
    playPos = intent.getIntExtra("LessonPos", 0);
    isBought = intent.getBooleanExtra("IsBuy", false);
    // Bought state combines the intent flag with the user being free or active.
    isBought |= UserManager.getInstance().isFree() || UserManager.getInstance().isActive();
    if (detail == null) {
      finish();
      return;
    }
    title = detail.getName();
    interval = detail.getInterval();
    lessons = detail.getLesson();
    // An empty lesson list or a start position past the end finishes before any player wiring;
    // e.g. LessonPos 3 with three lessons finishes.
    if (lessons.size() <= 0 || playPos >= lessons.size()) {
      finish();
      return;
    }
    new PlayerPresenterImpl(this).start();

    showMenuTips();

    LessonBean lessonBean = lessons.get(playPos);
    mVideoView.setTitleInfo(title, detail.getBookVersion(),
        String.format("%s", lessonBean.getName()));
    mVideoView.getVideoView().setOnClickListener(this);
    mVideoView.getVideoView().setOnInfoListener(this);
    mVideoView.getVideoView().setOnPreparedListener(this);
    mVideoView.getVideoView().setOnCompletionListener(this);
    mVideoView.getVideoView().setOnErrorListener(this);
    mVideoView.getVideoView().setOnSeekCompleteListener(this);
    // Only shows the controls now; the stream starts when loadPlayRecord's answer posts
    // MSG_INIT_PLAY_TIME.
    handler.sendEmptyMessage(MSG_PLAY_LESSION);
    loadPlayRecord();
    initLessonList();
  }

  /**
   * Writes playProgress as a string into the entry for playPos, or appends a new entry with course
   * id, lesson id, position and name when none matches. Only the in-memory list changes;
   * savePlayRecord persists it.
   */
  private void saveProgress() {
    if (lessonEntities == null) {
      lessonEntities = new ArrayList<>();
    }

    if (!lessonEntities.isEmpty()) {
      for (int i = 0; i < lessonEntities.size(); i++) {
        LessonEntity entity = lessonEntities.get(i);
        if (entity.getPos() == playPos) {
          String pt = String.valueOf(playProgress);
          entity.setPlaytime(pt);
          LogUtils.logInfo(TAG, "save progress" + entity.toString());
          return;
        }
      }
    }

    LessonEntity entity = new LessonEntity();
    entity.setPlaytime(String.valueOf(playProgress));
    entity.setCourseId(detail.getCourseId());
    entity.setId((long) lessons.get(playPos).getId());
    entity.setPos(playPos);
    entity.setLesson(lessons.get(playPos).getName());
    LogUtils.logInfo(TAG, "保存播放进度：" + entity);
    lessonEntities.add(entity);
  }

  /**
   * Posts a PlayEvent on EventBus with the current lesson and progress, or a finished event when
   * allDone. It then stores progress and saves the record with the whole lesson list; the schedule
   * is the current position, or -1 once all lessons are done.
   */
  private void savePlayRecord() {
    PlayEvent event;
    int schedule = -1;
    if (allDone) {
      event = new PlayEvent(false, -1, 0, "已看完");
    } else {
      schedule = playPos;
      event = new PlayEvent(true, playPos, playProgress, lessons.get(playPos).getName());
    }
    EventBus.getDefault().post(event);

    saveProgress();

    // A record is created only when none was loaded; the schedule is set again below either way.
    if (playRecord == null) {
      playRecord = new PlayRecordEntity();
      playRecord.setCourseId(detail.getCourseId());
      playRecord.setName(detail.getName());
      playRecord.setThumb(detail.getThumb());
      playRecord.setSchedule(schedule);
    }

    if (lessonEntities != null) {
      // Copies the current lesson's playtime and name onto the record's own fields.
      for (LessonEntity entity : lessonEntities) {
        if (playPos == entity.getPos()) {
          playRecord.setPlaytime(entity.getPlaytime());
          playRecord.setLesson(entity.getLesson());
        }
      }
    }
    playRecord.setSchedule(schedule);
    playRecord.setLessonList(lessonEntities);
    PlayRecordManager.getInstance().saveRecord(playRecord, null);

  }

  /**
   * Seek multiplier: each step moves 5 s times this, taken from the key repeat count capped at 4,
   * so a long hold moves up to 20 s per step.
   */
  private int keyStep = 1;

  /**
   * True while left or right is down; MSG_UPDATE_PROGRESS skips polling meanwhile so the seek bar
   * keeps showing seekPos.
   */
  private boolean keyHeld = false;

  /**
   * Menu toggles the lesson list, up/down restart its 5 s hide timer, and back hides a visible
   * list and is consumed. Left/right show the controls, stop polling and queue a seek step 85 ms
   * later; release queues MSG_KEY_UP, which performs the real seek.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();

    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        keyHeld = true;
      }
      if (keyCode == KeyEvent.KEYCODE_MENU) {
        toggleVideoMenu();
      }

      if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        handler.removeMessages(MSG_KEY_DOWN);
        handler.sendEmptyMessageDelayed(MSG_KEY_DOWN, 5000);
      }

      if (keyCode == KeyEvent.KEYCODE_BACK && videoMenu.getVisibility() == View.VISIBLE) {
        handler.sendEmptyMessage(MSG_KEY_DOWN);
        return true;
      }

      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
        // First press has repeat count 0 and gives step 1; e.g. repeat count 7 is capped to 4.
        int tempStep = event.getRepeatCount() > 0 ? event.getRepeatCount() : 1;
        keyStep = tempStep <= 4 ? tempStep : 4;
        LogUtils.logInfo(TAG, "KEYCODE_DPAD_LEFT: getRepeatCount() " + keyStep);
        handler.removeMessages(MSG_KEY_UP);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.sendEmptyMessage(MSG_PLAY_LESSION);
        handler.sendEmptyMessageDelayed(MSG_KEY_LEFT, 85);
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        int tempStep = event.getRepeatCount() > 0 ? event.getRepeatCount() : 1;
        keyStep = tempStep <= 4 ? tempStep : 4;
        handler.removeMessages(MSG_KEY_UP);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.sendEmptyMessage(MSG_PLAY_LESSION);
        handler.sendEmptyMessageDelayed(MSG_KEY_RIGHT, 85);
      }
    } else if (event.getAction() == KeyEvent.ACTION_UP) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        keyHeld = false;
        keyStep = 1;

        // A step queued by the last press is due no later than this message, so it runs before the
        // seek is applied.
        handler.sendEmptyMessageDelayed(MSG_KEY_UP, 85);
      }
    }
    return super.dispatchKeyEvent(event);
  }


  @Override
  protected void handleMessage(Message msg) {
    switch (msg.what) {
      // Shows the control overlay and restarts its 5 s hide timer.
      case MSG_PLAY_LESSION:
        handler.removeMessages(MSG_DISMISS_INFO_VIEW);
        handler.removeMessages(MSG_PLAY_LESSION);
        mVideoView.showControls();
        handler.sendEmptyMessageDelayed(MSG_DISMISS_INFO_VIEW, 5000);
        break;
      case MSG_DISMISS_INFO_VIEW:
        handler.removeMessages(MSG_DISMISS_INFO_VIEW);
        mVideoView.hideControls();
        break;
      // Stores the player position in playProgress every 200 ms while it is below the duration;
      // skipped while a seek key is held. Reaching here means normal playback, so the next seek
      // step rereads the player.
      case MSG_UPDATE_PROGRESS: {
        if (keyHeld) {
          break;
        }
        if (!needSeekInit) {
          needSeekInit = true;
        }
        playProgress = mVideoView.getVideoView().getCurrentPosition();
        int duration = mVideoView.getVideoView().getDuration();
        mVideoView.updateProgress(playProgress, duration);
        if (playProgress < duration) {
          handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
        }
        break;
      }
      // Clears every pending message, which stops polling, refresh and timers, then shows the icon
      // and reports and toasts the text in msg.obj.
      case MSG_PLAY_ERROR:
        LogUtils.logInfo(TAG, "MSG_PLAY_ERROR");
        handler.removeCallbacksAndMessages(null);
        mVideoView.showIcon();
        String errorMsg = (String) msg.obj;
        EventReporter2.reportPlayError(detail, lessons.get(playPos), errorMsg);
        Toaster.makeText(this, "错误信息: " + errorMsg, 1).show();
        break;
      // A playing stream is paused and reloaded at once through showVideoMenu, starting from
      // playProgress; a paused one is only flagged so the reload waits for the user.
      case MSG_UPDATE_URL:
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        if (mVideoView.getVideoView().isPlaying()) {
          mVideoView.getVideoView().pause();
          LogUtils.logInfo(TAG, "MSG_UPDATE_URL");
          mVideoView.setLoadingVisibility(View.VISIBLE);
          showVideoMenu();
          needPause = false;
        } else {
          needPause = true;
        }
        LogUtils.logInfo(TAG, "needPause = " + needPause + ", mPlayProgress = " + playProgress);
        break;
      case MSG_KEY_DOWN:
        videoMenu.setVisibility(View.GONE);
        break;
      // Moves seekPos back 5 s per step, clamped at 0, and only updates the seek bar; e.g.
      // position 12000 with step 4 gives max(0, -8000) = 0.
      case MSG_KEY_LEFT: {
        handler.removeMessages(MSG_KEY_LEFT);
        if (needSeekInit) {
          needSeekInit = false;
          seekPos = mVideoView.getVideoView().getCurrentPosition();
          duration = mVideoView.getVideoView().getDuration();
        }

        // With a duration of -1 no step is taken and the next step rereads the player.
        if (duration == -1) {
          LogUtils.logInfo(TAG, "MSG_KEY_LEFT mDuration == -1");
          needSeekInit = true;
          break;
        }

        seekPos -= 5000 * keyStep;
        seekPos = Math.max(0, seekPos);
        LogUtils.logInfo(TAG, "MSG_KEY_LEFT mCurPos = " + seekPos);
        mVideoView.updateProgress(seekPos, duration);
        mVideoView.showSeekBar();
        break;
      }
      case MSG_KEY_RIGHT: {
        handler.removeMessages(MSG_KEY_RIGHT);
        if (needSeekInit) {
          needSeekInit = false;
          seekPos = mVideoView.getVideoView().getCurrentPosition();
          duration = mVideoView.getVideoView().getDuration();
        }

        if (duration == -1) {
          LogUtils.logInfo(TAG, "MSG_KEY_RIGHT mDuration == -1");
          needSeekInit = true;
          break;
        }
        // Clamped to 2 s before the end; e.g. duration 600000, position 595000 and step 1 give
        // min(598000, 600000) = 598000.
        seekPos += 5000 * keyStep;
        seekPos = Math.min(duration - 2000, seekPos);
        mVideoView.updateProgress(seekPos, duration);
        mVideoView.showSeekBar();
        break;
      }
      // Applies the accumulated seek. With a refresh pending, the target becomes the start
      // position of the reloaded stream instead of a seek on the old one.
      case MSG_KEY_UP:
        if (duration == -1) {
          LogUtils.logInfo(TAG, "MSG_KEY_UP mDuration == -1");
          needSeekInit = true;
          break;
        }

        if (needPause) {
          playProgress = seekPos;
          showVideoMenu();
        } else {
          mVideoView.seekTo(seekPos);
        }
        needPause = false;
        break;
      // Posted 60 s after each load and cancelled in onPrepared; if the player still has no
      // duration it is released and a play error with the string "500" follows.
      case MSG_CHECK_FIRST_BUF:
        int fbd = mVideoView.getVideoView().getDuration();
        if (fbd == -1) {
          mVideoView.getVideoView().release();
          Message errMsg = new Message();
          errMsg.what = MSG_PLAY_ERROR;
          errMsg.obj = "500";
          handler.sendMessageDelayed(errMsg, 100);
        }
        break;
      // Reads the saved offset for the current lesson, loads its stream, reports the start and
      // starts the watch-time clock.
      case MSG_INIT_PLAY_TIME:
        playtime = getPlaytime();
        LogUtils.logInfo(TAG, "mPlaytime = " + playtime);
        showVideoMenu();
        EventReporter2.reportPlayStart(detail, lessons.get(playPos));
        lessonStartTime = System.currentTimeMillis();
        break;
      default:
        break;
    }
  }

  /**
   * Lesson chosen while locked; refreshAfterPay switches to it after a purchase.
   */
  private int pendingPos;

  /**
   * Toggles pause. Pausing stops polling and keeps the controls up; resuming either reloads the
   * stream when a refresh is pending or restarts a player in a playback state, then hides the
   * controls after 5 s.
   */
  @Override
  public void onClick(View v) {
    LogUtils.logInfo(TAG, "mVideoView onClick");

    handler.removeMessages(MSG_DISMISS_INFO_VIEW);
    handler.removeMessages(MSG_PLAY_LESSION);
    if (mVideoView.getVideoView().isPlaying()) {
      LogUtils.logInfo(TAG, "video pause");
      handler.removeMessages(MSG_UPDATE_PROGRESS);
      mVideoView.getVideoView().pause();
      mVideoView.setCoverRes(R.drawable.video_play);
      mVideoView.setLoadingVisibility(View.GONE);
      mVideoView.showControls();
    } else {
      mVideoView.setCoverRes(R.drawable.video_pause);

      if (needPause) {
        showVideoMenu();
      } else {
        boolean isPlaying = mVideoView.getVideoView().isInPlaybackState();
        if (isPlaying) {
          mVideoView.start();
          handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
      }
      needPause = false;
      LogUtils.logInfo(TAG, "MSG_DISMISS_INFO_VIEW");
      handler.sendEmptyMessageDelayed(MSG_DISMISS_INFO_VIEW, 5000);
    }
  }

  /**
   * Opening shows the list for 5 s and focuses the playing lesson; positions below 6 scroll to the
   * top first, later ones scroll to the lesson itself.
   */
  private void toggleVideoMenu() {
    if (videoMenu.getVisibility() == View.VISIBLE) {
      handler.sendEmptyMessage(MSG_KEY_DOWN);
    } else {
      EventReporter2.reportMenuClick();

      videoMenu.setVisibility(View.VISIBLE);
      handler.removeMessages(MSG_KEY_DOWN);
      handler.sendEmptyMessageDelayed(MSG_KEY_DOWN, 5000);
      final LinearLayoutManager lm = (LinearLayoutManager) lessonList.getLayoutManager();
      int firstPosition = lm.findFirstVisibleItemPosition();
      int lastPosition = lm.findLastVisibleItemPosition();
      LogUtils.logInfo(TAG, "curPos is " + playPos);
      LogUtils.logInfo(TAG, "firstPosition is " + firstPosition);
      LogUtils.logInfo(TAG, "lastPosition is " + lastPosition);

      if (playPos < 6) {
        int firstCompletelyVisibleItemPosition =
            lm.findFirstCompletelyVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition != 0) {
          lm.scrollToPosition(0);
        }

        // Posting defers focus until the scroll has laid out rows; an unbound row gives a null
        // holder and focus stays where it was.
        videoMenu.post(new Runnable() {
          @Override
          public void run() {
            RecyclerView.ViewHolder holder = lessonList.findViewHolderForAdapterPosition(playPos);
            if (holder != null) {
              holder.itemView.requestFocus();
            }
          }
        });

      } else {
        lm.scrollToPosition(playPos);
        videoMenu.post(new Runnable() {
          @Override
          public void run() {
            RecyclerView.ViewHolder holder = lessonList.findViewHolderForAdapterPosition(playPos);
            if (holder != null) {
              holder.itemView.requestFocus();
            }
          }
        });
      }
    }
  }

  /**
   * Loads the current lesson. Without a session token the presenter exits the player; otherwise
   * the player is released and the URL gets channel, device uuid and member id (-1 without user
   * info) appended before playback. Pending refreshes are removed first so only one stays
   * scheduled.
   */
  @Override
  public void showVideoMenu() {
    handler.removeMessages(MSG_UPDATE_URL);
    if (SessionManager.getToken() == null || SessionManager.getToken().isEmpty()) {
      //token 为空
      presenter.exitPlayer();
      return;
    }

    EventReporter2.attachVideoReporter(detail, lessons.get(playPos), mVideoView.getVideoView());
    mVideoView.getVideoView().release();
    String vedioUrl = lessons.get(playPos).getUrl();
    vedioUrl = PlayUrlUtils.buildPlayUrl(vedioUrl);
    String uuid = AppIdManager.getUuid(this);
    UserInfoResp info = UserManager.getInstance().getUserInfo();
    int memberId = -1;
    if (info != null) {
      memberId = info.memberId;
    }

    String url = vedioUrl + "&channel=comm&uuid=" + uuid.trim() + "&memberId=" + memberId;
    mVideoView.playVideo(url, url);
    // E.g. interval 600 schedules the refresh after 540000 ms; 60 or less gives a zero or negative
    // delay, which a Handler treats as immediate.
    LogUtils.logInfo(TAG, "playVideo mInterval = " + interval);
    // refresh the play url 60 s before the interval runs out
    handler.sendEmptyMessageDelayed(MSG_UPDATE_URL, (interval - 60) * 1000);
    handler.sendEmptyMessageDelayed(MSG_CHECK_FIRST_BUF, 60 * 1000);
  }

  /**
   * Reports a play error through MSG_PLAY_ERROR carrying the string "8888".
   */
  @Override
  public void hideVideoMenu() {
    Message msg = new Message();
    msg.what = MSG_PLAY_ERROR;
    msg.obj = "8888";
    handler.sendMessage(msg);
  }

  /**
   * Shows loading while buffering and hides it when buffering ends only if playback runs;
   * returning false marks the info as not consumed.
   */
  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    switch (what) {
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        mVideoView.setLoadingVisibility(View.VISIBLE);
        break;
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        if (mp.isPlaying()) {
          mVideoView.setLoadingVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
    return false;
  }

  /**
   * Result code 100 from the purchase screen counts as paid: every lesson unlocks and the pending
   * lesson is loaded.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == 100) {
      isBought = true;
      refreshAfterPay();
    }
  }

  /**
   * Clears resumeReady so the resume after the purchase screen does not reload a second time. It
   * posts the current position on EventBus and rereads records; with a record it switches to
   * pendingPos at progress 0, without one the current lesson is reloaded.
   */
  private void refreshAfterPay() {
    resumeReady = false;
    mVideoView.setLoadingVisibility(View.VISIBLE);
    PlayEvent event =
        new PlayEvent(true, playPos, playProgress, lessons.get(playPos).getName());
    EventBus.getDefault().post(event);
    PlayRecordManager.getInstance().queryRecords(detail.getCourseId(), new PlayRecordCallback() {
      @Override
      public void onRecords(List<PlayRecordEntity> recordEntities) {
        mVideoView.setLoadingVisibility(View.GONE);
        if (!recordEntities.isEmpty()) {
          playRecord = recordEntities.get(0);
          LogUtils.logInfo(TAG, "获取播放记录:" + playRecord);
          lessonEntities = playRecord.getLessonList();
          EventReporter2.reportPlayExit(detail, lessons.get(playPos),
              (int) ((System.currentTimeMillis() - lessonStartTime) / 1000));
          playPos = pendingPos;
          playProgress = 0;
          LessonBean lessonBean = lessons.get(playPos);
          mVideoView.setTitleInfo(title, detail.getBookVersion(),
              String.format("%s", lessonBean.getName()));
        }
        handler.removeMessages(MSG_INIT_PLAY_TIME);
        handler.sendEmptyMessage(MSG_INIT_PLAY_TIME);
      }
    });
  }

  /**
   * Starts from playProgress, cancels the first-buffer watchdog and starts polling. A saved offset
   * below the duration is then applied once and cleared; e.g. playtime 90000 with duration 600000
   * seeks to 90 s.
   */
  @Override
  public void onPrepared(MediaPlayer mp) {
    LogUtils.logInfo(TAG, "mVideoView onPrepared");
    LogUtils.logInfo(TAG, "mVideoView onPrepared  mPlayProgress = " + playProgress);
    mVideoView.setLoadingVisibility(View.GONE);
    mVideoView.hideIcon();
    mVideoView.startVideo(playProgress);
    handler.removeMessages(MSG_CHECK_FIRST_BUF);
    handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    if (playtime > 0) {
      int duration = mVideoView.getVideoView().getDuration();
      if (playtime < duration) {
        mVideoView.seekTo(playtime);
        playtime = 0;
      }
    }
  }

  /**
   * Saves the finished lesson to the lesson database with 0 and reports its watch time. Clearing
   * lessonStartTime keeps finish from reporting it again before advancing.
   */
  @Override
  public void onCompletion(MediaPlayer mp) {
    LogUtils.logInfo(TAG, "mVideoView onCompletion");
    long courseId = detail.getCourseId();
    LessonDBHelper.saveLesson(courseId, playPos, lessons.get(playPos).getName(), 0);
    EventReporter2.reportPlayExit(detail, lessons.get(playPos),
        (int) ((System.currentTimeMillis() - lessonStartTime) / 1000));
    lessonStartTime = 0;
    playNextLesson();
  }

  /**
   * Server death saves progress and reloads the lesson through MSG_INIT_PLAY_TIME, which resumes
   * from the saved offset. Codes -38 and what 1 with extra 0 are consumed silently; any other
   * error posts MSG_PLAY_ERROR after 100 ms.
   */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
      LogUtils.logInfo(TAG, "mVideoView MEDIA_ERROR_SERVER_DIED  ");
      handler.removeMessages(MSG_UPDATE_PROGRESS);
      saveProgress();
      handler.sendEmptyMessage(MSG_INIT_PLAY_TIME);
      return true;
    }

    if (what == -38) {
      return true;
    }
    if (what == 1 && extra == 0) {
      return true;
    }
    LogUtils.logInfo(TAG, "mVideoView onError");
    Message msg = new Message();
    msg.what = MSG_PLAY_ERROR;
    msg.obj = "what = " + what + ", extra = " + extra;
    handler.sendMessageDelayed(msg, 100);
    return true;
  }

  /**
   * Pauses and stops polling; playProgress keeps the last polled position for the save in onStop.
   */
  @Override
  protected void onPause() {
    handler.removeMessages(MSG_UPDATE_PROGRESS);
    mVideoView.getVideoView().pause();
    LogUtils.logInfo(TAG, "onPause mPlayProgress = " + playProgress);
    super.onPause();
  }

  /**
   * The first resume is skipped because initData already starts playback through
   * loadPlayRecord.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (!resumeReady) {
      resumeReady = true;
      return;
    }

    // After later resumes a stopped player is reloaded; without a pending refresh the loading
    // indicator and controls are shown first.
    if (!mVideoView.getVideoView().isPlaying()) {
      if (needPause) {
        needPause = false;
        showVideoMenu();
      } else {
        mVideoView.setLoadingVisibility(View.VISIBLE);
        handler.sendEmptyMessage(MSG_PLAY_LESSION);
        showVideoMenu();
      }
    }
  }

  @Override
  protected void onStop() {
    // Persists the record each time the activity stops, including after finish.
    savePlayRecord();
    super.onStop();
  }

  @Override
  public void finish() {
    // initData can finish before lessonStartTime is set, so the report, which reads detail and
    // lessons, is skipped there.
    LogUtils.logInfo(TAG, "finish mPlayProgress = " + playProgress + ", mPlayPos = " + playPos);
    handler.removeMessages(MSG_UPDATE_PROGRESS);

    if (lessonStartTime > 0) {
      EventReporter2.reportPlayExit(detail, lessons.get(playPos),
          (int) ((System.currentTimeMillis() - lessonStartTime) / 1000));
    }
    mVideoView.getVideoView().release();
    super.finish();
  }

  /**
   * Stops the presenter if one was set and clears every pending message, so no delayed step
   * touches the player after destruction.
   */
  @Override
  protected void onDestroy() {
    LogUtils.logInfo(TAG, "onDestroy");
    if (presenter != null) {
      presenter.stop();
    }
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * Resumes after every seek, including the offset seek from onPrepared, then restarts polling and
   * hides the controls after 5 s.
   */
  @Override
  public void onSeekComplete(MediaPlayer mp) {
    LogUtils.logInfo(TAG, "onSeekComplete mPlayProgress = " + playProgress);
    mVideoView.setLoadingVisibility(View.GONE);
    mVideoView.start();
    mVideoView.setCoverRes(R.drawable.video_pause);
    handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    LogUtils.logInfo(TAG, "onSeekComplete: MSG_DISMISS_INFO_VIEW");
    handler.removeMessages(MSG_PLAY_LESSION);
    handler.sendEmptyMessageDelayed(MSG_DISMISS_INFO_VIEW, 5000);
  }

  /**
   * Shows the menu hint at most three times: the counter starts at 3 in shared preferences and
   * drops by one on each display.
   */
  private void showMenuTips() {
    int tips = SharedPrefs.getInstance().getInt("MenuTips", 3);
    if (tips > 0) {
      SharedPrefs.getInstance().putInt("MenuTips", --tips);
      Toaster.makeText(this, MENU_TIPS, 1).show();
    }
  }
}
