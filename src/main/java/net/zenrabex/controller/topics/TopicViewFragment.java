/*
 * Shows the headline list for one topic, with pull-to-refresh and an ads controller attached to
 * the list. The topic is chosen by the id that newInstance stores in the arguments. onCreate
 * builds the adapter from that id, and onCreateView injects the repository and wires the views.
 * onResume registers this fragment as a headline listener and loads headlines when the adapter is
 * empty; onStop unregisters it. Repository updates return through modelChanged, which refreshes
 * the adapter and the ad check time, or through errorOccurred, which shows a dialog; both stop the
 * refresh spinner. onResume, onPause, onRefresh and modelChanged run their bodies inside a wrapper
 * that logs elapsed milliseconds.
 */
package net.zenrabex.controller.topics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.model.Headline;
import net.zenrabex.model.Topic;
import net.zenrabex.model.TopicRepository;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TopicViewFragment extends BaseFragment implements
	ModelChangeListener<Headline>,
	SwipeRefreshLayout.OnRefreshListener, OnNetwordChanged,FragmentLifecycle {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by appContext.inject in onCreateView, so it is still null during onCreate.
     */
    @Inject TopicRepository topicRepository;
    private TopicViewAdapter adapter;
    /**
     * Read from the arguments in onCreate, matched against Topic.getTopicId in onStart, and passed
     * to every repository refresh.
     */
    private int topicId;
    /**
     * Created in onCreateView; the null checks in onConnect, onLostConnect and onResume cover the
     * time before that.
     */
    private AdsController adsController;
    
    private static final int RESOURCE = R.layout.fragment_topic_view;
    private static final String ARG_TOPIC_ID = "topicId";
    
    /**
     * コンストラクタ
     */
    public TopicViewFragment() {
    	
    }
    
    public static TopicViewFragment newInstance(int topicId) {
    	TopicViewFragment fragment = new TopicViewFragment();
    	// The topic id goes into the arguments, from which onCreate reads it, also when the system
    	// recreates the fragment.
    	Bundle bundle = new Bundle();
    	bundle.putInt(ARG_TOPIC_ID, topicId);
    	fragment.setArguments(bundle);
    	return fragment;
    }
    
    /**
     * オーバーライド
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; the no-argument constructor alone sets none.
        topicId = getArguments().getInt(ARG_TOPIC_ID);
        adapter = new TopicViewAdapter(getActivity(), 0, topicId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ApplicationContext appContext = (ApplicationContext) getActivity().getApplicationContext();
      // Injection happens here rather than in onCreate, so topicRepository is first available once
      // the view is being created.
      appContext.inject(this);
      
      View fragmentView = inflater.inflate(RESOURCE, container, false);
  
        swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.swipe_refresh_1,
                R.color.swipe_refresh_2,
                R.color.swipe_refresh_3,
                R.color.swipe_refresh_4);
        
      
        ListView listView = (ListView) fragmentView.findViewById(R.id.topicHeadlineListView);
        listView.setDividerHeight(0);
        // The empty full-width footer is handed to AdsController together with the fragment view
        // and the list.
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerView);
      
        listView.setAdapter(adapter);

        adsController = new AdsController(getActivity(), fragmentView, listView,  footerView, AdsUtils.ADS_TYPE.TOPIC);
      
    
        return fragmentView;
    }    
    
    @Override
    public void onStart() {
        super.onStart();
        
        Topic topicInfo = null;
        // The loop has no break, so if several topics share the id the last one wins; if none
        // matches, topicInfo stays null and the name is left out.
        for (Topic topic : this.topicRepository.getTopics()) {
            if (topic.getTopicId() == this.topicId) {
                topicInfo = topic;
            }
        }
        
        // Builds the screen name from the resource text plus "-TabName：" plus the topic name. For
        // a topic named Sports this gives the resource text followed by "-TabName：Sports".
        StringBuilder paramName = new StringBuilder()
    	.append(getResources().getString(R.string.ga_screen_name_topic_tab))
		.append("-TabName：");
        if (topicInfo != null) {
        	paramName.append(topicInfo.getName());
        }
        
        TrackerUtils.sendScreenName(paramName.toString(), getActivity());
    }
    
    @Override
    public void onResume() {
    	// Times the body and logs the elapsed time in the finally block, so the log line is
    	// written even if the body throws.
    	JoinPoint pjp = Factory.makeJP(JP.onResumeJoinPoint, this, this);
    	long startTime = System.currentTimeMillis();
    	try {
    		onResumeBody(pjp);
    	} finally {
    		logElapsedTime(pjp, startTime);
    	}
    }

    private void onResumeBody(JoinPoint pjp) {
    	super.onResume();       
        // Registration is undone in onStop, so a fragment that is paused but not yet stopped still
        // receives headline changes.
        this.topicRepository.addHeadlineModelChangedListener(this);
        
        // Headline一覧の更新
        if (this.adapter.getCount() == 0 ) {
            // Only an empty adapter triggers a load here, passing true, while a pull refresh
            // passes false. A list that already holds headlines makes no request on resume.
            this.topicRepository.refreshTopicHeadlines(this.topicId, true);
        }

        // Ads receive the repository's last checked time every time the fragment resumes.
        if (adsController !=null && topicRepository != null) adsController.setCheckedAt(topicRepository.getCheckedAt());

    }
    
    public void onPause() {
    	JoinPoint pjp = Factory.makeJP(JP.onPauseJoinPoint, this, this);
    	long startTime = System.currentTimeMillis();
    	try {
    		onPauseBody(pjp);
    	} finally {
    		logElapsedTime(pjp, startTime);
    	}
    }
    private void onPauseBody(JoinPoint pjp) {
    	super.onPause();
    }
    
    
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResumeBody.
        this.topicRepository.removeHeadlineModelChangedListener(this);
    }
    
    @Override
    public void onRefresh() {
    	JoinPoint pjp = Factory.makeJP(JP.onRefreshJoinPoint, this, this);
    	long startTime = System.currentTimeMillis();
    	try {
    		onRefreshBody(pjp);
    	} finally {
    		logElapsedTime(pjp, startTime);
    	}
    }
    private void onRefreshBody(JoinPoint pjp) {
        // Requests fresh headlines with false and hides the spinner at once. The result arrives
        // later through modelChanged or errorOccurred, each of which also sets refreshing to
        // false.
        this.topicRepository.refreshTopicHeadlines(this.topicId, false);
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * インターフェイス実装
     * 回線について接続した場合
     */
    public void onConnect(){
        if(this.adsController != null) this.adsController.onConnect();
      }

    /**
     * インターフェイス実装
     * 回線について切断した場合
     */
    public void onLostConnect(){
        if(this.adsController != null) this.adsController.onLostConnect();
    }    
  
    /**
     * FragmentLifecycle実装
     */
    @Override
    public void onResumeFragment() {
    	//これから表示される場合の処理
        adsController.ForceShow();
        // Ads are told about a connection only when the device is connected. ForceShow runs either
        // way.
        if (NetworkUtil.getConnectivityStatusString(this.getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) {
      	  // Uses the same controller call as onConnect, but here adsController is not
      	  // null-checked.
      	  adsController.onConnect();
        };

    }
    @Override
    public void onPauseFragment() {
    	//これから表示されなくなる場合の処理

    }    
    /**
     * インターフェイス実装
     */
    @Override
	public void modelChanged(ModelChangeEvent<Headline> event) {
    	JoinPoint pjp = Factory.makeJP(JP.modelChangedJoinPoint, this, this, event);
    	long startTime = System.currentTimeMillis();
    	try {
    		modelChangedBody(pjp, event);
    	} finally {
    		logElapsedTime(pjp, startTime);
    	}
    }
    private void modelChangedBody(JoinPoint pjp, ModelChangeEvent<Headline> event) {
        // A null event skips the adapter and ads update, but the spinner is still stopped below.
        if (event != null) {
            this.adapter.refreshTopicHeadline();
            
            adsController.setCheckedAt(topicRepository.getCheckedAt());
        }
    	this.swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void errorOccurred(ApplicationException e) {
		// The dialog appears only while the fragment is visible; the spinner is stopped either
		// way.
		if (isVisible()) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    builder.setMessage(e.getMessage())
		           .setTitle(getString(R.string.error_dialog_title))
		           .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
		               @Override
		               public void onClick(DialogInterface dialog, int id) {
		                   dialog.dismiss();
		               }
		           });
		    
		    builder.create().show();
		}
		this.swipeRefreshLayout.setRefreshing(false);
	}

	/** 実行時間をログに出力する */
	private static void logElapsedTime(JoinPoint pjp, long startTime) {
		long elapsed = System.currentTimeMillis() - startTime;
		// Logs under the target's simple class name with a message such as "onResume: 12ms", where
		// the method name comes from the join point signature.
		Log.i(pjp.getTarget().getClass().getSimpleName(), pjp.getSignature().getName() + ": " + elapsed + "ms");
	}
	
	/* Aspect の設定 */
	enum JP {
	  /**
	   * The enum has no constants and only holds the static join point parts, which the static
	   * block fills once when JP is first used.
	   */
	  ;
	  static {
	    initJoinPoints();
	  }
	  private static void initJoinPoints(){
	    Factory factory = new Factory("TopicViewFragment.java", TopicViewFragment.class);
	    // makeMethodSig takes the modifiers, name, declaring type, parameter types, parameter
	    // names, exception types and return type. Here the method takes no parameters and returns
	    // void.
	    onRefreshJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRefresh", "net.zenrabex.controller.topics.TopicViewFragment", "", "", "", "void"), 96);
	    // This signature declares a single ModelChangeEvent parameter named event. The event is
	    // also passed to makeJP as the join point argument.
	    modelChangedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "modelChanged", "net.zenrabex.controller.topics.TopicViewFragment", "net.zenrabex.framework.model.ModelChangeEvent", "event", "", "void"), 103);
	    onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "net.zenrabex.controller.topics.TopicViewFragment", "", "", "", "void"), 132);
	    onPauseJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPause", "net.zenrabex.controller.topics.TopicViewFragment", "", "", "", "void"), 164);
	  }

	  static JoinPoint.StaticPart onRefreshJoinPoint;
	  static JoinPoint.StaticPart modelChangedJoinPoint;
	  static JoinPoint.StaticPart onResumeJoinPoint;
	  static JoinPoint.StaticPart onPauseJoinPoint;
	}
}
