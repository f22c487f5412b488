/*
 * Activity that shows one course knowledge item and its discussion. It fetches the item's material
 * from the server and, depending on the media type, shows a single image, a paged image gallery,
 * HTML in a WebView, an audio player with a seek bar, or a video player with clarity choices.
 * Below the media, a three-page ViewPager holds pull-to-refresh lists of questions, evaluations
 * and notes, each with its own backing list and page counter. Control starts in initView: it reads
 * the Node and TeachingClassVO extras, picks the visible container by knowledge type and requests
 * the material. The response callback then hands off to showPicOrFuwenben. When a teaching class
 * is present, study records are posted and, for video, an MQTT client keyed on the device id is
 * connected.
 */
package com.code.education.business.center.fragment.teacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.code.education.business.bean.CourseKnowledgeEvaluationVO;
import com.code.education.business.bean.CourseKnowledgeNoteVO;
import com.code.education.business.bean.CourseKnowledgeVO;
import com.code.education.business.bean.DiscussionInfoVO;
import com.code.education.business.bean.DiscussionInfoVOPGResult;
import com.code.education.business.bean.EvaluateListResult;
import com.code.education.business.bean.MaterialDetail;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.bean.MaterialInfoVOResult;
import com.code.education.business.bean.NotoListResult;
import com.code.education.business.bean.ScreenOrderVO;
import com.code.education.business.bean.StudyRecord;
import com.code.education.business.bean.StudyRecordVOResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.adapter.AskListAdapter;
import com.code.education.business.center.fragment.adapter.EvaluateListAdapter;
import com.code.education.business.center.fragment.adapter.NotesListAdapter;
import com.code.education.business.test.BigPicActivity;
import com.code.education.business.test.commentdialog.InputTextMsgDialog;
import com.code.education.business.test.drawingboard.mqtt.IEasyMqttCallBack;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.business.test.newdrawingboard.DoodleActivity;
import com.code.education.business.test.testPlayer2.Clarity;
import com.code.education.business.test.testPlayer2.MyPlayMqttService;
import com.code.education.business.test.testPlayer2.NiceVideoPlayer;
import com.code.education.business.test.testPlayer2.NiceVideoPlayerManager;
import com.code.education.business.test.testPlayer2.TxVideoPlayerController;
import com.code.education.business.test.tree.Node;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Clicks reach onSingleClick, and setOnClickListener registers this activity on each view that
 * method switches on. The injected view fields are used from initView onward, so each id must
 * exist in activity_tiny_window_play.
 */
public class TinyWindowPlayActivity extends BaseActivity {


    @InjectView(id = R.id.notesBtn)
    private TextView notesBtn;

    @InjectView(id = R.id.evaluateBtn)
    private TextView evaluateBtn;

    @InjectView(id = R.id.askBtn)
    private TextView askBtn;

    @InjectView(id = R.id.editorBtn)
    private ImageView editorBtn;

    @InjectView(id = R.id.btn_search)
    private ImageButton btn_search;

    /**
     * Knowledge node passed through enterIn under the key "model". Its id is sent as knowledgeId
     * in every request and its knowledge type chooses the visible container, so it must be
     * non-null by the time initView runs.
     */
    private Node model;
    /**
     * Teaching class passed under "model1", and it may be null. When it is present, the add button
     * is shown, study records are posted and list queries add classId. Taps on the enlarge buttons
     * then go straight to BigPicActivity instead of choosing by MQTT state.
     */
    private TeachingClassVO model1;
    @InjectView(id = R.id.video_btn_back)
    private ImageButton back;

    @InjectView(id = R.id.pic_layout)
    private FrameLayout pic_layout;
    @InjectView(id = R.id.big_layout)
    private ImageButton big_layout;
    @InjectView(id = R.id.pic_pic)
    private RoundAngleImageView pic_pic;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.videoView_layout)
    private FrameLayout videoView_layout;
    @InjectView(id = R.id.voic_layout)
    private FrameLayout voic_layout;

    @InjectView(id = R.id.audio_back)
    private ImageButton audio_back;

    @InjectView(id = R.id.voic_layout1)
    private LinearLayout voic_layout1;
    @InjectView(id = R.id.web_view)
    private WebView web_view;
    @InjectView(id = R.id.btn_back1)
    private ImageButton btn_back1;
    @InjectView(id = R.id.big_layout1)
    private ImageButton big_layout1;

    /**
     * Bottom pager holding the question, evaluation and notes pages at indexes 0, 1 and 2. The
     * selected index also decides which form the add button opens.
     */
    @InjectView(id = R.id.video_bottom_pager)
    private ViewPager viewPager;

    /**
     * Gallery pager used for media types 6, 7 and 8. initViewPager1 fills it from imageResIds, and
     * the up and down buttons step through it.
     */
    @InjectView(id = R.id.iv_photo)
    private ViewPager mViewPager;

    @InjectView(id = R.id.playButton)
    private ImageView playButton;
    @InjectView(id = R.id.replayButton)
    private ImageView replayButton;
    @InjectView(id = R.id.playSeekBar)
    private SeekBar seekBar;
    /**
     * The three inflated list pages behind viewPager. Its size of three also divides the screen
     * width when the tab indicator offset is computed.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * Set to the file id of the material detail with code-rate type 5, and this is the URL
     * initPlayer hands to the video player. It stays empty when the detail list has no type 5
     * entry.
     */
    private String videoPath = "";
    public InputTextMsgDialog inputTextMsgDialog;
    /**
     * Image file ids for media types 6 to 8, appended in the order of the material detail list.
     * Its size bounds the gallery pager and the next-page check.
     */
    private List<String> imageResIds = new ArrayList<>();


    private PagerAdapter pagerAdapter;
    private PagerAdapter pagerAdapter1;

    private MediaPlayer mediaPlayer;
    /**
     * True while the user drags the seek bar. The progress timer skips its update during that time
     * so the thumb is not pulled back under the finger.
     */
    private boolean isSeekBarChanging;
    /**
     * Audio position in milliseconds, saved when playback pauses. The prepared listener seeks to
     * it, so a fresh prepare resumes there.
     */
    private int currentPosition;
    /**
     * Set only by the call-state listener when ringing pauses playback. Idle resumes audio only
     * when this flag is set, so audio the user paused stays paused.
     */
    private boolean isCellPlay; //来电时被暂停
    private boolean isStopPlay; //离开界面时被暂停
    private Timer timer;
    private myPhoneStateListener phoneStateListener;
    private MyMqttService mPlayqttService;

    /**
     * Selected page index, starting at -1. The page-selected listeners of both viewPager and
     * mViewPager write it, and doShowPrevious and doShowNext bound their steps by it.
     */
    private int currentIndex = -1;
    @InjectView(id = R.id.img01)
    private LinearLayout img01;
    /**
     * Next question page to request. It is reset to 1 for a fresh load and incremented after every
     * successful response, so a pull-up asks for the following page.
     */
    private int askStartPage = 1;
    private List<DiscussionInfoVO> askList = new ArrayList<>();
    private PullToRefreshListView ask_listView;
    private LinearLayout ask_nodata;
    private EvaluateListAdapter evaluateListAdapter;
    private AskListAdapter askListAdapter;
    private int evaluateStartPage = 1;
    private List<CourseKnowledgeEvaluationVO> evaluateList = new ArrayList<>();
    private PullToRefreshListView evaluate_listView;
    private LinearLayout ev_nodata;
    /**
     * Next notes page to request, following the same reset-and-increment rule as the question and
     * evaluation counters.
     */
    private int notesStartPage = 1;
    private List<CourseKnowledgeNoteVO> notesList = new ArrayList<>();
    private PullToRefreshListView notes_listView;
    private LinearLayout notes_nodata;
    private NotesListAdapter notesListAdapter;
    private Boolean isPlay = false;
    private String audioPath;
    String audiourl = "http://ws.stream.qqmusic.qq.com/M500001VfvsJ21xFqb.mp3?guid=GUID_PLACEHOLDER&uin=UIN_PLACEHOLDER&vkey=VKEY_PLACEHOLDER&fromtag=46";
    private List<MaterialDetail> materialDetailList = new ArrayList<MaterialDetail>();
    private CourseKnowledgeVO materialInfoDown;
    private StudyRecord studyRecord;
    private String imei;
    @InjectView(id = R.id.nice_video_player)
    private NiceVideoPlayer mNiceVideoPlayer;
    private int img_wight = 0;
    /**
     * Tab the indicator image last rested on. The next TranslateAnimation starts from this tab's x
     * position, and the field is updated after each page selection.
     */
    private int currIndex = 0;
    /**
     * Half of the spare width around the indicator image within one tab. For a 1080 px wide screen
     * and a 100 px image: (1080 / 3 − 100) / 2 = 130.
     */
    private int offset = 0;

    Animation animation = null;
    /**
     * Clarity entries built from the material detail list in list order. initPlayer hands the list
     * to the controller with index 0 selected.
     */
    List<Clarity> clarities = new ArrayList<>();
    private String pic;
    private boolean isStudy = false;
    /**
     * Resume point returned by insertStudyRecord, holding 0 until that response arrives. For
     * video, initPlayer runs before the study record is requested, so the controller receives
     * whatever value this field holds at that moment.
     */
    private Long lastPlayTime = 0l;
    private MaterialInfoVO materialInfoVO;
    @InjectView(id = R.id.up)
    private ImageButton up;
    @InjectView(id = R.id.down)
    private ImageButton down;
    /**
     * Audio visualizer attached to the media player's session. setupVisualizer creates it at most
     * once per activity.
     */
    private Visualizer mVisualizer;
    private VisualizerView mVisualizerView;
    String psd = "MQTT_PASSWORD_PLACEHOLDER";
    String name = "admin";
    String sub = "video/";
    String ip = BaseUrl.TOUPIN;
    String port = "1883";
    private String stringpc;
    private String stringapp;
    private String picPath;
    @InjectView(id = R.id.fuwenben)
    private FrameLayout fuwenben;
    @InjectView(id = R.id.pic1)
    private FrameLayout pic1;
    @InjectView(id = R.id.fwb_btn_back)
    private ImageButton fwb_btn_back;
    @InjectView(id = R.id.fwb_full_btn)
    private ImageButton fwb_full_btn;
    /**
     * Video controller built in initPlayer. It carries the video URL, resume time, study flag and
     * ids, and it is attached to mNiceVideoPlayer.
     */
    private TxVideoPlayerController controller;


    /**
     * Starts this screen for a result with request code 9001, putting the node and the teaching
     * class as Serializable extras. The teaching class may be null, which puts the screen in its
     * no-class mode.
     */
    public static void enterIn(Activity activity, Node node, TeachingClassVO model1) {
        Intent intent = new Intent(activity, TinyWindowPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", node);
        bundle.putSerializable("model1", model1);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiny_window_play);


        // The question tab is highlighted at start because viewPager opens on page 0. The
        // page-selected listener recolors the tabs afterwards.
        askBtn.setTextColor(this.getResources().getColor(R.color.black1));
        evaluateBtn.setTextColor(this.getResources().getColor(R.color.gray1));
        notesBtn.setTextColor(this.getResources().getColor(R.color.gray1));
        // Comment dialog created up front. Its send listener only shows the entered text as a
        // toast.
        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);

        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                CommonToast.commonToast(TinyWindowPlayActivity.this, msg);
            }
        });

    }

    /**
     * Registers this activity for every view that onSingleClick handles. replayButton is set
     * twice, and the second call just replaces the same listener.
     */
    @Override
    protected void setOnClickListener() {
        askBtn.setOnClickListener(this);
        evaluateBtn.setOnClickListener(this);
        notesBtn.setOnClickListener(this);
        editorBtn.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        playButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        big_layout.setOnClickListener(this);
        big_layout1.setOnClickListener(this);
        btn_back1.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        down.setOnClickListener(this);
        up.setOnClickListener(this);
        audio_back.setOnClickListener(this);
        back.setOnClickListener(this);
        fwb_btn_back.setOnClickListener(this);
        fwb_full_btn.setOnClickListener(this);
        replayButton.setOnClickListener(this);

    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.askBtn://提问
                viewPager.setCurrentItem(0);
                break;
            case R.id.evaluateBtn://评论
                viewPager.setCurrentItem(1);
                break;
            case R.id.notesBtn://笔记
                viewPager.setCurrentItem(2);
                break;
            case R.id.editorBtn://编辑
                // The add button acts on the visible list page. Page 0 opens the question form
                // with the course, node and class ids, page 1 opens the evaluation form, and page
                // 2 opens the notes form. Page 0 reads model1, and the button is visible only when
                // model1 is non-null, as initView arranges.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        AddQuestionActivity.enterIn(this, model1.getCourseId().toString(), model.getId(), model1.getId().toString());
                        break;
                    case 1:
                        AddEvaluateActivity.enterIn(this, model);
                        break;
                    case 2:
                        AddNotesActivity.enterIn(this, model);
                        break;
                }
                break;
            case R.id.btn_search:
                downloadMaterial();
                break;
            // Toggles audio playback. Pausing saves the position and shows the play icon, while
            // starting shows the pause icon and hides the replay button. Timer.purge only removes
            // cancelled tasks, so the 50 ms progress task keeps running while playback is paused.
            case R.id.playButton:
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
            // replayButton only appears from the completion listener, which has already sought to
            // 0, so start plays again from the beginning.
            case R.id.replayButton:
                playButton.setImageResource(R.mipmap.audio_pause_btn);
                replayButton.setVisibility(View.GONE);
                mediaPlayer.start();
                break;
            // Video back button. It disconnects the player's own MQTT client first. If the other
            // MQTT service is connected, it then publishes a ScreenOrderVO of type 14 on the
            // stored topic with QoS 1, not retained, before finishing.
            case R.id.video_btn_back:
                if (MyPlayMqttService.isConnected()) {
                    MyPlayMqttService.disconnect();
                }
                if (MyMqttService.isConnected()) {
                    ScreenOrderVO screenOrderVO = new ScreenOrderVO();
                    screenOrderVO.setType((byte) 14);
                    String msg = null;
                    try {
                        msg = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyMqttService.publish(msg, WorkApplication.getmSpUtil().getTopic(), 1, false);
                }

                finishWithNeedRefresh();
                break;
            case R.id.btn_back:
                finishWithNeedRefresh();
                break;
            case R.id.btn_back1:
                finishWithNeedRefresh();
                break;
            // Opens the full-size image. An empty imageResIds stops here with a toast. With a
            // teaching class, BigPicActivity always opens. Without one, a connected MQTT service
            // opens DoodleActivity with true, and otherwise BigPicActivity opens.
            case R.id.big_layout:
                if (imageResIds.size() == 0) {
                    CommonToast.commonToast(this, "资源文件已损坏");
                    return;
                }
                if (model1 != null) {
                    BigPicActivity.enterIn(this, materialInfoVO);
                } else {
                    if (imageResIds.size() != 0) {
                        //投屏
                        if (MyMqttService.isConnected()) {
                            DoodleActivity.enterIn(this, materialInfoVO, true);
                        } else {
                            BigPicActivity.enterIn(this, materialInfoVO);
                        }
                    }
                }
                break;
            // Same choice as the gallery enlarge button, but it is guarded by the material's
            // single file instead of imageResIds, and it passes false to DoodleActivity.
            case R.id.big_layout1:
                if (StringUtil.isNull(materialInfoVO.getFile())) {
                    CommonToast.commonToast(this, "资源文件已损坏");
                    return;
                }
                if (model1 != null) {
                    BigPicActivity.enterIn(this, materialInfoVO);
                } else {
                    if (StringUtil.isNotNull(materialInfoVO.getFile())) {
                        if (MyMqttService.isConnected()) {
                            DoodleActivity.enterIn(this, materialInfoVO, false);
                        } else {
                            BigPicActivity.enterIn(this, materialInfoVO);
                        }
                    }
                }
                break;
            case R.id.up:
                doShowPrevious(view);
                break;
            case R.id.down:
                doShowNext(view);
                break;
            case R.id.audio_back:
                finishWithNeedRefresh();
                break;
            case R.id.fwb_btn_back:
                finishWithNeedRefresh();
                break;
            // The toast only warns while the MQTT service is connected. FullRichTextActivity opens
            // in both cases.
            case R.id.fwb_full_btn:
                if (MyMqttService.isConnected()) {
                    CommonToast.commonToast(this.getActivity(), "富文本暂不支持投屏");
                }
                FullRichTextActivity.enterIn(this, materialInfoVO);

                break;
        }
    }

    /**
     * Moves the gallery back one page only while currentIndex is above 0. The gallery's page
     * listener then updates currentIndex to the new page.
     */
    private void doShowPrevious(View v) {
        if (currentIndex > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * Moves forward only while currentIndex is below the last image index. With three images,
     * index 1 passes because 1 < 2, and index 2 stops.
     */
    private void doShowNext(View v) {
        if (currentIndex < imageResIds.size() - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }


    /**
     * Each of the result codes 201901, 201902 and 201903 under request 9001 selects list page 0, 1
     * or 2 and resets that list's page counter. It then rebuilds the list's adapter, which reloads
     * page 1. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001 && resultCode == 201901) {
            viewPager.setCurrentItem(0);
            askStartPage = 1;
            setAskListAdapter();
        }
        if (requestCode == 9001 && resultCode == 201902) {
            viewPager.setCurrentItem(1);
            evaluateStartPage = 1;
            setEvaluateListAdapter();
        }
        if (requestCode == 9001 && resultCode == 201903) {
            viewPager.setCurrentItem(2);
            notesStartPage = 1;
            setNotesListAdapter();
        }
    }

    @Override
    protected void initView() {
        // The extras are read before anything else because the material request and the title both
        // need the node's id and name.
        model = (Node) getIntent().getSerializableExtra("model");
        model1 = (TeachingClassVO) getIntent().getSerializableExtra("model1");

        if (model1 != null) {
            editorBtn.setVisibility(View.VISIBLE);
        } else {
            editorBtn.setVisibility(View.GONE);
        }
        // The request is asynchronous, so layout toggling below runs before the response. The
        // viewer is started later from the callback.
        getResourcesDetails();
        showTopTitle(model.getName());
        // The knowledge type string chooses the visible container. "100" shows the WebView
        // container; "1", "2", "6" and "7" show pic_layout; "3" shows video; "4" shows pic1; and
        // "5" shows audio. Any other value leaves the five containers as the layout defines them.
        // The viewer itself is chosen later by the material's media type, so both values must
        // agree for the started viewer to be visible.
        if (model.getKnowledgeType().equals("100")) {
            pic_layout.setVisibility(View.GONE);
            videoView_layout.setVisibility(View.GONE);
            voic_layout.setVisibility(View.GONE);
            fuwenben.setVisibility(View.VISIBLE);
            pic1.setVisibility(View.GONE);
        }
        if (model.getKnowledgeType().equals("1")) {
            pic_layout.setVisibility(View.VISIBLE);
            videoView_layout.setVisibility(View.GONE);
            voic_layout.setVisibility(View.GONE);
            fuwenben.setVisibility(View.GONE);
            pic1.setVisibility(View.GONE);

        }
        if (model.getKnowledgeType().equals("2")) {
            pic_layout.setVisibility(View.VISIBLE);
            videoView_layout.setVisibility(View.GONE);
            voic_layout.setVisibility(View.GONE);
            fuwenben.setVisibility(View.GONE);
            pic1.setVisibility(View.GONE);
        }
        if (model.getKnowledgeType().equals("3")) {
            videoView_layout.setVisibility(View.VISIBLE);
            pic_layout.setVisibility(View.GONE);
            voic_layout.setVisibility(View.GONE);
            fuwenben.setVisibility(View.GONE);
            pic1.setVisibility(View.GONE);
        }
        if (model.getKnowledgeType().equals("4")) {
            pic_layout.setVisibility(View.GONE);
            videoView_layout.setVisibility(View.GONE);
            voic_layout.setVisibility(View.GONE);
            fuwenben.setVisibility(View.GONE);
            pic1.setVisibility(View.VISIBLE);
        }
        if (model.getKnowledgeType().equals("5")) {
            voic_layout.setVisibility(View.VISIBLE);
            pic_layout.setVisibility(View.GONE);
            videoView_layout.setVisibility(View.GONE);
            fuwenben.setVisibility(View.GONE);
            pic1.setVisibility(View.GONE);
        }
        if (model.getKnowledgeType().equals("6")) {
            pic_layout.setVisibility(View.VISIBLE);
            videoView_layout.setVisibility(View.GONE);
            voic_layout.setVisibility(View.GONE);
            fuwenben.setVisibility(View.GONE);
            pic1.setVisibility(View.GONE);
        }
        if (model.getKnowledgeType().equals("7")) {
            pic_layout.setVisibility(View.VISIBLE);
            videoView_layout.setVisibility(View.GONE);
            voic_layout.setVisibility(View.GONE);
            fuwenben.setVisibility(View.GONE);
            pic1.setVisibility(View.GONE);
        }
        // Builds the three list pages and loads the first page of questions at once.
        initViewPager();
    }


    /**
     * Requests the material again through the same callback path as the first load.
     */
    @Override
    protected void reload() {
        getResourcesDetails();
    }

    /**
     * Sets up the mediaPlayer created in initAudioPlayer; setDataSource is only valid while the
     * player is still idle. Preparation is asynchronous, and the prepared listener seeks to the
     * saved position and sets the seek bar maximum to the duration in milliseconds. Playback
     * itself only begins when the play button is tapped.
     */
    private void play() {
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(audioPath);
            showProgress();
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.seekTo(currentPosition);
                    seekBar.setMax(mediaPlayer.getDuration());

                    cancelProgress();
                }
            });
            // On completion the icon returns to play, replay is shown, and the player seeks back
            // to 0. Play or replay then starts from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playButton.setImageResource(R.mipmap.audio_player_btn);
                    replayButton.setVisibility(View.VISIBLE);
                    mp.seekTo(0);
                }
            });

            // The progress task runs every 50 ms on the timer's own thread. Copying mediaPlayer to
            // a local means the null check and the read use the same object even if onDestroy
            // clears the field. IllegalStateException from a player in a bad state is caught.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MediaPlayer player = mediaPlayer;
                    if (!isSeekBarChanging && player != null) {
                        try {
                            seekBar.setProgress(player.getCurrentPosition());
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, 0, 50);


        } catch (Exception e) {
            // Any failure in setup, such as a null audioPath, is only printed. The progress
            // indicator is shown only after setDataSource succeeds.
            e.printStackTrace();
        }
    }


    /**
     * Posts knowledgeId to queryCourseMaterial with the token header. On success, the file paths
     * for the media type are collected and the viewer is started. On a failure result the message
     * is shown and the activity finishes. A parse error is only printed.
     */
    private void getResourcesDetails() {


        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("knowledgeId", model.getId());
        OkHttpUtils
                .post()
                .url(BaseUrl.getUrl("/app/myStudy/queryCourseMaterial"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        MaterialInfoVOResult result = new MaterialInfoVOResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, MaterialInfoVOResult.class);
                            if (result.isSuccess()) {
                                materialInfoVO = result.getObj();
                                // The cases fill different fields. Type 4 keeps the file as
                                // picPath and type 5 keeps it as audioPath. Type 3 builds
                                // clarities, and types 6 to 8 collect gallery ids.
                                switch (materialInfoVO.getMediaType()) {
                                    case 4://图片
                                        picPath = materialInfoVO.getFile();
                                        break;
                                    case 5://音频
                                        audioPath = materialInfoVO.getFile();

                                        break;
                                    case 3://视频
                                        // Code-rate types 1 to 5 map to the 4K, 1080P, 720P, 480P
                                        // and 360P clarities, and other values are skipped. For
                                        // details with types 5 then 3, clarities becomes [360P,
                                        // 720P], and videoPath is the type 5 file. Index 0, the
                                        // 360P entry, is then the initial clarity.
                                        if (materialInfoVO.getMaterialDetailList() != null) {
                                            if (materialInfoVO.getMaterialDetailList() != null && materialInfoVO.getMaterialDetailList().size() != 0) {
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
                                                        videoPath = materialInfoVO.getMaterialDetailList().get(i).getFileId();
                                                    }
                                                }

                                                // Cover image path. initPlayer prefixes it with the
                                                // global image URL before loading it into the
                                                // controller's image view.
                                                if (materialInfoVO.getBreviaryImage() != null) {
                                                    pic = materialInfoVO.getBreviaryImage();
                                                }
                                            }

                                        }

                                        break;
                                    case 6:
                                        // Types 6, 7 and 8 all just collect detail file ids for
                                        // the gallery. If the detail list is null here, the
                                        // exception is caught below and showPicOrFuwenben is not
                                        // reached.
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

                                // This must come after the switch because each viewer reads the
                                // paths, clarities or image ids set above.
                                showPicOrFuwenben();

                            } else {
                                CommonToast.commonToast(getActivity(), result.getMsg());
                                finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The progress indicator is hidden after success, failure and parse errors
                        // alike. For audio, play shows it again until preparation completes.
                        cancelProgress();
                    }
                });
    }

    /**
     * Starts the viewer for the material's media type, and every branch posts a study record only
     * when a teaching class exists. A missing file or an empty image list only shows a toast, and
     * display goes ahead anyway.
     */
    private void showPicOrFuwenben() {
        switch (materialInfoVO.getMediaType()) {
            case 4://图片
                if (StringUtil.isNull(materialInfoVO.getFile())) {
                    CommonToast.commonToast(TinyWindowPlayActivity.this, "资源已损坏");
                }
                if (model1 != null) {
                    insertStudyRecord();
                }
                ImageLoader.getInstance().displayImage(picPath, pic_pic);


                break;
            case 100://富文本

                if (model1 != null) {
                    insertStudyRecord();
                }
                // The HTML is loaded with a null base URL, so relative links inside the content
                // have no page address to resolve against.
                web_view.loadDataWithBaseURL(null, materialInfoVO.getContent(), "text/html", "UTF-8", null);

                break;
            case 5://音频

                if (model1 != null) {
                    insertStudyRecord();
                }
                initAudioPlayer();

                break;
            // For video the player is set up first. With a teaching class, the study record is
            // then posted and the device id is read, which also starts the MQTT client.
            case 3://视频
                if (model1 != null) {
                    initPlayer();
                    insertStudyRecord();
                    GetIMEI();
                } else {
                    initPlayer();
                }


                break;
            case 6:
                if (imageResIds.size() == 0) {
                    CommonToast.commonToast(TinyWindowPlayActivity.this, "资源已损坏");
                }
                if (model1 != null) {
                    insertStudyRecord();
                }
                initViewPager1();

                break;
            case 7:
                if (imageResIds.size() == 0) {
                    CommonToast.commonToast(TinyWindowPlayActivity.this, "资源已损坏");
                }
                if (model1 != null) {
                    insertStudyRecord();
                }
                initViewPager1();

                break;
            case 8:
                if (imageResIds.size() == 0) {
                    CommonToast.commonToast(TinyWindowPlayActivity.this, "资源已损坏");
                }
                if (model1 != null) {
                    insertStudyRecord();
                }
                initViewPager1();

                break;
        }
    }

    /**
     * Posts knowledgeId and the class id under the key techingClassId; every caller checks model1
     * first. A successful response stores the record, and its lastPlayTime replaces the field only
     * when it is non-null. An unsuccessful result is ignored without a message.
     */
    private void insertStudyRecord() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("knowledgeId", model.getId());
        map.put("techingClassId", model1.getId().toString());
        OkHttpUtils
                .post()
                .url(BaseUrl.getUrl("/app/myStudy/insertStudyRecord"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        StudyRecordVOResult result = new StudyRecordVOResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, StudyRecordVOResult.class);
                            if (result.isSuccess()) {
                                studyRecord = result.getObj();
                                if (studyRecord.getLastPlayTime() != null) {
                                    lastPlayTime = studyRecord.getLastPlayTime();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Needs READ_PHONE_STATE. When it is not granted, the permission is requested with code 2 and
     * this call ends without an id or a connection. When it is granted, the telephony device id is
     * used, falling back to ANDROID_ID. The MQTT client is built and connected only if an id was
     * found.
     */
    @SuppressLint("HardwareIds")
    private void GetIMEI() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getDeviceId() != null) {
                imei = telephonyManager.getDeviceId();
            } else {
                imei = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (imei != null) {
                buildEasyMqttService();//构建服务
                connect();
            }

        }


    }

    /**
     * The device id doubles as the MQTT client id. Two connections from the same device would
     * therefore share it. Clean session and auto-reconnect are on, with keep-alive 20 and timeout
     * 10 passed to the builder.
     */
    private void buildEasyMqttService() {
        mPlayqttService = new MyPlayMqttService.Builder()
                .autoReconnect(true)//是否自动重连
                .cleanSession(true)//清除状态
                .clientId(imei)//唯一值只要没与其他连接冲突都可以
                .userName(name)
                .passWord(psd)
                .serverUrl("tcp://" + ip + ":" + port)
                .keepAliveInterval(20)
                .timeOut(10)
                .bulid(getActivity().getApplicationContext());
    }

    /**
     * Every callback is empty, so connection results and incoming messages are ignored here. The
     * only later use of this client is the isConnected check and disconnect when leaving.
     */
    private void connect() {
        mPlayqttService.connect(new IEasyMqttCallBack() {
            @Override
            @SuppressLint("LongLogTag")
            public void connectSuccess(IMqttToken asyncActionToken) {
            }

            @Override
            @SuppressLint("LongLogTag")
            public void connectFailed(IMqttToken asyncActionToken, Throwable exception) {

            }

            @Override
            @SuppressLint("LongLogTag")
            public void connectionLost(Throwable cause) {

            }

            @Override
            @SuppressLint("LongLogTag")
            public void deliveryComplete(IMqttDeliveryToken token) {
            }

            @Override
            public void messageArrived(String topic, String message, int qos) {

            }
        });
    }


    /**
     * Builds the gallery adapter. Its count is read live from imageResIds, so it reflects the ids
     * collected before this call.
     */
    private void initViewPager1() {

        pagerAdapter1 = new PagerAdapter() {

            @Override
            public int getCount() {
                return imageResIds.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new PhotoView. PicassO loads the URL into it, and attacher.update
                // runs after a successful load so the zoom matrix fits the new drawable. A failed
                // load leaves the page blank.
                PhotoView img = new PhotoView(container.getContext());
                final PhotoViewAttacher attacher = new PhotoViewAttacher(img);
                Picasso.with(container.getContext()).load(imageResIds.get(position)).into(img, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        attacher.update();
                    }

                    @Override
                    public void onError() {
                    }
                });

                // instantiateItem returns the view itself, so isViewFromObject can compare by
                // identity, and destroyItem simply removes that view.
                container.addView(img, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };

        mViewPager.setAdapter(pagerAdapter1);
        // Page selection records the gallery index in currentIndex, and the up and down buttons
        // check it.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = mViewPager.getCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * 设置可视化背景
     */
    private void setupVisualizer() {
        // 创建可视化View
        mVisualizerView = new VisualizerView(this);
        // The waveform view fills voic_layout1 and is added once per call.
        mVisualizerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // 将画布添加到布局文件中
        voic_layout1.addView(mVisualizerView);

        // The Visualizer is created only once. The RECORD_AUDIO request is asynchronous, so
        // construction runs right after asking even if permission is not yet granted. It attaches
        // to the media player's audio session, so mediaPlayer must already exist.
        if (mVisualizer == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);

            }
            mVisualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            // Uses the largest allowed capture size. Waveform data only (waveform true, FFT false)
            // arrives at half the maximum capture rate and is passed to the view for drawing.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // 设置采样数据监听事件
            mVisualizer.setDataCaptureListener(
                    new Visualizer.OnDataCaptureListener() {
                        public void onWaveFormDataCapture(Visualizer visualiz, byte[] bytes, int samplingRate) {
                            // 更新可视化拟频器
                            mVisualizerView.updateVisualizer(bytes);
                        }

                        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {

                        }
                    }, Visualizer.getMaxCaptureRate() / 2, true, false);
            mVisualizer.setEnabled(true);
        }
    }

    /**
     * Creates a new player before play sets its data source. Dragging the seek bar sets
     * isSeekBarChanging, and releasing it seeks to the bar's progress, which is in milliseconds
     * because the maximum is the duration. A call-state listener is registered so calls can pause
     * playback, and onDestroy unregisters it.
     */
    private void initAudioPlayer() {
        mediaPlayer = new MediaPlayer();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = false;
                mediaPlayer.seekTo(seekBar.getProgress());

            }
        });
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new myPhoneStateListener();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        play();
    }


    private void initPlayer() {
        // The player type and URL are set before the controller is attached. videoPath is the 360P
        // file chosen in getResourcesDetails.
        mNiceVideoPlayer.setPlayerType(111);

        mNiceVideoPlayer.setUp(videoPath, null);
        if (model1 != null) {
            isStudy = true;

        } else {
            isStudy = false;
        }
        // Without a teaching class, the controller gets 0 as the class id and isStudy is false.
        if (lastPlayTime != null) {
            if (model1 != null) {
                controller = new TxVideoPlayerController(this, videoPath, lastPlayTime, isStudy, model1.getId(), model.getId());

            } else {
                controller = new TxVideoPlayerController(this, videoPath, lastPlayTime, isStudy, 0l, model.getId());
            }
        } else {
            controller = new TxVideoPlayerController(this, videoPath, 0l, isStudy, model1.getId(), model.getId());
        }
        // Index 0 selects the first clarity in detail-list order. Glide then loads the cover into
        // the controller's image view with a cross-fade.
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
        // Leaving the foreground releases the video player and pauses the audio player; audio
        // paused here goes on again in onRestart.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        // isStopPlay records that this method paused playback. onRestart can then resume only this
        // pause, and not one the user made.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isStopPlay = true;
            playButton.setImageResource(R.mipmap.audio_player_btn);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes audio only when onStop paused it, clearing the flag first so a second restart
        // does nothing.
        if (isStopPlay && mediaPlayer != null) {
            isStopPlay = false;
            playButton.setImageResource(R.mipmap.audio_pause_btn);
            mediaPlayer.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The player manager handles back first, for example to leave full screen. When it returns
        // true, the press is consumed and the activity stays. Otherwise the activity finishes and
        // the same MQTT exit steps as the video back button run.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();

        if (MyPlayMqttService.isConnected()) {

            MyPlayMqttService.disconnect();
        }
        if (MyMqttService.isConnected()) {
            if (MyMqttService.isConnected()) {

                ScreenOrderVO screenOrderVO = new ScreenOrderVO();

                screenOrderVO.setType((byte) 14);
                String msg = null;
                try {

                    msg = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyMqttService.publish(msg, WorkApplication.getmSpUtil().getTopic(), 1, false);

            }
        }
    }

    /**
     * Inflates the three list pages, keeps their list and no-data views, and serves them from
     * viewList through a simple adapter.
     */
    private void initViewPager() {
        LayoutInflater mLi = LayoutInflater.from(getActivity());
        View view1 = mLi.inflate(R.layout.ask_layout, null);
        View view2 = mLi.inflate(R.layout.evaluate_layout, null);
        View view3 = mLi.inflate(R.layout.notes_layout, null);
        ask_listView = (PullToRefreshListView) view1.findViewById(R.id.ask_listView);
        ask_nodata = (LinearLayout) view1.findViewById(R.id.ask_nodata);

        evaluate_listView = (PullToRefreshListView) view2.findViewById(R.id.evaluate_listView);
        ev_nodata = (LinearLayout) view2.findViewById(R.id.nodata);

        notes_listView = (PullToRefreshListView) view3.findViewById(R.id.notes_listView);
        notes_nodata = (LinearLayout) view3.findViewById(R.id.notes_nodata);


        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                View v = viewList.get(pos);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object arg2) {
                container.removeView(viewList.get(pos));
            }

        };
        viewPager.setAdapter(pagerAdapter);
        // The question page is loaded at once because page 0 is shown first and no page-selected
        // event fires for it.
        setAskListAdapter();

        // The indicator width comes from the line drawable. Centering it in a tab of screen width
        // / 3 leaves offset pixels on each side.
        img_wight = BitmapFactory.decodeResource(getResources(), R.drawable.line).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        offset = (dm.widthPixels / viewList.size() - img_wight) / 2;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // one is the width of a tab and two is the width of two tabs. For a 1080 px screen and
            // a 100 px image, offset is 130, one is 100 + 260 = 360, and two is 720.
            int one = img_wight + offset * 2;
            int two = one * 2;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("位置", position + "");
            }

            // Animates the indicator from the previously selected tab's x position to the new one,
            // recolors the tab labels and swaps the add-button icon. It then resets that list's
            // page counter and rebuilds its adapter, so every tab switch reloads page 1. currIndex
            // is updated afterwards so the next animation starts from here.
            @Override
            public void onPageSelected(int position) {

                currentIndex = viewPager.getCurrentItem();
                switch (currentIndex) {
                    case 0://提问
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        }
                        askBtn.setTextColor(TinyWindowPlayActivity.this.getResources().getColor(R.color.black1));
                        evaluateBtn.setTextColor(TinyWindowPlayActivity.this.getResources().getColor(R.color.gray1));
                        notesBtn.setTextColor(TinyWindowPlayActivity.this.getResources().getColor(R.color.gray1));
                        editorBtn.setBackground(TinyWindowPlayActivity.this.getResources().getDrawable(R.mipmap.add_ask_pic));
                        askStartPage = 1;
                        setAskListAdapter();
                        break;
                    case 1://评论
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, one, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                        }
                        evaluateBtn.setTextColor(TinyWindowPlayActivity.this.getResources().getColor(R.color.black1));
                        askBtn.setTextColor(TinyWindowPlayActivity.this.getResources().getColor(R.color.gray1));
                        notesBtn.setTextColor(TinyWindowPlayActivity.this.getResources().getColor(R.color.gray1));
                        editorBtn.setBackground(TinyWindowPlayActivity.this.getResources().getDrawable(R.mipmap.add_evaluate_pic));
                        evaluateStartPage = 1;
                        setEvaluateListAdapter();
                        break;
                    case 2:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, two, 0, 0);
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                        }
                        notesBtn.setTextColor(TinyWindowPlayActivity.this.getResources().getColor(R.color.black1));
                        evaluateBtn.setTextColor(TinyWindowPlayActivity.this.getResources().getColor(R.color.gray1));
                        askBtn.setTextColor(TinyWindowPlayActivity.this.getResources().getColor(R.color.gray1));
                        editorBtn.setBackground(TinyWindowPlayActivity.this.getResources().getDrawable(R.mipmap.add_notes_pic));
                        notesStartPage = 1;
                        setNotesListAdapter();
                        break;
                }

                currIndex = position;
                // fillAfter keeps img01 at the end position after the 200 ms animation, since a
                // TranslateAnimation does not move the view itself.
                animation.setFillAfter(true);
                animation.setDuration(200);
                img01.startAnimation(animation);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("位置", "onPageScrollStateChanged: ");
            }
        });
    }

    /**
     * Builds a new adapter over the shared askList each time. Pull-down resets to page 1 and
     * reloads, while pull-up requests the page number already advanced by the last response. It
     * ends with a fetch.
     */
    public void setAskListAdapter() {
        askListAdapter = new AskListAdapter(this, askList, model1);
        ask_listView.setAdapter(askListAdapter);
        ask_listView.setMode(PullToRefreshBase.Mode.BOTH);
        ask_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                askStartPage = 1;
                getAskList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAskList();
            }
        });
        getAskList();
    }

    /**
     * GETs ten questions per page, adding classId only when a teaching class exists. Page 1 clears
     * the list first, and the counter increments after any successful response. For example, a
     * first load with ten items leaves askStartPage at 2, so the next pull-up requests page 2.
     */
    private void getAskList() {
        Map<String, String> map = new HashMap<String, String>();
        if (model1 != null) {
            map.put("classId", model1.getId().toString());
        }
        map.put("knowledgeId", model.getId());
        map.put("page", String.valueOf(askStartPage));
        map.put("limit", "10");

        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/app/discussion/knowledgeQuestionList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        ask_listView.onRefreshComplete();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        DiscussionInfoVOPGResult result = new DiscussionInfoVOPGResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, DiscussionInfoVOPGResult.class);
                            if (result.isSuccess()) {
                                if (askList != null && askStartPage == 1) {
                                    askList.clear();
                                }
                                askStartPage++;
                                // A non-empty page is appended and the refresh is ended. loadMore
                                // then receives hasNextPage to control further pull-ups. An empty
                                // or null page shows the no-data view and hides the list.
                                if (result.getObj() != null && result.getObj().getList().size() != 0) {
                                    askList.addAll(result.getObj().getList());
                                    askListAdapter.notifyDataSetChanged();
                                    ask_listView.onRefreshComplete();
                                    try {
                                        MyPullToRefreshListView.loadMore(ask_listView, result.getObj().isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ask_nodata.setVisibility(View.GONE);
                                    ask_listView.setVisibility(View.VISIBLE);
                                } else {
                                    ask_nodata.setVisibility(View.VISIBLE);
                                    ask_listView.setVisibility(View.GONE);
                                }

                            } else {
                                CommonToast.commonToast(TinyWindowPlayActivity.this, result.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 描述：删除讨论
     */
    public void deleteDiscussReply(String discussionId) {
        // Sends the discussion id, with the token both as a parameter and as a header. On success,
        // the question list reloads from page 1 so the removed entry disappears.
        Map<String, String> map = new HashMap<String, String>();
        map.put("discussionId", discussionId);
        map.put("token", WorkApplication.getmSpUtil().getToken());

        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/app/discussion/deleteDiscuss"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                CommonToast.commonToast(TinyWindowPlayActivity.this, "删除成功");
                                askStartPage = 1;
                                getAskList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same setup as the question list, over evaluateList, with pull-down resetting
     * evaluateStartPage.
     */
    public void setEvaluateListAdapter() {
        evaluateListAdapter = new EvaluateListAdapter(this, evaluateList);
        evaluate_listView.setAdapter(evaluateListAdapter);
        evaluate_listView.setMode(PullToRefreshBase.Mode.BOTH);
        evaluate_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                evaluateStartPage = 1;
                getEvaluateList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getEvaluateList();
            }
        });
        getEvaluateList();
    }

    /**
     * Unlike the question query, no page size is sent. The result code goes through
     * checkTokenFilure before the success check, and the page-1 clear, increment and no-data
     * handling match the question list.
     */
    private void getEvaluateList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("knowledgeId", model.getId());
        if (model1 != null) {
            map.put("classId", model1.getId().toString());
        }
        map.put("page", String.valueOf(evaluateStartPage));
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/app/myStudy/courseKnowledgeEvaluationList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        evaluate_listView.onRefreshComplete();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        EvaluateListResult result = new EvaluateListResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, EvaluateListResult.class);
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                if (evaluateList != null && evaluateStartPage == 1) {
                                    evaluateList.clear();
                                }
                                evaluateStartPage++;
                                if (result.getObj() != null && result.getObj().getList().size() != 0) {
                                    evaluateList.addAll(result.getObj().getList());
                                    evaluateListAdapter.notifyDataSetChanged();
                                    evaluate_listView.onRefreshComplete();
                                    try {
                                        MyPullToRefreshListView.loadMore(evaluate_listView, result.getObj().isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    ev_nodata.setVisibility(View.GONE);
                                    evaluate_listView.setVisibility(View.VISIBLE);
                                } else {
                                    ev_nodata.setVisibility(View.VISIBLE);
                                    evaluate_listView.setVisibility(View.GONE);
                                }
                            } else {
                                CommonToast.commonToast(TinyWindowPlayActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same setup as the other lists, over notesList, with pull-down resetting notesStartPage.
     */
    public void setNotesListAdapter() {
        notesListAdapter = new NotesListAdapter(this, notesList);
        notes_listView.setAdapter(notesListAdapter);
        notes_listView.setMode(PullToRefreshBase.Mode.BOTH);
        notes_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                notesStartPage = 1;
                getNotesList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNotesList();
            }
        });
        getNotesList();
    }

    /**
     * Requests notes by knowledge id, class id when present and page. Paging and no-data handling
     * follow the evaluation list, including the checkTokenFilure call.
     */
    private void getNotesList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("knowledgeId", model.getId());
        if (model1 != null) {
            map.put("classId", model1.getId().toString());
        }
        map.put("page", String.valueOf(notesStartPage));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/app/myStudy/courseKnowledgeNoteList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        notes_listView.onRefreshComplete();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        NotoListResult result = new NotoListResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, NotoListResult.class);
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                if (notesList != null && notesStartPage == 1) {
                                    notesList.clear();
                                }
                                notesStartPage++;
                                if (result.getObj() != null && result.getObj().getList().size() != 0) {
                                    notesList.addAll(result.getObj().getList());
                                    notesListAdapter.notifyDataSetChanged();
                                    notes_listView.onRefreshComplete();
                                    try {
                                        MyPullToRefreshListView.loadMore(notes_listView, result.getObj().isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    notes_nodata.setVisibility(View.GONE);
                                    notes_listView.setVisibility(View.VISIBLE);
                                } else {
                                    notes_nodata.setVisibility(View.VISIBLE);
                                    notes_listView.setVisibility(View.GONE);
                                }
                            } else {
                                CommonToast.commonToast(TinyWindowPlayActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the current material id, so getResourcesDetails must have filled materialInfoVO first.
     * The response is parsed only to pass its result code to checkTokenFilure.
     */
    private void downloadMaterial() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("materialId", String.valueOf(materialInfoVO.getId()));
        OkHttpUtils
                .post()
                .url(BaseUrl.getUrl("/app/myStudy/downloadMaterial"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        MaterialInfoVOResult result = new MaterialInfoVOResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, MaterialInfoVOResult.class);
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            result.isSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops call-state updates so the listener no longer touches the player after it is
        // released.
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // A cancelled Timer cannot be reused, so the field is cleared before the audio player is
        // released.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // stop then release frees the native player, and clearing the field makes the timer task's
        // null check skip it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The receiver is a static field of TxVideoPlayerController. It is unregistered here only
        // for video materials, type 3, which are the ones where initPlayer built a controller.
        if (TxVideoPlayerController.netBroadcastReceiver != null && materialInfoVO != null && materialInfoVO.getMediaType().byteValue() == 3) {
            unregisterReceiver(TxVideoPlayerController.netBroadcastReceiver);

        }
        super.onDestroy();
    }

    /**
     * Draws the latest captured waveform as 128 vertical bars rising from two-thirds of the view
     * height, with a fainter reflection below. length 512 sets the array sizes, index = 512 / 4 =
     * 128 bars, and downspeed limits how far a bar top may drop per frame.
     */
    class VisualizerView extends View {
        int length = 512;
        int index = length / 4;
        int downspeed = 24;
        private byte[] mBytes;
        private float[] mPoints;
        private float[] mPoints2;
        private float[] upsetPoints;
        private Paint mForePaint = new Paint();
        private Paint upsetPaint = new Paint();

        public VisualizerView(Context context) {
            super(context);
            init();
        }

        public VisualizerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            // A vertical gradient from white to blue over 400 px, mirrored beyond that, is shared
            // by both paints. The reflection paint adds alpha 150 to look fainter.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, 400, new int[]{Color.WHITE, Color.rgb(0, 128, 255),}, null, Shader.TileMode.MIRROR);
            mBytes = null;
            mForePaint.setStrokeWidth(2f);
            mForePaint.setAntiAlias(true);
            mForePaint.setShader(linearGradient);

            upsetPaint.setStrokeWidth(2f);
            upsetPaint.setAntiAlias(true);
            upsetPaint.setShader(linearGradient);
            upsetPaint.setAlpha(150);
        }

        /**
         * Stores the new capture and invalidates, so onDraw runs on the UI thread with the latest
         * bytes.
         */
        public void updateVisualizer(byte[] bytes) {
            mBytes = bytes;
            invalidate();
        }


        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mBytes == null) {
                return;
            }
            if (mBytes.length < 3) {
                return;
            }

            // Pairs of bytes from index 2 up to 127 become magnitudes through hypot, filling
            // originArr slots 1 to 62; the rest stay 0. The byte cast wraps magnitudes above 127
            // to negatives, which the bar loop later turns into 127.
            byte[] originArr = new byte[length / 2 + 1];
            originArr[0] = (byte) Math.abs(mBytes[1]);

            for (int i = 2, j = 1; i < length / 4; i += 2, j++) {
                originArr[j] = (byte) Math.hypot(mBytes[i], mBytes[i + 1]);
            }

            byte[] detectArr = new byte[length / 2 + 1];
            detectArr[0] = (byte) Math.abs(originArr[1]);

            // Each detectArr slot takes the larger of two neighbouring magnitudes and then
            // averages it with the previous slot, which smooths the bar heights across the row.
            for (int i = 2, j = 1; i < length / 2; i += 2, j++) {
                detectArr[j] = (byte) Math.max(originArr[i], originArr[i + 1]);
                if (j > 0) {
                    detectArr[j] = (byte) ((detectArr[j] + detectArr[j - 1]) / 2);
                }
            }

            // The point arrays are allocated on first draw and kept afterwards. That way mPoints2
            // still holds the previous frame's bar tops for the drop limit.
            if (mPoints == null || mPoints.length < index * 4) {
                mPoints = new float[index * 4];
                upsetPoints = new float[index * 4];
                mPoints2 = new float[index * 4];
            }

            for (int i = 0; i < index; i++) {
                if (detectArr[i] < 0) {
                    detectArr[i] = 127;
                }
                if (detectArr[i] > 0x7F) {
                    detectArr[i] = 127;
                }
                // Bar gain grows from 2.5 for the leftmost bar to about 16.9 for the last, and
                // tiny values under 5 use 4. For example, with a 900 px view and a value of 20 at
                // bar 64: f = 2.5 + 64 × 14.5 / 128 = 9.75, and the top sits at 600 + 1 − 195 =
                // 406.
                float f = (float) (2.5 + i * 14.5 / index);
                if (detectArr[i] < 5) {
                    f = 4.0f;
                }
                mPoints[i * 4] = getWidth() * i / index;
                mPoints[i * 4 + 1] = getHeight() / 3 * 2;
                mPoints[i * 4 + 2] = getWidth() * i / index;
                mPoints[i * 4 + 3] = getHeight() / 3 * 2 + 1 - detectArr[i] * f;

                upsetPoints[i * 4] = mPoints[i * 4];
                // The reflection starts 4 px below the baseline and extends 1.5 times the bar
                // length. For the example bar that ends at 406 + 292.5 = 698.5.
                upsetPoints[i * 4 + 1] = mPoints[i * 4 + 1] + 4;
                upsetPoints[i * 4 + 2] = mPoints[i * 4 + 2];
                upsetPoints[i * 4 + 3] = mPoints[i * 4 + 3] + detectArr[i] * f * 3 / 2;

                mPoints2[i * 4] = mPoints[i * 4];
                mPoints2[i * 4 + 1] = mPoints[i * 4];
                mPoints2[i * 4 + 2] = mPoints[i * 4];

                // When a bar shrinks by more than 24 px compared with the last frame, its top
                // drops only 24 px, so bars fall smoothly while they still rise at once. The
                // reflection end is then recomputed from the clamped top.
                if (mPoints2[i * 4 + 3] > 0) {
                    if (mPoints[i * 4 + 3] > mPoints2[i * 4 + 3] + downspeed) {
                        mPoints[i * 4 + 3] = mPoints2[i * 4 + 3] + downspeed;
                        upsetPoints[i * 4 + 3] = ((getHeight() * 2 - mPoints[i * 4 + 3]) / 2) - downspeed / 2;
                    }
                }
                mPoints2[i * 4 + 3] = mPoints[i * 4 + 3];
            }

            canvas.drawLines(mPoints, mForePaint);
            canvas.drawLines(upsetPoints, upsetPaint);
        }
    }

    /**
     * Ringing pauses audio that is playing, saves its position and sets isCellPlay. Returning to
     * idle resumes only when that flag is set. Off-hook does nothing, so a paused track stays
     * paused through the call.
     */
    private class myPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isCellPlay && mediaPlayer != null) {
                        isCellPlay = false;
                        playButton.setImageResource(R.mipmap.audio_pause_btn);
                        mediaPlayer.start();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                        isCellPlay = true;
                        playButton.setImageResource(R.mipmap.audio_player_btn);
                        timer.purge();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
            }
        }
    }

}
