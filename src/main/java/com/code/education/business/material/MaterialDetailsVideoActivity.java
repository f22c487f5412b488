/*
 * Shows one teaching material by its media type (video, audio, single picture, swipeable picture
 * set or rich text) and pages through its comments. initView reads the SolrMaterialVO or
 * MaterialCollectVO extra to get the material id and pick which content layout is visible, then
 * calls initData, which loads comment page 1, and getResourcesDetails. When the detail response
 * arrives, getResourcesDetails fills the media fields (clarities, videoPath, audioPath, picPath,
 * imageResIds), and updateView then builds the player, pager, web view or image for that type.
 * Collect state, comment paging, the audio MediaPlayer and its Timer are shared fields; onStop and
 * onDestroy release the players, the phone listener and the video network receiver.
 */
package com.code.education.business.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.MaterialCollectVO;
import com.code.education.business.bean.MaterialGradeInfoVO;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.bean.MaterialInfoVOResult;
import com.code.education.business.bean.QueryMaterialCommentResult;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.business.bean.StudyRecord;
import com.code.education.business.center.fragment.teacher.FullRichTextActivity;
import com.code.education.business.center.fragment.teacher.TinyWindowPlayActivity;
import com.code.education.business.material.adapter.EvaluateAdapter;
import com.code.education.business.mine.mySetting.SettingActivity;
import com.code.education.business.test.BigPicActivity;
import com.code.education.business.test.commentdialog.InputTextMsgDialog;
import com.code.education.business.test.testPlayer2.Clarity;
import com.code.education.business.test.testPlayer2.MyPlayMqttService;
import com.code.education.business.test.testPlayer2.NiceVideoPlayer;
import com.code.education.business.test.testPlayer2.NiceVideoPlayerManager;
import com.code.education.business.test.testPlayer2.TxVideoPlayerController;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.network.NetUtils;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The activity state is filled asynchronously: materialInfoVO stays null until the detail request
 * succeeds, so anything that reads it (download, big picture, rich text full screen, add comment)
 * depends on that response having arrived.
 */
public class MaterialDetailsVideoActivity extends BaseActivity {
    /**
     * Starts the small-window video player for the given URL with request code 9001; when that
     * activity returns RESULT_OK, onActivityResult reloads the comment list from page 1.
     */
    public static void enterIn(Activity context, String url) {
        Intent intent = new Intent(context, TinyWindowPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoPlayUrl", url);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 9001);
    }

    @InjectView(id = R.id.replay)
    private LinearLayout replay;
    @InjectView(id = R.id.listView)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.add_collect)
    private LinearLayout add_collect;

    @InjectView(id = R.id.cover)
    private LinearLayout cover;

    @InjectView(id = R.id.num)
    private TextView num;

    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;

    @InjectView(id = R.id.state_collect)
    private ImageView state_collect;
    @InjectView(id = R.id.add_download)
    private LinearLayout add_download;
    @InjectView(id = R.id.up)
    private ImageButton up;

    @InjectView(id = R.id.down)
    private ImageButton down;
    @InjectView(id = R.id.big_layout)
    private ImageButton big_layout;
    @InjectView(id = R.id.big_layout1)
    private ImageButton big_layout1;
    @InjectView(id = R.id.audio_back)
    private ImageButton audio_back;

    @InjectView(id = R.id.upload_time_text)
    private TextView upload_time_text;

    @InjectView(id = R.id.size_text)
    private TextView size_text;


    @InjectView(id = R.id.uploader_text)
    private TextView uploader_text;

    @InjectView(id = R.id.video_btn_back)
    private ImageButton video_btn_back;
    @InjectView(id = R.id.fwb_btn_back)
    private ImageButton fwb_btn_back;
    @InjectView(id = R.id.fwb_full_btn)
    private ImageButton fwb_full_btn;
    @InjectView(id = R.id.playButton)
    private ImageView playButton;
    @InjectView(id = R.id.replayButton)
    private ImageView replayButton;

    /**
     * 控件
     */
    @InjectView(id = R.id.playSeekBar)
    private SeekBar seekBar;
    @InjectView(id = R.id.nice_video_player)
    private NiceVideoPlayer mNiceVideoPlayer;

    @InjectView(id = R.id.fuwenben)
    private FrameLayout fuwenben;

    @InjectView(id = R.id.videoView_layout)
    private FrameLayout videoView_layout;
    @InjectView(id = R.id.pic1)
    private FrameLayout pic1;
    @InjectView(id = R.id.pic_btn_back)
    private ImageButton pic_btn_back;
    @InjectView(id = R.id.voic_layout)
    private FrameLayout voic_layout;
    @InjectView(id = R.id.pic_pic)
    private RoundAngleImageView pic_pic;

    @InjectView(id = R.id.pic_layout)
    private FrameLayout pic_layout;


    @InjectView(id = R.id.web_view)
    private WebView web_view;
    @InjectView(id = R.id.iv_photo)
    private ViewPager mViewPager;

    /**
     * 视图
     */
    private EvaluateAdapter adapter;
    /**
     * Settings prompt shown when a download is attempted on network type 0 without the
     * allow-download preference; it is recreated on each prompt.
     */
    private CommonDialog addDialog;
    public InputTextMsgDialog inputTextMsgDialog;
    /**
     * Backing list of the comment adapter; initList clears it for page 1 and appends later pages
     * to it in place, so the adapter sees every change.
     */
    private List<MaterialGradeInfoVO> list = new ArrayList<>();
    /**
     * Next comment page to request, starting at 1; it is incremented after each successful
     * response and reset to 1 by pull-down, the cover tap and a RESULT_OK return.
     */
    private int pageIndex = 1;
    private int pageLimit = 10;

    /**
     * 变量
     */
    private long number;
    /**
     * Search result passed in as the "info" extra; it and materialCollect are the two sources of
     * the material id and media type.
     */
    private SolrMaterialVO model;
    /**
     * Id sent with every request; getResourcesDetails and initPlayer call toString on it, so one
     * of the two extras must supply it.
     */
    private Long materialId;
    private Context context;
    private MaterialInfoVO materialInfoVO;
    String url;

    /**
     * Collected state shown by state_collect; it is seeded from the detail response and flipped
     * only after a successful collect or cancel request.
     */
    private boolean hasCollected;
    /**
     * 音频播放
     */
    private String audioPath;
    private MediaPlayer mediaPlayer;
    private Timer timer;
    private boolean isSeekBarChanging;//互斥变量，防止定时器与SeekBar拖动时进度冲突
    /**
     * Stored on pause or on an incoming call; onPrepared seeks to it, so a prepared player starts
     * from this offset, 0 by default.
     */
    private int currentPosition;//当前音乐播放的进度
    /**
     * Set only when a ringing call paused playback, so the idle state resumes audio only in that
     * case and never audio the user paused.
     */
    private boolean isCellPlay;//电话
    private myPhoneStateListener phoneStateListener;
    private StudyRecord studyRecord;
    private boolean isStudy = false;
    private Long lastPlayTime = 0L;
    /**
     * Video qualities built from the detail list in server order; initPlayer selects index 0, the
     * first entry the server returned.
     */
    List<Clarity> clarities = new ArrayList<>();
    /**
     * Path of the entry with code rate type 5; it stays "" when no such entry exists.
     */
    private String videoPath = "";
    /**
     * Image URLs for media types 6, 7 and 8, one per ViewPager page.
     */
    private List<String> imageResIds = new ArrayList<>();
    /**
     * Page index last reported by onPageSelected; it is -1 until the first page change, so
     * "previous" does nothing before the user has moved at least once.
     */
    private int currentIndex = -1;
    /**
     * Thumbnail path from the detail response, appended to the global image URL to make the video
     * cover.
     */
    private String pic;

    private String picPath;
    private MaterialCollectVO materialCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_details);
        // Context kept for toasts and the adapter; the views marked with InjectView are set up by
        // the base class, which also calls initView and setOnClickListener.
        context = this.getActivity();
    }

    /**
     * Binds the video player to videoPath and attaches a controller that offers the collected
     * clarities with index 0 selected; it runs only from updateView for media type 3, after
     * getResourcesDetails has filled clarities and pic.
     */
    private void initPlayer() {
        mNiceVideoPlayer.setPlayerType(111);
        mNiceVideoPlayer.setUp(videoPath, null);
        // The controller receives the material id as a string, so materialId must be set before
        // this point.
        TxVideoPlayerController controller = new TxVideoPlayerController(this, "", 0L, false, 0L, materialId.toString());
        controller.setClarity(clarities, 0);
        Glide.with(this)
                .load(WorkApplication.getGlobalImageurl() + pic)
                .crossFade()
                .into(controller.imageView());
        mNiceVideoPlayer.setController(controller);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen releases the shared video player and the audio player and cancels
        // the progress timer; the fields are nulled so onDestroy and the click handlers skip them
        // afterwards.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the back press first and consumes it when it returns true, for
        // example to leave a player state, before the activity is allowed to close.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * Sets up the comment list with pull in both directions: pull-down restarts at page 1, pull-up
     * requests the current pageIndex, which already points past the last loaded page.
     */
    public void initData() {
        adapter = new EvaluateAdapter(context, (ArrayList) list);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                initList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initList();
            }
        });

        initList();
    }

    @Override
    protected void setOnClickListener() {
        replay.setOnClickListener(this);
        add_collect.setOnClickListener(this);
        add_download.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        cover.setOnClickListener(this);
        down.setOnClickListener(this);
        up.setOnClickListener(this);
        big_layout.setOnClickListener(this);
        big_layout1.setOnClickListener(this);
        video_btn_back.setOnClickListener(this);
        fwb_btn_back.setOnClickListener(this);
        fwb_full_btn.setOnClickListener(this);
        pic_btn_back.setOnClickListener(this);
        audio_back.setOnClickListener(this);
        playButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.add_collect:
                collectAction();
                break;
            case R.id.add_download:
                // Type -1 means no network and stops with a toast; type 1 downloads at once; type
                // 0 downloads only when the stored allow-download preference is on, otherwise it
                // opens the settings prompt; any other value does nothing.
                int type = NetUtils.getNetWorkState(this);
                switch (type) {
                    case -1:
                        CommonToast.commonToast(this, "网络异常，请检查网络");
                        break;
                    case 0:
                        if (WorkApplication.getmSpUtil().getAllowDownload()) {
                            downloadAction();
                        } else {
                            settingDialog();
                        }

                        break;
                    case 1:
                        downloadAction();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.cover:
                pageIndex = 1;
                initList();
                break;
            case R.id.down:
                doShowNext(v);
                break;
            case R.id.up:
                doShowPrevious(v);
                break;
            case R.id.big_layout:
                BigPicActivity.enterIn(this, materialInfoVO);
                break;
            case R.id.big_layout1:
                BigPicActivity.enterIn(this, materialInfoVO);
                break;
            case R.id.video_btn_back:
                // Leaving the video view also closes the playback MQTT connection when one is
                // open.
                if (MyPlayMqttService.isConnected()) {
                    MyPlayMqttService.disconnect();
                }
                finish();
                break;
            case R.id.fwb_btn_back:
                finish();
                break;
            case R.id.fwb_full_btn:
                FullRichTextActivity.enterIn(this, materialInfoVO);
                break;
            case R.id.pic_btn_back:
                finish();
                break;
            case R.id.audio_back:
                finish();
                break;
            case R.id.playButton:
                // Pressing play toggles pause and resume; it does nothing until initAudioPlayer
                // has created the player. The timer is not cancelled here, so it keeps copying the
                // paused position to the seek bar.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                        timer.purge();
                        playButton.setImageResource(R.mipmap.audio_player_btn);

                    } else {
                        playButton.setImageResource(R.mipmap.audio_pause_btn);
                        replayButton.setVisibility(View.GONE);
                        mediaPlayer.start();
                    }
                }
                break;
            case R.id.replayButton:
                // Shown after playback completes; the completion listener has already moved to 0,
                // so start replays from the beginning.
                if (mediaPlayer != null) {
                    playButton.setImageResource(R.mipmap.audio_pause_btn);
                    replayButton.setVisibility(View.GONE);
                    mediaPlayer.start();
                }

                break;
            case R.id.replay:
                MyAddEvaluateActivity.enterIn(this, materialInfoVO);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the pager one page back with animation, only when the recorded index is above 0.
     */
    private void doShowPrevious(View v) {
        if (currentIndex > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * Asks whether caching video over a mobile network may be allowed; the positive button opens
     * SettingActivity so the user can change that preference, and cancel only closes the dialog.
     */
    public void settingDialog() {
        addDialog = CommonDialog.createInstance(this);
        addDialog.show();
        addDialog.setTitle("设置", null, null);
        addDialog.setMessage("是否设置移动网络可缓存视频");
        addDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared after dismissal, so a later call to settingDialog builds a
                // fresh dialog.
                addDialog.dismiss();
                addDialog = null;
                try {
                    Intent it = new Intent(MaterialDetailsVideoActivity.this, SettingActivity.class);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
    }

    /**
     * Moves forward only while the recorded index is below the last page; with currentIndex still
     * -1 and 3 images, -1 < 2 holds, so "next" works from the start.
     */
    private void doShowNext(View v) {
        if (currentIndex < imageResIds.size() - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity returning RESULT_OK, whatever the request code, reloads comments from page
        // 1, for example after a new comment has been posted.
        if (resultCode == RESULT_OK) {
            pageIndex = 1;
            initList();
        }
    }

    @Override
    protected void initView() {
        // Both extras are read; the title comes from the search model when it has a name, then
        // from the collect model, then from a plain "title" string extra.
        model = (SolrMaterialVO) getIntent().getSerializableExtra("info");
        materialCollect = (MaterialCollectVO) getIntent().getSerializableExtra("model");

        if (model != null && model.getMaterialName() != null) {
            showTopTitle(model.getMaterialName());
        } else if (materialCollect != null) {
            showTopTitle(materialCollect.getMaterialName());
        } else {
            showTopTitle(getIntent().getStringExtra("title"));
        }

        // The search model's id wins over the collect model's material id when both extras are
        // present.
        if (model != null) {
            materialId = model.getId();
        } else if (materialCollect != null) {
            materialId = materialCollect.getMaterialId();
        }
        // Media types 1, 2, 6, 7 and 8 all use pic_layout, 3 uses the video layout, 4 the single
        // picture, 5 the audio layout and 100 the rich text frame; an unknown type leaves the
        // layout visibility as it is.
        if (model != null) {
            switch (model.getMediaType()) {
                case 1:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    break;
                case 2:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    break;
                case 3://视频
                    videoView_layout.setVisibility(View.VISIBLE);
                    pic_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    break;
                case 4://图片
                    pic_layout.setVisibility(View.GONE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.VISIBLE);
                    break;
                case 5://音频
                    voic_layout.setVisibility(View.VISIBLE);
                    pic_layout.setVisibility(View.GONE);
                    videoView_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    break;
                case 6:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    break;
                case 7:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    break;
                case 8:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    break;
                case 100://富文本
                    pic_layout.setVisibility(View.GONE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.VISIBLE);
                    pic1.setVisibility(View.GONE);
                    break;
            }

        }
        // Runs after the model switch, so when both extras are present the collect model's type
        // decides the final layout; this branch also shows the download button only for video,
        // type 3.
        if (materialCollect != null) {
            switch (materialCollect.getMediaType()) {
                case 1:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    add_download.setVisibility(View.GONE);
                    break;
                case 2:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    add_download.setVisibility(View.GONE);
                    break;
                case 3://视频
                    videoView_layout.setVisibility(View.VISIBLE);
                    pic_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    add_download.setVisibility(View.VISIBLE);
                    break;
                case 4://图片
                    pic_layout.setVisibility(View.GONE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.VISIBLE);
                    add_download.setVisibility(View.GONE);
                    break;
                case 5://音频
                    voic_layout.setVisibility(View.VISIBLE);
                    pic_layout.setVisibility(View.GONE);
                    videoView_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    add_download.setVisibility(View.GONE);
                    break;
                case 6:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    add_download.setVisibility(View.GONE);
                    break;
                case 7:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    add_download.setVisibility(View.GONE);
                    break;
                case 8:
                    pic_layout.setVisibility(View.VISIBLE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.GONE);
                    pic1.setVisibility(View.GONE);
                    add_download.setVisibility(View.GONE);
                    break;
                case 100://富文本
                    pic_layout.setVisibility(View.GONE);
                    videoView_layout.setVisibility(View.GONE);
                    voic_layout.setVisibility(View.GONE);
                    fuwenben.setVisibility(View.VISIBLE);
                    pic1.setVisibility(View.GONE);
                    add_download.setVisibility(View.GONE);
                    break;
            }

        }
        // The comment list and the detail request are started together; their responses arrive in
        // any order and update separate views.
        initData();
        getResourcesDetails();
    }

    /**
     * Takes the server's collect flag when present, otherwise keeps the current value (false at
     * start), and redraws the icon.
     */
    public void initCollection() {
        if (materialInfoVO.getCollect() != null) {
            hasCollected = materialInfoVO.getCollect();
        }

        updateCollection();
    }


    public void updateCollection() {
        if (hasCollected) {
            state_collect.setImageResource(R.mipmap.has_collect);
        } else {
            state_collect.setImageResource(R.mipmap.add_collect);
        }
    }

    /**
     * Sends the request matching the current state; hasCollected changes only in the success
     * callback, so the icon never flips on a failed request.
     */
    public void collectAction() {
        if (!hasCollected) {
            addCollect();
        } else {
            cancelCollect();
        }
    }

    //评价数量
    public void initNum() {
        num.setText("(" + number + ")");
    }

    /**
     * Requires the details to be loaded, media type 3 and a file URL; each missing piece ends with
     * a toast before any request is made.
     */
    public void downloadAction() {
        if (materialInfoVO == null) {
            CommonToast.commonToast(context, "开启下载失败!");
            return;
        }
        if (materialInfoVO.getMediaType() != 3) {
            CommonToast.commonToast(context, "暂只支持视频下载");
            return;
        }
        if (materialInfoVO.getMediaType() != 3) {
            CommonToast.commonToast(context, "开启下载失败!");
            return;
        }

        if (materialInfoVO.getFile() != null) {
            url = materialInfoVO.getFile();

        } else {
            CommonToast.commonToast(context, "开启下载失败!");
            return;
        }

        // The server call records the download against the material id; the local download of the
        // file URL starts only when that call reports success.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("materialId", String.valueOf(materialInfoVO.getId()));
        String finalUrl = url;
        OkHttpUtils
                        .post()
                        .url(BaseUrl.getUrl("/app/myStudy/downloadMaterial"))
                        .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params)
                .build()
                .execute(new MyStringCallback(this.getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(MaterialDetailsVideoActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        // A parse failure leaves the empty ConnResult in place, and its success
                        // flag then decides whether the download starts.
                        ConnResult result = new ConnResult();
                        try {
                            result = ObjectMapperFactory
                                    .getInstance()
                                    .readValue(response, ConnResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result.isSuccess()) {
                            // A null name or thumbnail is replaced by an empty string before being
                            // passed to the download starter.
                            String title = "";
                            String cover = "";
                            if (materialInfoVO.getName() == null) {
                                title = "";
                            } else {
                                title = materialInfoVO.getName();
                            }
                            if (materialInfoVO.getBreviaryImage() != null) {
                                cover = materialInfoVO.getBreviaryImage();
                            } else {
                                cover = "";
                            }

                            CommonFunction.starDownload(MaterialDetailsVideoActivity.this.context, finalUrl, title, cover, null);
                        }
                        // The progress indicator is hidden after both the success and the failure
                        // branch.
                        cancelProgress();

                    }

                });

    }


    /**
     * Requests comment page pageIndex with a page size of 10 for the current material. A success
     * response clears the list on page 1, then increments pageIndex: after loading page 1 it is 2,
     * so the next pull-up asks for page 2.
     */
    public void initList() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("limit", String.valueOf(pageLimit));
        params.put("materialId", String.valueOf(materialId));

        OkHttpUtils.get().url(BaseUrl.getUrl("/app/discover/queryMaterialCommentList"))
                        .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(
                params).build()
                .execute(new MyStringCallback(this.getActivity()) {


                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(MaterialDetailsVideoActivity.this.getActivity(), e.getMessage());
                        listView.onRefreshComplete();

                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        QueryMaterialCommentResult courseList = new
                                QueryMaterialCommentResult();

                        try {
                            courseList = ObjectMapperFactory
                                    .getInstance()
                                    .readValue(response,
                                            QueryMaterialCommentResult.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (courseList.isSuccess()) {
                            // Clearing happens only for page 1, so later pages append and a
                            // pull-down replaces the whole list.
                            if (pageIndex == 1 && list != null) {
                                list.clear();
                            }
                            // The page counter advances on any success response, including one
                            // whose obj is null.
                            pageIndex++;
                            if (courseList.getObj() != null) {
                                list.addAll(courseList.getObj().getList());
                                adapter.notifyDataSetChanged();

                                // The refresh animation is completed only when the response
                                // carries a page object or the request fails.
                                listView.onRefreshComplete();
                                // The server total, not the list size, is shown as the count.
                                number = courseList.getObj().getTotal();
                                initNum();
                                Log.d("classify list:", "" + String.valueOf(list));
                                try {
                                    // Tells the list whether to keep pull-up loading enabled,
                                    // based on the page's hasNextPage flag.
                                    MyPullToRefreshListView
                                            .loadMore(listView, courseList.getObj().isHasNextPage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            listView.onRefreshComplete();
                        }
                        // The cover view is shown when the list is empty; tapping it reloads page
                        // 1.
                        if (list.size() != 0) {
                            cover.setVisibility(View.GONE);
                        } else {
                            cover.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Posts the collect request with the material id and shows a progress indicator until either
     * callback runs; the server message is shown as a toast when the response parses.
     */
    public void addCollect() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("materialId", String.valueOf(materialId));
        OkHttpUtils
                        .post()
                        .url(BaseUrl.getUrl("/app/discover/appCourseCollect"))
                        .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params)
                .build()
                .execute(new MyStringCallback(this.getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(MaterialDetailsVideoActivity.this.getActivity(), e.getMessage());
                        cancelProgress();

                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        ConnResult result = new ConnResult<>();

                        try {
                            result = ObjectMapperFactory
                                    .getInstance()
                                    .readValue(response, ConnResult.class);
                            CommonToast.commonToast(MaterialDetailsVideoActivity.this.context, result.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result.isSuccess()) {
                            // The flag is toggled rather than set to true, so it mirrors whatever
                            // state was current when the request was sent.
                            hasCollected = !hasCollected;
                            updateCollection();
                        }
                        cancelProgress();

                    }
                });
    }

    /**
     * Cancels the collection by sending the material id under the key "id"; no progress indicator
     * is shown for this request.
     */
    public void cancelCollect() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(materialId));
        OkHttpUtils
                        .post()
                        .url(BaseUrl.getUrl("/app/discover/appCourseCancelCollect"))
                        .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params)
                .build()
                .execute(new MyStringCallback(this.getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(MaterialDetailsVideoActivity.this.getActivity(), e.getMessage());

                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        ConnResult result = new ConnResult<>();

                        try {
                            result = ObjectMapperFactory
                                    .getInstance()
                                    .readValue(response, ConnResult.class);
                            CommonToast.commonToast(MaterialDetailsVideoActivity.this.context, result.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result.isSuccess()) {
                            hasCollected = !hasCollected;
                            updateCollection();
                        }
                    }
                });
    }

    /**
     * Loads the full material detail and prepares the media fields for its type before updateView
     * builds the views; any exception in parsing or in this preparation is caught and logged, and
     * updateView then does not run.
     */
    private void getResourcesDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("materialId", materialId.toString());
        OkHttpUtils.get()
                        .url(BaseUrl.getUrl("/app/discover/materialDetail"))
                        .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(this.getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(MaterialDetailsVideoActivity.this.getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        MaterialInfoVOResult advantageResult = new MaterialInfoVOResult();
                        try {
                            advantageResult = ObjectMapperFactory
                                    .getInstance()
                                    .readValue(response, MaterialInfoVOResult.class);
                            if (advantageResult.isSuccess()) {
                                // The server's media type, not the one from the intent extras,
                                // selects what is prepared and displayed from here on.
                                materialInfoVO = advantageResult.getObj();

                                switch (materialInfoVO.getMediaType()) {
                                    case 3:  //视频

                                        // Each detail entry becomes a Clarity by code rate type: 1
                                        // is 4K, 2 is 1080P, 3 is 720P, 4 is 480P, 5 is 360P, and
                                        // other types are skipped. For entries of types 3, 5 and 2
                                        // the list becomes 720P, 360P and 1080P, and the player
                                        // starts with 720P.
                                        if (materialInfoVO.getMaterialDetailList() != null &&
                                                materialInfoVO.getMaterialDetailList().size() != 0) {
                                            for (int i = 0; i < materialInfoVO.getMaterialDetailList().size(); i++) {


                                                if (materialInfoVO.getMaterialDetailList().get(i).getCodeRateType() == 1) {
                                                    clarities.add(new Clarity("4K", "4k", materialInfoVO.getMaterialDetailList().get(i).getFileId()));
                                                }
                                                if (materialInfoVO.getMaterialDetailList().get(i).getCodeRateType() == 2) {
                                                    clarities.add(new Clarity("蓝光", "1080P", materialInfoVO.getMaterialDetailList().get(i).getFileId()));
                                                }
                                                if (materialInfoVO.getMaterialDetailList().get(i).getCodeRateType() == 3) {
                                                    clarities.add(new Clarity("超清", "720P", materialInfoVO.getMaterialDetailList().get(i).getFileId()));
                                                }
                                                if (materialInfoVO.getMaterialDetailList().get(i).getCodeRateType() == 4) {
                                                    clarities.add(new Clarity("高清", "480P", materialInfoVO.getMaterialDetailList().get(i).getFileId()));
                                                }
                                                if (materialInfoVO.getMaterialDetailList().get(i).getCodeRateType() == 5) {
                                                    clarities.add(new Clarity("流畅", "360P", materialInfoVO.getMaterialDetailList().get(i).getFileId()));
                                                    // Only the type 5 entry sets videoPath, so the
                                                    // player's initial data source is the 360P file, or
                                                    // "" when none exists.
                                                    videoPath = materialInfoVO.getMaterialDetailList().get(i).getFileId();

                                                }
                                            }
                                            // The thumbnail is read only when the detail list is
                                            // non-empty; otherwise the cover path pic stays null.
                                            if (materialInfoVO.getBreviaryImage() != null) {
                                                pic = materialInfoVO.getBreviaryImage();
                                            }

                                        }
                                        break;
                                    case 100://富文本
                                        break;
                                    case 1:
                                        break;
                                    case 2:
                                        break;
                                    case 4://图片
                                        // A single picture and an audio file both come from the
                                        // material's top-level file field.
                                        picPath = materialInfoVO.getFile();
                                        break;
                                    case 5://音频
                                        audioPath = materialInfoVO.getFile();
                                        break;
                                    case 6:
                                        // Each detail entry of a picture set adds one image URL,
                                        // in list order, which becomes the pager page order.
                                        for (int i = 0; i < materialInfoVO.getMaterialDetailList().size(); i++) {
                                            imageResIds.add(materialInfoVO.getMaterialDetailList().get(i).getFileId());
                                        }
                                        break;
                                    case 7:
                                        for (int i = 0; i < materialInfoVO.getMaterialDetailList().size(); i++) {
                                            imageResIds.add(materialInfoVO.getMaterialDetailList().get(i).getFileId());
                                        }
                                        break;
                                    case 8:
                                        for (int i = 0; i < materialInfoVO.getMaterialDetailList().size(); i++) {
                                            imageResIds.add(materialInfoVO.getMaterialDetailList().get(i).getFileId());
                                        }
                                        break;
                                }

                                updateView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }


    /**
     * Shows the collected state first, then builds the type-specific view from the fields
     * getResourcesDetails prepared, then fills size, uploader and upload time; a missing size
     * shows the "unknown" text and a missing uploader or time leaves the view unchanged.
     */
    public void updateView() {
        initCollection();
        switch (materialInfoVO.getMediaType()) {
            case 3:
                //加载多种清晰度的视频
                initPlayer();
                break;
            case 100:
                //获取富文本
                web_view.loadDataWithBaseURL(null, materialInfoVO.getContent(), "text/html", "UTF-8", null);
                break;
            case 1:
                break;
            case 2:
                break;
            case 4://图片
                ImageLoader.getInstance().displayImage(picPath, pic_pic);
                break;
            case 5://音频
                initAudioPlayer();
                break;
            case 6:
                initViewPager1();

                break;
            case 7:
                initViewPager1();

                break;
            case 8:
                initViewPager1();

                break;
        }


        if (materialInfoVO.getFileSize() != null) {
            size_text.setText(getfileSize(materialInfoVO.getFileSize()));
        } else {
            StringUtil.setTextForView(size_text, "未知");
        }
        if (materialInfoVO.getCreatorName() != null) {
            uploader_text.setText(materialInfoVO.getCreatorName());
        }
        if (materialInfoVO.getCreateTime() != null) {
            upload_time_text.setText(DateUtils.formatMinute(materialInfoVO.getCreateTime()));
        }
    }

    /**
     * Treats the value as kilobytes and climbs one unit per division by 1024, multiplying back to
     * report the figure in the unit where it first falls below 1024. Example: 500 gives 0.49 on
     * the first division, so "500KB"; 2048 gives 2 then 0.00195, so 2.00 is reported as "2.00MB";
     * 3145728 reaches 3 after two divisions, so "3.00GB".
     */
    public String getfileSize(long fileSize) {
        double temp = fileSize / 1024.0;

        if (temp < 1) {
            return fileSize + "KB";
        }
        temp = temp / 1024.0;
        if (temp < 1) {
            // Rounds half up to two decimals, and toPlainString avoids exponent notation.
            return new BigDecimal(temp * 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        temp = temp / 1024;
        if (temp < 1) {
            return new BigDecimal(temp * 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Values of 1024 GB and above are reported in TB with no further unit.
        return new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    private PagerAdapter pagerAdapter1;


    /**
     * Builds the swipeable gallery over imageResIds, with one zoomable PhotoView per page, and
     * keeps currentIndex in step with the selected page for the up and down buttons.
     */
    private void initViewPager1() {

        pagerAdapter1 = new PagerAdapter() {
            @Override
            public int getCount() {
                return imageResIds.size();
            }

            @Override
            public View instantiateItem(ViewGroup container, int position) {
                // A new view is created per instantiation and removed in destroyItem, so the pager
                // keeps only its nearby pages in memory.
                PhotoView photoView = new PhotoView(container.getContext());
                final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
                Picasso.with(container.getContext())
                        .load(imageResIds.get(position))
                        .into(photoView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The attacher is refreshed once Picasso has set the image, so its
                                // zoom and pan limits match the loaded picture; a failed load
                                // leaves the view empty.
                                attacher.update();
                            }

                            @Override
                            public void onError() {

                            }
                        });

                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are matched by identity because instantiateItem returns the PhotoView
                // itself as the page key.
                return view == object;
            }
        };
        mViewPager.setAdapter(pagerAdapter1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item and stores it for the bounds checks in
                // doShowPrevious and doShowNext.
                currentIndex = mViewPager.getCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Prepares the audio asynchronously from audioPath with a progress indicator, but does not
     * start playback; onPrepared seeks to currentPosition and sizes the seek bar to the duration,
     * and the play button starts the player.
     */
    private void play() {
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置媒体流类型
            mediaPlayer.setDataSource(audioPath);
            showProgress();
            // The preparation listener is registered after prepareAsync; its callback reaches this
            // player once preparation ends.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.seekTo(currentPosition);
                    seekBar.setMax(mediaPlayer.getDuration());
                    cancelProgress();
                }
            });
            // An audio that can't be fetched or decoded hides the progress too; returning true
            // keeps the completion listener from running for it.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    cancelProgress();
                    return true;
                }
            });
            // On completion the play icon and replay button are shown and the position is rewound
            // to 0, ready for replayButton.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playButton.setImageResource(R.mipmap.audio_player_btn);
                    replayButton.setVisibility(View.VISIBLE);
                    mp.seekTo(0);
                }
            });

            // Every 50 ms, on the timer thread, the seek bar is set to the player position unless
            // the user is dragging it; the timer lives until onStop cancels it.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isSeekBarChanging) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                }
            }, 0, 50);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // onStop has usually nulled the player already; this covers a player still held here.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // The call-state listener is detached so it no longer pauses or resumes a released player.
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        // The controller's network receiver is unregistered only for video materials whose details
        // were loaded, the case where initPlayer created that controller.
        if (TxVideoPlayerController.netBroadcastReceiver != null && materialInfoVO != null && materialInfoVO.getMediaType() == 3) {
            unregisterReceiver(TxVideoPlayerController.netBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Creates the audio player, connects the seek bar to it, starts listening to call state, then
     * prepares playback; it runs only from updateView for media type 5.
     */
    private void initAudioPlayer() {


        mediaPlayer = new MediaPlayer();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags move the player, so the timer's own setProgress calls never trigger a
                // seek.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses the timer's progress updates through isSeekBarChanging, and
                // releasing the bar restores them and seeks to the final position.
                isSeekBarChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = false;
                mediaPlayer.seekTo(seekBar.getProgress());

            }
        });

        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        //调用listen方法对手机电话进行状态的监听
        phoneStateListener = new myPhoneStateListener();
        // Listening to call state lets a ringing call pause the audio and the idle state resume
        // it.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        play();
    }

    @Override
    protected void reload() {

    }

    //电话的状态
    private class myPhoneStateListener extends PhoneStateListener {

        //电话的状态会改变，该方法也会得到反复的调用
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    //当铃声响起
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                        isCellPlay = true;
                        playButton.setImageResource(R.mipmap.audio_player_btn);
                        timer.purge();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //当电话没有接通
                    if (isCellPlay && mediaPlayer != null) {
                        isCellPlay = false;
                        playButton.setImageResource(R.mipmap.audio_pause_btn);
                        mediaPlayer.start();
                    }
                    break;
            }
        }

    }

}
