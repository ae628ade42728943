/*
 * Keeps the app's headlines: fetches them from the server, sorts them into a top headline, image
 * and text maps and an all-id map, and reports changes to listeners. A refresh sends an
 * asynchronous GET, and the callback parses the JSON into the maps, stores the check time in
 * SharedPreferences and then sends one ModelChangeEvent. On error, the callback passes the
 * exception to every listener. The layout methods read the maps and interleave image and text
 * headlines into display order. Refresh and listener registration go through static Timed helpers,
 * which run the Body helper and log its elapsed milliseconds.
 */
package net.zenrabex.model.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.aspect.LoggingAspect;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.ResponseProcessor;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Article;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRecord;
import net.zenrabex.model.HeadlineRecordType;
import net.zenrabex.model.HeadlineRepository;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineRepositoryImpl implements HeadlineRepository {
    /**
     * Listeners are called in registration order. ArrayList does not reject duplicates, so a
     * listener added twice is notified twice.
     */
    List<ModelChangeListener> listeners = new ArrayList<>();

    private static final String DETAIL_METHOD = "/detail";
    private static final String HEADLINE_METHOD = "/headlines";
    private static final String VIEW_METHOD = "/view";

    /**
     * Sentinel default for a missing stored time, so a stored value of -1 would also read as no
     * time.
     */
    private static final long NOTHING = -1;

    private ApplicationContext context;
    private SharedPreferences sharedPreferences;
    @Inject
    HttpRequestManager requestManager;

    /**
     * Null until a time has been stored in or read from preferences.
     */
    private Date checkedAt;
    private Headline topHeadline;
    /**
     * Image headlines other than the current top, keyed by id and kept across refreshes. An entry
     * goes only when a later response marks it unavailable or as a topic headline, or when it is
     * promoted to top.
     */
    private Map<Integer, Headline> imageHeadlines = new HashMap<Integer, Headline>();
    private Map<Integer, Headline> textHeadlines = new HashMap<Integer, Headline>();
    private Map<Integer, Article> allArticles = new HashMap<Integer, Article>();

    /**
     * Every available headline parsed, including ones fetched by id that never enter the image or
     * text maps.
     */
    Map<Integer, Headline> allHeadlines = new HashMap<Integer, Headline>();

    public HeadlineRepositoryImpl(ApplicationContext context) {
        this.context = context;
        // Must run before any refresh, because the refresh helpers call requestManager.
        context.inject(this);

        // A private preferences file named after the HeadlineRepository interface holds the stored
        // check time across restarts.
        sharedPreferences = context.getSharedPreferences(HeadlineRepository.class.getSimpleName(), Context.MODE_PRIVATE);
        reGetTime();
    }

    private void reGetTime () {
        // The time is stored as epoch milliseconds under "checkedAt" by parseHeadlines.
        long checkedTime = sharedPreferences.getLong("checkedAt", NOTHING);
        if (checkedTime != NOTHING) {
            checkedAt = new Date(checkedTime);
        } else {
            checkedAt = null;
        }
    }

    /**
     * 最終チェック時刻を戻す
     * @return 最終チェック時刻。ない場合は、<code>null</code>
     */
    @Override
    public Date getCheckedAt () {
        return checkedAt;
    }

    /**
     * 初期化が必要するかを戻って
     * @return true 初期化は必要
     */
    private boolean isInitialize () {
        // Returns true as soon as any part of the cached state (time, top headline, image map or
        // text map) is missing or empty.
        if (checkedAt == null) {
            return true;
        }

        if (topHeadline == null) {
            return true;
        }

        if (imageHeadlines.size() == 0) {
            return true;
        }

        if (textHeadlines.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void refreshHeadlines (boolean getFromCache) {
        // Boxes the flag into a join point that records this call, then runs the request through
        // the timing wrapper.
        JoinPoint joinPoint = Factory.makeJP(refreshHeadlinesJoinPoint, this, this, Conversions.booleanObject(getFromCache));
        refreshHeadlinesTimed(this, getFromCache, joinPoint, LoggingAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    private static final void refreshHeadlinesBody(final HeadlineRepositoryImpl impl, boolean getFromCache,
            JoinPoint joinPoint) {
        // Resolves to "/headlines/view".
        String url = HEADLINE_METHOD + VIEW_METHOD;

        // Reloads the stored check time before the request is sent.
        impl.reGetTime();
        impl.isInitialize();

        // Parsing happens only in the callback, so the maps are unchanged when this method
        // returns.
        impl.requestManager.asyncGetRequest(url, new ResponseProcessor<JSONObject>() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    impl.parseHeadlines(json);
                } catch (JSONException e) {
                    // The raw body is added to the message so the bad payload shows up in the
                    // crash. The exception is thrown on the main thread, where responses arrive.
                    throw new RuntimeException(e.getMessage() + ":" + json);
                }
            }

            @Override
            public void onError(ApplicationException exception) {
                // Parse failures are thrown, not reported here, so listeners hear only request
                // errors.
                impl.notifyError(exception);
            }
        }, getFromCache);
    }

    private static final void refreshHeadlinesTimed(HeadlineRepositoryImpl impl, boolean getFromCache,
            JoinPoint joinPoint, LoggingAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The finally block logs the elapsed time even when the body throws. The log tag is the
        // target's simple class name, and the message is the method name.
        long startTime = System.currentTimeMillis();
        try {
            refreshHeadlinesBody(impl, getFromCache, proceedingJoinPoint);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            Log.i(proceedingJoinPoint.getTarget().getClass().getSimpleName(),
                    proceedingJoinPoint.getSignature().getName() + ": " + elapsed + "ms");
        }
    }

    @Override
    public void refreshPastHeadline (int headlineId) {
        JoinPoint joinPoint = Factory.makeJP(refreshPastHeadlineJoinPoint, this, this, Conversions.intObject(headlineId));
        refreshPastHeadlineTimed(this, headlineId, joinPoint, LoggingAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    private static final void refreshPastHeadlineBody(final HeadlineRepositoryImpl impl, int headlineId,
            JoinPoint joinPoint) {
        // For example, id 42 gives "/headlines/42".
        String url = HEADLINE_METHOD + "/" + headlineId;

        impl.requestManager.asyncGetRequest(url, new ResponseProcessor<JSONObject>() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    impl.parsePastHeadline(json);
                } catch (JSONException e) {
                    throw new RuntimeException(e.getMessage() + ":" + json);
                }
            }

            @Override
            public void onError(ApplicationException exception) {
                impl.notifyError(exception);
            }
        });
    }

    private static final void refreshPastHeadlineTimed(HeadlineRepositoryImpl impl, int headlineId,
            JoinPoint joinPoint, LoggingAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        long startTime = System.currentTimeMillis();
        try {
            refreshPastHeadlineBody(impl, headlineId, proceedingJoinPoint);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            Log.i(proceedingJoinPoint.getTarget().getClass().getSimpleName(),
                    proceedingJoinPoint.getSignature().getName() + ": " + elapsed + "ms");
        }
    }

    /**
     * Merges one response into the cached maps. The response has three optional sections:
     * topHeadline, picHeadlines and noPicHeadlines. Each sends unavailable entries out of the
     * cache, routes available ones into allHeadlines and allArticles, and places them in the top
     * slot or the image or text map.
     */
    final void parseHeadlines (JSONObject json) throws JSONException {
        // getString throws JSONException when the key is missing, before any headline is touched.
        // The time is saved before the headlines are parsed, so it stays stored even if a later
        // entry fails.
        checkedAt = DateUtils.parseDate(json.getString("checkedAt"));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("checkedAt", checkedAt.getTime());
        // commit writes to disk synchronously.
        editor.commit();

        List<Headline> listHeadlines = new ArrayList<Headline>();

        // The section is skipped unless the key is non-empty and holds an object. An array or a
        // string there is ignored.
        if (JSONUtils.isNotEmpty(json, "topHeadline") && (json.get("topHeadline") instanceof JSONObject)) {
            MLog.d(json.toString());
            JSONObject headlineJson = json.getJSONObject("topHeadline");
            Headline headline = new Headline(headlineJson);
            listHeadlines.add(headline);

            // An unavailable top always clears the top slot. It is dropped from allHeadlines and
            // allArticles only when it was also held in imageHeadlines.
            if (headline.isAvailable() == false) {
                topHeadline = null;
                if (imageHeadlines.containsKey(headline.getHeadlineId())) {
                    imageHeadlines.remove(headline.getHeadlineId());
                    this.allHeadlines.remove(headline.getHeadlineId());
                    this.allArticles.remove(headline.getHeadlineId());
                }
            } else {
                this.allHeadlines.put(headline.getHeadlineId(), headline);
                parseArticle(headlineJson, headline.getHeadlineId());

                // A topic headline never becomes top. The top slot is cleared, so the layout
                // methods fall back to the first image headline flagged as top.
                if (headline.isTopicHeadline()) {
                    topHeadline = null;
                    if (imageHeadlines.containsKey(headline.getHeadlineId())) {
                        imageHeadlines.remove(headline.getHeadlineId());
                    }
                } else {
                    // If a different headline held the top slot, it moves into imageHeadlines, and
                    // the new top is taken out of that map so the same id does not show twice.
                    // With an empty slot, no entry is removed.
                    if ((topHeadline != null) && (headline.getHeadlineId() != topHeadline.getHeadlineId())) {
                        imageHeadlines.put(topHeadline.getHeadlineId(), topHeadline);
                        imageHeadlines.remove(headline.getHeadlineId());
                    }
                    topHeadline = headline;
                }
            }
        }

        // Picture headlines are merged into imageHeadlines. An existing id is overwritten by the
        // newer object.
        if (JSONUtils.isNotEmpty(json, "picHeadlines") && (json.get("picHeadlines") instanceof JSONArray)) {
            JSONArray picHeadlines = json.getJSONArray("picHeadlines");
            for (int index = 0; index < picHeadlines.length(); index++) {
                JSONObject headlineJson = picHeadlines.getJSONObject(index);
                Headline headline = new Headline(headlineJson);
                listHeadlines.add(headline);

                if (headline.isAvailable() == false) {
                    if (imageHeadlines.containsKey(headline.getHeadlineId())) {
                        imageHeadlines.remove(headline.getHeadlineId());
                        this.allHeadlines.remove(headline.getHeadlineId());
                        this.allArticles.remove(headline.getHeadlineId());
                    }
                } else {
                    this.allHeadlines.put(headline.getHeadlineId(), headline);
                    parseArticle(headlineJson, headline.getHeadlineId());
                    
                    if (headline.isTopicHeadline()) {
                        if (imageHeadlines.containsKey(headline.getHeadlineId())) {
                            imageHeadlines.remove(headline.getHeadlineId());
                        }
                    } else {
                        imageHeadlines.put(headline.getHeadlineId(), headline);
                    }
                }
            }
        }

        // Works like the picture section but only touches textHeadlines.
        if (JSONUtils.isNotEmpty(json, "noPicHeadlines") && (json.get("noPicHeadlines") instanceof JSONArray)) {
            JSONArray noPicHeadlines = json.getJSONArray("noPicHeadlines");
            for (int index = 0; index < noPicHeadlines.length(); index++) {
                JSONObject headlineJson = noPicHeadlines.getJSONObject(index);
                Headline headline = new Headline(headlineJson);
                listHeadlines.add(headline);

                if (headline.isAvailable() == false) {
                    if (textHeadlines.containsKey(headline.getHeadlineId())) {
                        textHeadlines.remove(headline.getHeadlineId());
                        this.allHeadlines.remove(headline.getHeadlineId());
                        this.allArticles.remove(headline.getHeadlineId());
                    }
                } else {
                    this.allHeadlines.put(headline.getHeadlineId(), headline);
                    parseArticle(headlineJson, headline.getHeadlineId());
                    
                    if (headline.isTopicHeadline()) {
                        if (textHeadlines.containsKey(headline.getHeadlineId())) {
                            textHeadlines.remove(headline.getHeadlineId());
                        }
                    } else {
                        textHeadlines.put(headline.getHeadlineId(), headline);
                    }
                }
            }
        }

        // An empty response, or one without these sections, sends no event.
        if (listHeadlines.size() == 0) {
            return;
        }

        // The event lists every parsed headline in response order, including unavailable ones that
        // were removed from the cache.
        ModelChangeEvent event = new ModelChangeEvent("refreshHeadlines", ModelEventType.PARTIAL, listHeadlines);
        for (ModelChangeListener listener : this.listeners) {
            listener.modelChanged(event);
        }
    }

    /**
     * Builds the article from the same JSON object as the headline and replaces any article
     * already stored for that id.
     */
    final void parseArticle(JSONObject headlineJson, int headlineId) throws JSONException {
        Article article = new Article(headlineJson);

        allArticles.put(headlineId, article);
    }

    /**
     * Keeps a headline asked for by id, with its article, in allHeadlines, where getHeadline finds
     * it, and tells the listeners.
     */
    final void parsePastHeadline(JSONObject headlineJson) throws JSONException {
        Headline headline = new Headline(headlineJson);
        // Only allHeadlines and allArticles are written, so a past headline is found by
        // getHeadline and getArticle but never appears in the layout methods.
        this.allHeadlines.put(headline.getHeadlineId(), headline);
        parseArticle(headlineJson, headline.getHeadlineId());

        List<Headline> listHeadlines = new ArrayList<Headline>();
        listHeadlines.add(headline);
        ModelChangeEvent event = new ModelChangeEvent("refreshPastHeadline", ModelEventType.PARTIAL, listHeadlines);
        for (ModelChangeListener listener : this.listeners) {
            listener.modelChanged(event);
        }
    }

    /**
     * Called from request callbacks.
     */
    final void notifyError(ApplicationException exception) {
        for (ModelChangeListener listener : this.listeners) {
            listener.errorOccurred(exception);
        }
    }

    /**
     * 指定するIDのヘッドライン情報をゲット
     * @param headlineId
     * @return 記事情報。ない場合は、<code>null</code>
     */
    @Override
    public Headline getHeadline (int headlineId) {
        // Looks in the top slot, then imageHeadlines, then textHeadlines, then allHeadlines, and
        // returns the first match.
        if ((topHeadline != null) && (topHeadline.getHeadlineId() == headlineId)) {
            return topHeadline;
        }
        
        if ((imageHeadlines != null) && imageHeadlines.containsKey(headlineId)) {
            return imageHeadlines.get(headlineId);
        }

        if ((textHeadlines != null) && textHeadlines.containsKey(headlineId)) {
            return textHeadlines.get(headlineId);
        }

        if ((allHeadlines != null) && allHeadlines.containsKey(headlineId)) {
            return allHeadlines.get(headlineId);
        }

        return null;
    }

    @Override
    public Article getArticle(int headlineId) {
        // Null when no article has been parsed for this id.
        return this.allArticles.get(headlineId);
    }

    @Override
    public void addModelChangedListener(ModelChangeListener listener) {
        JoinPoint joinPoint = Factory.makeJP(addModelChangedListenerJoinPoint, this, this, listener);
        addModelChangedListenerTimed(this, listener, joinPoint, LoggingAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    private static final void addModelChangedListenerBody(HeadlineRepositoryImpl impl,
            ModelChangeListener listener, JoinPoint joinPoint) {
        impl.listeners.add(listener);
    }

    private static final void addModelChangedListenerTimed(HeadlineRepositoryImpl impl,
            ModelChangeListener listener, JoinPoint joinPoint, LoggingAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        long startTime = System.currentTimeMillis();
        try {
            addModelChangedListenerBody(impl, listener, proceedingJoinPoint);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            Log.i(proceedingJoinPoint.getTarget().getClass().getSimpleName(),
                    proceedingJoinPoint.getSignature().getName() + ": " + elapsed + "ms");
        }
    }

    private List<Headline> getImageHeadlines () {
        // Copies the values and sorts them by Headline's natural order, because HashMap values
        // come in no defined order.
        List<Headline> headlines = new ArrayList<Headline>(this.imageHeadlines.values());
        Collections.sort(headlines);

        return headlines;
    }

    private List<Headline> getTextHeadlines () {
        List<Headline> headlines = new ArrayList<Headline>(this.textHeadlines.values());
        Collections.sort(headlines);

        return headlines;
    }

    @Override
    public List<HeadlineRecord> getHeadlineRecords(HeadlineRecord lastLine) {
        // Builds the display rows. The first row is a HEADLINE_TOP record holding the top headline
        // plus the next image headlines. The rest alternates between text pairs and image rows,
        // taking whichever queue's head is newer, while either queue still holds at least two
        // entries.
        List<HeadlineRecord> result = new ArrayList<HeadlineRecord>();

        LinkedList<Headline> imageHeadlineQueue = new LinkedList<Headline>(getImageHeadlines());
        LinkedList<Headline> textHeadlineQueue = new LinkedList<Headline>(getTextHeadlines());

        List<Headline> topRecord = new ArrayList<Headline>();
        // With no top headline held, the first image headline flagged as top is used. The loop
        // breaks right after removing it, so the iteration never continues over the changed queue.
        if (this.topHeadline == null) {
            for (Headline headline : imageHeadlineQueue) {
                if (headline.isTopHeadline()) {
                    topRecord.add(headline);
                    imageHeadlineQueue.remove(headline);
                    break;
                }
            }
        } else {
            topRecord.add(this.topHeadline);
        }

        // poll returns null on an empty queue, so the top record can contain null entries when few
        // image headlines are cached.
        topRecord.add(imageHeadlineQueue.poll());
        // A null lastLine adds one extra image. The top record then holds the top plus four images
        // instead of three.
        if (lastLine == null) {
            topRecord.add(imageHeadlineQueue.poll());
        }
        topRecord.add(imageHeadlineQueue.poll());
        topRecord.add(imageHeadlineQueue.poll());
        HeadlineRecord headlineRecord = new HeadlineRecord();
        headlineRecord.setHeadlineRecordType(HeadlineRecordType.HEADLINE_TOP);
        headlineRecord.setTopHeadlines(topRecord);
        result.add(headlineRecord);

        int index = 0;
        // Each pass takes two entries from one queue, or one with an ad. For example, with 1 image
        // and 3 texts left, one text pair is added and the loop stops at 1 and 1. Leftovers below
        // two in both queues are not shown.
        while (canAddHeadlines(imageHeadlineQueue, textHeadlineQueue)) {
            List<Headline> records = new ArrayList<Headline>();
            // Inside the loop, fewer than two images means the text queue holds at least two, and
            // the reverse holds as well.
            if (imageHeadlineQueue.size() < 2) {
                records.add(textHeadlineQueue.poll());
                records.add(textHeadlineQueue.poll());
                HeadlineRecord item = new HeadlineRecord();
                item.setHeadlineRecordType(HeadlineRecordType.HEADLINE_TEXT);
                item.setTextHeadlines(records);
                result.add(item);
                continue;
            }

            if (textHeadlineQueue.size() < 2) {
                result.add(checkAddImageAndAds(index, imageHeadlineQueue));
                index++;
                continue;
            }
            Headline imageTime = imageHeadlineQueue.getFirst();
            Headline textTime = textHeadlineQueue.getFirst();
            // Date.compareTo returns 1 only when the text head is strictly newer. Equal times go
            // to the image row.
            if (textTime.getUpdatedAt().compareTo(imageTime.getUpdatedAt()) >= 1) {
                // 最新の記事は文字列
                records.add(textHeadlineQueue.poll());
                records.add(textHeadlineQueue.poll());
                HeadlineRecord item = new HeadlineRecord();
                item.setHeadlineRecordType(HeadlineRecordType.HEADLINE_TEXT);
                item.setTextHeadlines(records);
                result.add(item);
            } else {
                result.add(checkAddImageAndAds(index, imageHeadlineQueue));
                index++;
            }
        }
        return result;
    }

    /**
     * The index counts image rows only. Rows 0, 4, 8 and so on hold one image plus an ad
     * placeholder, which is a blank Headline flagged as an ad. The other rows hold two images, so
     * the queue shrinks by one or by two.
     */
    private HeadlineRecord checkAddImageAndAds(int index, LinkedList<Headline> imageHeadlineQueue) {
        List<Headline> records = new ArrayList<Headline>();
        HeadlineRecord item = new HeadlineRecord();
        if ((index % 4) == 0) {
            records.add(imageHeadlineQueue.poll());

            Headline ads = new Headline();
            ads.setAdsHeadline(true);
            records.add(ads);
            item.setHeadlineRecordType(HeadlineRecordType.HEADLINE_IMAGE_ADS);
        } else {
            records.add(imageHeadlineQueue.poll());
            records.add(imageHeadlineQueue.poll());
            item.setHeadlineRecordType(HeadlineRecordType.HEADLINE_IMAGE);
        }
        item.setImageHeadlines(records);
        return item;
    }

    @Override
    public List<Headline> getDisplayHeadlines(boolean simpleModel) {
        List<Headline> result = new ArrayList<Headline>();

        LinkedList<Headline> imageHeadlineQueue = new LinkedList<Headline>(getImageHeadlines());
        LinkedList<Headline> textHeadlineQueue = new LinkedList<Headline>(getTextHeadlines());

        if (this.topHeadline == null) {
            for (Headline headline : imageHeadlineQueue) {
                if (headline.isTopHeadline()) {
                    result.add(headline);
                    imageHeadlineQueue.remove(headline);
                    break;
                }
            }
        } else {
            result.add(this.topHeadline);
        }
        // As in the record layout, poll can add null entries when the image queue runs short.
        result.add(imageHeadlineQueue.poll());
        if (simpleModel == false) {
            result.add(imageHeadlineQueue.poll());
        }
        result.add(imageHeadlineQueue.poll());
        result.add(imageHeadlineQueue.poll());

        while (canAddHeadlines(imageHeadlineQueue, textHeadlineQueue)) {
            if (imageHeadlineQueue.size() < 2) {
                result.add(textHeadlineQueue.poll());
                result.add(textHeadlineQueue.poll());
                continue;
            }

            if (textHeadlineQueue.size() < 2) {
                result.add(imageHeadlineQueue.poll());
                result.add(imageHeadlineQueue.poll());
                continue;
            }
            Headline imageTime = imageHeadlineQueue.getFirst();
            Headline textTime = textHeadlineQueue.getFirst();
            if (textTime.getUpdatedAt().compareTo(imageTime.getUpdatedAt()) >= 1) {
                // 最新の記事は文字列
                result.add(textHeadlineQueue.poll());
                result.add(textHeadlineQueue.poll());
            } else {
                result.add(imageHeadlineQueue.poll());
                result.add(imageHeadlineQueue.poll());
            }
        }
        return result;
    }

    /**
     * True while either queue has at least two entries. One of them always has enough for the pair
     * the loop takes next.
     */
    private boolean canAddHeadlines(List<Headline> imageHeadlineQueue, List<Headline> textHeadlineQueue) {
        if (imageHeadlineQueue.size() >= 2) {
            return true;
        }

        if (textHeadlineQueue.size() >= 2) {
            return true;
        }

        return false;
    }

    @Override
    public void removeModelChangedListener (ModelChangeListener listener) {
        JoinPoint joinPoint = Factory.makeJP(removeModelChangedListenerJoinPoint, this, this, listener);
        removeModelChangedListenerTimed(this, listener, joinPoint, LoggingAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    private static final void removeModelChangedListenerBody(HeadlineRepositoryImpl impl,
            ModelChangeListener listener, JoinPoint joinPoint) {
        // List.remove drops only the first matching entry, so a listener registered twice stays
        // registered once.
        impl.listeners.remove(listener);
    }

    private static final void removeModelChangedListenerTimed(HeadlineRepositoryImpl impl,
            ModelChangeListener listener, JoinPoint joinPoint, LoggingAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        long startTime = System.currentTimeMillis();
        try {
            removeModelChangedListenerBody(impl, listener, proceedingJoinPoint);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            Log.i(proceedingJoinPoint.getTarget().getClass().getSimpleName(),
                    proceedingJoinPoint.getSignature().getName() + ": " + elapsed + "ms");
        }
    }

    /**
     * Static descriptions of the four logged methods, filled once when the class loads and shared
     * by every instance.
     */
    private static JoinPoint.StaticPart refreshHeadlinesJoinPoint;
    private static JoinPoint.StaticPart refreshPastHeadlineJoinPoint;
    private static JoinPoint.StaticPart addModelChangedListenerJoinPoint;
    private static JoinPoint.StaticPart removeModelChangedListenerJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each entry names the method, its declaring class, its parameter type and name, and its
        // void return, and these values feed the signature name written in the timing log.
        Factory factory = new Factory("HeadlineRepositoryImpl.java", HeadlineRepositoryImpl.class);
        refreshHeadlinesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshHeadlines", "net.zenrabex.model.impl.HeadlineRepositoryImpl", "boolean", "getFromCache", "", "void"), 160);
        refreshPastHeadlineJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshPastHeadline", "net.zenrabex.model.impl.HeadlineRepositoryImpl", "int", "headlineId", "", "void"), 192);
        addModelChangedListenerJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addModelChangedListener", "net.zenrabex.model.impl.HeadlineRepositoryImpl", "net.zenrabex.framework.model.ModelChangeListener", "listener", "", "void"), 607);
        removeModelChangedListenerJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "removeModelChangedListener", "net.zenrabex.model.impl.HeadlineRepositoryImpl", "net.zenrabex.framework.model.ModelChangeListener", "listener", "", "void"), 612);
    }

}
