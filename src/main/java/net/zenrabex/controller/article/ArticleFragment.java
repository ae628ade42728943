/*
 * Shows one news article in an abstract fragment whose subclass supplies only the header. onCreate
 * reads the Headline argument and the screen size. onCreateView injects the repositories and looks
 * the article up in the headline repository, then the topic repository. It then builds the body,
 * related links, share row and ad banners. Body and related text get clickable spans from the
 * article's links; a player link calls getPlayer and opens the player screen once a matching
 * RefreshPlayer event reaches modelChanged, which repository events can do only from onResume
 * until onPause. playerIdCurGet and progress are shared by the span click, modelChanged and
 * errorOccurred.
 */
package net.zenrabex.controller.article;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.MyScrollView;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.framework.utils.PoppyViewHelper;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Article;
import net.zenrabex.model.ArticleLink;
import net.zenrabex.model.ArticleLinkType;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.TopicRepository;

/**
 * ニュース詳細
 */
public abstract class ArticleFragment extends Fragment implements ModelChangeListener<Player> {

    /**
     * Package-private so the inject adapter can assign them; onCreateView requests injection
     * before its first repository use, so code that runs earlier must not touch these fields.
     */
    @Inject
    HeadlineRepository headlineRepository;
    @Inject
    TopicRepository topicRepository;
    @Inject
    PlayerRepository playerRepository;

    // レイアウトとViewとのエレメントのホルダ
    private static class ArticleViewHolder {
        LinearLayout articleHeaderLayout;
        LinearLayout articleBodyLayout;
        TextView articleBodyTextView;
        LinearLayout articleSubImageLayout;
        LinearLayout articleRelativeLayout;
        LinearLayout articleFooterLayout;

        /**
         * Looks up each section of the inflated article layout once, so the builders can add
         * children to them without repeated lookups.
         */
        private ArticleViewHolder(View view) {
            articleHeaderLayout = (LinearLayout) view.findViewById(R.id.articleHeaderLayout);
            articleBodyLayout = (LinearLayout) view.findViewById(R.id.articleBodyLayout);
            articleBodyTextView = (TextView) view.findViewById(R.id.articleBodyTextView);
            articleSubImageLayout = (LinearLayout) view.findViewById(R.id.articleSubImageLayout);
            articleRelativeLayout = (LinearLayout) view.findViewById(R.id.articleRelativeLayout);
            articleFooterLayout = (LinearLayout) view.findViewById(R.id.articleFooterLayout);
        }
    }

    /**
     * Acts only on the event named "RefreshPlayer" plus the id last clicked, and only while
     * attached, because getActivity and getString need a host. For example, after a click on
     * player 12 only "RefreshPlayer12" passes, and events for other players are ignored. It closes
     * the loading dialog and reads the player again. With a player it opens PlayerDetailActivity
     * with that player as an extra and a slide transition; with none it shows the error alert.
     */
    @Override
    public void modelChanged(ModelChangeEvent<Player> modelChangeEvent) {
        if (modelChangeEvent.getEvent().equals("RefreshPlayer" + playerIdCurGet) && isAdded()) {
            if (progress != null) {
                progress.dismiss();
            }
            try {
                Player player = playerRepository.getPlayer(playerIdCurGet);
                if (player == null) {
                    this.showAlertPlayer();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PlayerDetailActivity.class);
                    intent.putExtra(getString(R.string.intent_extra_key_player), player);

                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } catch (Exception e) {
                // Any failure in the lookup or the navigation becomes an unchecked
                // IllegalArgumentException carrying the localized player error text, thrown to
                // whoever called modelChanged.
                throw new IllegalArgumentException(getString(R.string.error_player));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so repository player events reach this
        // fragment only while it is resumed.
        playerRepository.removeModelChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        playerRepository.addModelChangedListener(this);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Link span for a player name; it keeps the player id that the click looks up.
     */
    private class PlayerClickableSpan extends ClickableSpan {
        private Integer targetId;

        private PlayerClickableSpan(Integer targetId) {
            this.targetId = targetId;
        }

        /**
         * The id is stored before the repository is asked, so an event that arrives for this
         * player passes the filter in modelChanged. The loading dialog stays up until modelChanged
         * or errorOccurred dismisses it.
         */
        @Override
        public void onClick(View view) {
            playerIdCurGet = targetId;
            showLoadingPlayer();
            try {
                // A player whose details are held is not fetched, so no event comes: open it now.
                Player player = playerRepository.getPlayer(targetId);
                if (player != null && player.isHasDetailData()) {
                    modelChanged(new ModelChangeEvent<Player>("RefreshPlayer" + targetId, ModelEventType.PARTIAL, null));
                }
            } catch (ApplicationException e) {
                // A lookup failure takes the same path as an error reported by the repository: the
                // dialog closes and the alert shows.
                errorOccurred(e);
            }
        }

        /**
         * Player names are drawn bold and black without underline; the other span types only drop
         * the underline and keep the default link color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
            ds.setColor(Color.BLACK);
        }
    }

    /**
     * Opens another article in SimpleArticleActivity and passes only the headline id as an extra.
     */
    private class HeadlineClickableSpan extends ClickableSpan {
        private Integer headlineId;

        private HeadlineClickableSpan(Integer headlineId) {
            this.headlineId = headlineId;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SimpleArticleActivity.class);
            intent.putExtra(getString(R.string.intent_extra_key_headline_id), headlineId);

            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    private class OtherClickableSpan extends ClickableSpan {
        private String targetUrl;

        private OtherClickableSpan(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        /**
         * A blank or whitespace-only URL makes the click do nothing. The span creators pass only
         * non-null URLs, so trim always has a string to work on.
         */
        @Override
        public void onClick(View view) {
            if (!targetUrl.trim().equals("")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewArticleActivity.class);
                intent.putExtra(getString(R.string.intent_extra_key_web_url), targetUrl);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Id of the player whose link was clicked last; it is 0 until the first click, and
     * modelChanged compares event names against it.
     */
    private Integer playerIdCurGet = 0;
    /**
     * Loading dialog from the latest player click; it is null before the first click and replaced
     * on each click.
     */
    private ProgressDialog progress;

    /**
     * Listener error callback, also used for a failed lookup on click. While attached, it closes
     * the loading dialog and shows the same player alert, whichever player failed.
     */
    @Override
    public void errorOccurred(ApplicationException e) {
        if (isAdded()) {
            if (progress != null) {
                progress.dismiss();
            }
            this.showAlertPlayer();
        }
    }

    /**
     * Runs only while attached because the builder needs the activity; the OK button only
     * dismisses the alert.
     */
    private void showAlertPlayer() {
        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.error_player))
                    .setTitle(getString(R.string.error_dialog_title))
                    .setPositiveButton(getString(R.string.button_ok), new Dialog.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Creates a fresh dialog on each call and keeps it in progress so that modelChanged and
     * errorOccurred can dismiss it later.
     */
    private void showLoadingPlayer() {
        progress = new ProgressDialog(getActivity());
        progress.setTitle(getString(R.string.wait_title));
        progress.setMessage(getString(R.string.loading_mess));
        progress.show();
    }

    //リソースを定義するを定義
    private static final int RESOURCE = R.layout.activity_article;
    private static final int RESOURCE_SUB_IMAGE = R.layout.sub_image_item;
    private static final int RESOURCE_RELATIVE = R.layout.relative_item;
    private static final int RESOURCE_SNS = R.layout.sns_item;
    /**
     * Bundle key for the Serializable Headline that onCreate reads; the fragment's creator must
     * put it into the arguments.
     */
    static final String ARG_HEADLINE = "headline";

    /**
     * Created once in onCreate and reused by every Facebook share click.
     */
    private ShareDialog shareDialog;
    /**
     * Read from the arguments. When it is null, onCreateView builds only the share row and the
     * ads. The Twitter and Line listeners read its short URL.
     */
    protected Headline headline;

    // UI
    private ArticleViewHolder viewHolder;
    private LinearLayout llAdsSpace;
    private MyScrollView mScrollView;
    /**
     * Defaults until onCreate overwrites them with the display size in pixels; ScreenW sets the
     * target image width in onLoadingComplete.
     */
    public int ScreenH = 800;
    public int ScreenW = 480;
    /**
     * Horizontal space subtracted from ScreenW for body images; onCreate replaces the default with
     * 64dp converted to pixels.
     */
    public int imageMargin = 64;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle: a missing bundle fails here,
        // while a missing entry only leaves headline null.
        headline = (Headline) getArguments().getSerializable(ARG_HEADLINE);
        // get screen size.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // imageMargin next becomes 32dp times two, one margin per side. At density 3.0 that is 96
        // * 2 = 192 px, so on a 1080 px wide screen images aim for 888 px.
        ScreenH = size.y;
        ScreenW = size.x;
        // screen margin in 24dp + 8dp.
        imageMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()) * 2);
        shareDialog = new ShareDialog(this);
    }

    /**
     * Builds the screen in one pass: header, body, related links, share row, then footer ads and
     * the connection bar. Injection has to come first because the article lookup uses the
     * repositories.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Injection is requested here rather than in onCreate, and it comes before the article
        // lookup below, which needs the repositories.
        MLog.d(" ArticleFragment ");
        ((ApplicationContext) getActivity().getApplicationContext()).inject(this);
        TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_article), getActivity());

        // Not attached to the container; the framework adds the returned view itself.
        View content = inflater.inflate(RESOURCE, container, false);
        // define scroll view.
        mScrollView = (MyScrollView) content.findViewById(R.id.articleScrollView);

        // Header and footer are emptied before they are filled, so only what this pass adds shows
        // in them.
        viewHolder = new ArticleViewHolder(content);
        // clear current all layout.
        viewHolder.articleHeaderLayout.removeAllViews();
        viewHolder.articleFooterLayout.removeAllViews();

        //recommendation banner ads
        AdView adView = new AdView(getActivity());
        // The ad unit id is a string resource chosen for the article rectangle slot; the ad goes
        // into llContentAdsRec and its request starts at once.
        adView.setAdUnitId(getString(AdsUtils.getAdsId(AdsUtils.ADS_TYPE.ARTICLE_REC)));
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        LinearLayout layoutContent = (LinearLayout) content.findViewById(R.id.llContentAdsRec);
        layoutContent.addView(adView);
        //Make a request for ads banner
        adView.loadAd(AdmobUtils.getAdrequest());

        // get artice
        if (headline != null) {
            // we should send event GA here.
            TrackerUtils.setEvent(headline.getHeadlineId(), headline.getTitle(), getActivity());
            // The headline repository is tried first and the topic repository second. When both
            // return null, article stays null: the body and related builders return early, while
            // the header still shows.
            Article article = headlineRepository.getArticle(headline.getHeadlineId());
            if (article == null) {
                article = topicRepository.getArticle(headline.getHeadlineId());
            }
            // create article for header.
            addHeaderLayout(viewHolder.articleHeaderLayout, headline);
            // create article body.
            CreateBody(article);
            // add relative link.
            addRelativeLayout(viewHolder.articleRelativeLayout, article);
        }
        // add share sns link.
        addSnsLayout(viewHolder.articleFooterLayout);

        // show footer ads banner
        llAdsSpace = (LinearLayout) content.findViewById(R.id.adsSpace);
        // AdsUtils places the footer ad into llContentAdsFooter and also receives adsSpace.
        LinearLayout llFooterAds = (LinearLayout) content.findViewById(R.id.llContentAdsFooter);
        AdsUtils.addAdsToContent(getActivity(), llFooterAds, AdsUtils.ADS_TYPE.FOOTER, llAdsSpace);

        // create on connection view
        PoppyViewHelper poppyViewHelper = new PoppyViewHelper(getActivity());
        // The footer ad container is tied to scrolling of mScrollView, so it moves with the
        // scroll.
        poppyViewHelper.createPoppyViewOnListView(mScrollView, content.findViewById(R.id.llContentAdsFooter));

        // Connectivity is checked once, when the view is created, to set the connection bar's
        // initial state.
        int status = NetworkUtil.getConnectivityStatusString(getActivity());
        if (status == NetworkUtil.TYPE_NOT_CONNECTED) {
            poppyViewHelper.onLostConnect();
        } else {
            poppyViewHelper.onConnect();
        }

        //Add home button
        View btnHome = content.findViewById(R.id.btnHome);
        poppyViewHelper.addHomeView(btnHome);

        return content;
    }

    /**
     * Subclasses fill the already cleared header with views for the headline; it is called only
     * when headline is non-null.
     */
    protected abstract void addHeaderLayout(LinearLayout layoutHeader, Headline headline);

    /**
     * Adds one inflated block with two optional sections: related headlines, linked through
     * HEADLINE links, and related movies, linked through OTHER links. A section and its border are
     * hidden when its text is empty.
     */
    private void addRelativeLayout(LinearLayout layoutRelative, Article article) {
        // With no article, no related links are shown.
        if (article == null) {
            return;
        }
        // Inflated without a parent, so the block gets the container's default layout params when
        // it is added at the end.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(RESOURCE_RELATIVE, null);

        RelativeViewHolder holder = new RelativeViewHolder(layout);
        layout.setTag(holder);

        if (StringUtils.isEmpty(article.getRelatedHeadlineText())) {
            holder.relativeHeadlineBorderLayout.setVisibility(View.GONE);
            holder.relativeHeadlineLayout.setVisibility(View.GONE);
        } else {
            holder.relativeHeadlineBorderLayout.setVisibility(View.VISIBLE);
            holder.relativeHeadlineLayout.setVisibility(View.VISIBLE);
            // The article's link map must hold a list for HEADLINE, because the result of get is
            // iterated directly.
            holder.relativeHeadlineTextView.setText(
                    createRelativeText(article.getRelatedHeadlineText(), article.getArticleLinks().get(ArticleLinkType.HEADLINE)));

            // textviewにリンク文字列のオブジェクトを設定
            holder.relativeHeadlineTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (StringUtils.isEmpty(article.getRelatedMovieText())) {
            holder.relativeMovieBorderLayout.setVisibility(View.GONE);
            holder.relativeMovieLayout.setVisibility(View.GONE);
        } else {
            holder.relativeMovieBorderLayout.setVisibility(View.VISIBLE);
            holder.relativeMovieLayout.setVisibility(View.VISIBLE);
            // Likewise the link map must hold a list for OTHER whenever movie text is present.
            holder.relativeMovieTextView.setText(
                    createRelativeText(article.getRelatedMovieText(), article.getArticleLinks().get(ArticleLinkType.OTHER)));

            // textviewにリンク文字列のオブジェクトを設定
            holder.relativeMovieTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        layoutRelative.addView(layout);
    }

    /**
     * Adds the share row; each button gets its own listener bound to the current activity.
     */
    private void addSnsLayout(LinearLayout layoutSns) {
        // facebook click event
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(RESOURCE_SNS, null);

        SnsViewHolder holder = new SnsViewHolder(layout);
        layout.setTag(holder);

        holder.facebookImageView.setOnClickListener(new FacebookClickListener(getActivity()));

        // twitter click event
        holder.twitterImageView.setOnClickListener(new TwitterClickListener(getActivity()));
        holder.lineImageView.setOnClickListener(new LineClickListener(getActivity()));
        layoutSns.addView(layout);
    }

    /**
     * Each link text is compiled as a regular expression, so characters such as '.' or '(' keep
     * their regex meaning, and every match in the text gets a span for the link's type. A PLAYER
     * or HEADLINE link needs a target id and an OTHER link needs a URL; without them the match
     * stays plain. Example: for "A vs B" with links "A" (PLAYER 7) and "B" (PLAYER 9), both names
     * become player spans.
     */
    private SpannableString createRelativeText(String text, List<ArticleLink> articleLinks) {
        SpannableString sString = new SpannableString(text);
        for (ArticleLink articleLink : articleLinks) {
            String currentLink = articleLink.getLinkText();
            Pattern linkPattern = Pattern.compile(currentLink);
            Matcher matcher = linkPattern.matcher(text);
            while (matcher.find()) {
                // リンクのタイプ別でリンク文字列にリンクを設定する
                ArticleLinkType linkType = articleLink.getLinkType();
                if (linkType == ArticleLinkType.PLAYER && articleLink.getTargetId() != null) {
                    sString.setSpan(new PlayerClickableSpan(articleLink.getTargetId()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (linkType == ArticleLinkType.HEADLINE && articleLink.getTargetId() != null) {
                    sString.setSpan(new HeadlineClickableSpan(articleLink.getTargetId()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    if (linkType == ArticleLinkType.OTHER && articleLink.getTargetOutUrl() != null) {
                        sString.setSpan(new OtherClickableSpan(articleLink.getTargetOutUrl()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return sString;
    }

    /**
     * Splits the body at image markers, which are the link texts of IMAGE links. Markers are
     * visited in order of their first position. For each marker, the text before it becomes a
     * TextView, followed by an image block. The rest after the last marker becomes a final
     * TextView, and an article without IMAGE links gives a single text block.
     */
    private void CreateBody(Article article) {
        if (article == null) {
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The body text must not be null: it is searched and measured below even when there are no
        // image links.
        String bodyString = article.getBodyText();

        Map<Integer, ArticleLink> displayImages = new HashMap<Integer, ArticleLink>();

        for (ArticleLink articleLink : article.getArticleLinks().get(ArticleLinkType.IMAGE)) {
            // Keyed by the marker's first position. A marker missing from the body gets key -1,
            // and two links with the same text share a key, so only the later link is kept.
            displayImages.put(bodyString.indexOf(articleLink.getLinkText()), articleLink);
        }

        // TreeMap orders markers by position, so the images follow body order; a -1 key sorts
        // first.
        SortedMap<Integer, ArticleLink> sortedMap = new TreeMap<Integer, ArticleLink>(displayImages);

        if (sortedMap.size() > 0) {
            // create view.
            for (final Integer key : sortedMap.keySet()) {
                final ArticleLink articleLink = sortedMap.get(key);
                // The position is looked up again in the shrinking remainder, because earlier cuts
                // shift the offsets. A marker that is no longer found adds no text block, but its
                // image block is still added below.
                if (bodyString.length() > 0 && bodyString.indexOf(articleLink.getLinkText()) != -1) {
                    // Example with marker "IMG1" and body "Intro\r\n\r\nIMG1\r\n\r\nMore":
                    // curBodyString is "Intro\r\n\r\n" and remainString starts at "IMG1". Removing
                    // every match of the marker leaves "\r\n\r\nMore", and the leading blank line
                    // is cut to give "More". The trailing blank line of the text before the marker
                    // is cut too, giving the text block "Intro".
                    String curBodyString = bodyString.substring(0, bodyString.indexOf(articleLink.getLinkText()));
                    String remainString = bodyString.substring(bodyString.indexOf(articleLink.getLinkText()));

                    // the rest after the image marker becomes the body for the next image
                    bodyString = Pattern.compile(articleLink.getLinkText()).matcher(remainString).replaceAll("");
                    if (bodyString.indexOf("\r\n\r\n") == 0) {
                        bodyString = bodyString.substring("\r\n\r\n".length());
                    }
                    // The test is true only when the text ends exactly with "\r\n\r\n", since only
                    // then is the length minus the last index equal to 4.
                    if (curBodyString.lastIndexOf("\r\n\r\n") != -1
                            && (curBodyString.length() - curBodyString.lastIndexOf("\r\n\r\n")) == 4) {
                        curBodyString = curBodyString.substring(0, curBodyString.lastIndexOf("\r\n\r\n"));
                    }
                    TextView text = (TextView) layoutInflater.inflate(R.layout.article_body_text, null);
                    // Link spans are matched again within this segment only, so a link text that
                    // an image marker splits gets no span.
                    text.setText(createBodyTextNoImage(curBodyString.trim(), article));
                    // textviewにリンク文字列のオブジェクトを設定
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.articleBodyLayout.addView(text);
                }

                // 挿入画像ビューを設定
                LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.sub_image_item, null);
                // One image block per marker; it is added after the text that came before that
                // marker.
                SubImageViewHolder holder = new SubImageViewHolder(layout);
                layout.setTag(holder);
                // The caption text is set but then hidden, so this view does not show it.
                holder.explainTextView.setText(articleLink.getImageExplain());
                holder.explainTextView.setVisibility(View.GONE);
                holder.subImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the link's outer URL in WebViewArticleActivity only when the
                        // link asks for it; otherwise taps do nothing.
                        if (articleLink.isClickBootWebView()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity().getApplicationContext(), WebViewArticleActivity.class);
                            intent.putExtra(getString(R.string.intent_extra_key_web_url), articleLink.getTargetOutUrl());

                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                });
                // FIT_XY stretches the bitmap to the view bounds; onLoadingComplete sets the
                // height so that the stretch keeps the image's ratio.
                holder.subImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // ImageLoader loads asynchronously; of its callbacks, only completion does any
                // work.
                ImageLoader.getInstance().displayImage(articleLink.getImageUrl(), holder.subImageView,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    // Target width is the screen width minus both margins. Only
                                    // images narrower than that get a new height, truncated to
                                    // int. Example: ScreenW 1080 and imageMargin 192 give 888; a
                                    // 444x300 image has scale 2.0, so its height becomes 600.
                                    // Wider images keep the layout's height.
                                    int iViewImageWidth = ScreenW - imageMargin;
                                    // resize real ratio
                                    int width = loadedImage.getWidth();
                                    int height = loadedImage.getHeight();
                                    if (width < iViewImageWidth) {
                                        float sc = iViewImageWidth * 1.0f / width;
                                        view.getLayoutParams().height = (int) (height * sc);
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

                viewHolder.articleBodyLayout.addView(layout);
            }
        }
        // When nothing remains after the last marker, or the body is empty, no trailing block is
        // added.
        if (bodyString.length() > 0) {
            //show tag view.
            TextView text = (TextView) layoutInflater.inflate(R.layout.article_body_text, null);
            // The text after the last image, or without images the whole body, is one text block
            // with all link spans.
            text.setText(createBodyTextNoImage(bodyString, article));
            // textviewにリンク文字列のオブジェクトを設定
            text.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.articleBodyLayout.addView(text);
        }
    }

    /**
     * Same span rules as createRelativeText, but over all article links in the order given by
     * getSortedArticleLinks. Links of any other type, such as IMAGE, can match but get no span.
     */
    private SpannableString createBodyTextNoImage(String bodyString, Article article) {
        SpannableString sString = new SpannableString(bodyString);
        for (ArticleLink articleLink : article.getSortedArticleLinks()) {
            final String currentLink = articleLink.getLinkText();
            Pattern linkPattern = Pattern.compile(currentLink);
            Matcher matcher = linkPattern.matcher(bodyString);
            while (matcher.find()) {
                // リンクのタイプ別でリンク文字列にリンクを設定する
                ArticleLinkType linkType = articleLink.getLinkType();
                if (linkType == ArticleLinkType.PLAYER && articleLink.getTargetId() != null) {
                    sString.setSpan(new PlayerClickableSpan(articleLink.getTargetId()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (linkType == ArticleLinkType.HEADLINE && articleLink.getTargetId() != null) {
                    sString.setSpan(new HeadlineClickableSpan(articleLink.getTargetId()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    if (linkType == ArticleLinkType.OTHER && articleLink.getTargetOutUrl() != null) {
                        sString.setSpan(new OtherClickableSpan(articleLink.getTargetOutUrl()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return sString;
    }

    /**
     * Shares the landing page URL and title with a fixed thumbnail, not the article, through the
     * fragment's shareDialog. If the dialog cannot show that content, nothing happens; any
     * exception shows the Facebook install alert.
     */
    private class FacebookClickListener implements View.OnClickListener {
        Activity activity;

        private FacebookClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(getString(R.string.lp_url)))
                            .setImageUrl(Uri.parse("http://news.example/news/img/logo_thumb.png"))
                            .setContentTitle(getString(R.string.title_share))
                            .build();
                    shareDialog.show(content);
                }
            } catch (Exception e) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setMessage(R.string.info_facebook_install_message)
                        .setTitle(getString(R.string.info_sns_no_install_message))
                        .setPositiveButton(R.string.button_ok, new Dialog.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        });
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Opens the Twitter app with a post URI whose message combines the share title, the headline's
     * short URL and the landing page URL.
     */
    private class TwitterClickListener implements View.OnClickListener {

        Activity activity;

        private TwitterClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String packageName = getString(R.string.app_id_twitter);
            // Any exception, including a missing package or an intent with no handler, leads to
            // the not-installed alert.
            try {
                // throws if the app is not installed
                activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                String url = StringUtils.createTwitterMessage(
                        getString(R.string.title_share),
                        headline.getWebShortUrl(),
                        getString(R.string.lp_url));

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("twitter://post?message=" + url));
                startActivity(intent);
            } catch (Exception e) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setMessage(getString(R.string.info_twitter_install_message))
                        .setTitle(getString(R.string.info_sns_no_install_message))
                        .setPositiveButton(getString(R.string.button_ok), new Dialog.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        });
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

    }

    private class LineClickListener implements View.OnClickListener {

        Activity activity;

        private LineClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String packageName = getString(R.string.app_id_line);
            try {
                // throws if the app is not installed
                activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                String url = StringUtils.createLineMessage(
                        getString(R.string.title_share),
                        headline.getWebShortUrl(),
                        getString(R.string.lp_url));

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("line://msg/text/" + url));
                startActivity(intent);
            } catch (Exception e) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setMessage(getString(R.string.info_line_install_message))
                        .setTitle(getString(R.string.info_sns_no_install_message))
                        .setPositiveButton(getString(R.string.button_ok), new Dialog.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        });
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Holds the three share buttons of the share row; it is kept as the row's tag.
     */
    private static class SnsViewHolder {
        ImageView facebookImageView;
        ImageView twitterImageView;
        ImageView lineImageView;

        private SnsViewHolder(View view) {
            facebookImageView = (ImageView) view.findViewById(R.id.facebookImageView);
            twitterImageView = (ImageView) view.findViewById(R.id.twitterImageView);
            lineImageView = (ImageView) view.findViewById(R.id.lineImageView);
        }
    }

    /**
     * Holds both sections of the related-links block and their borders; it is kept as the block's
     * tag.
     */
    private static class RelativeViewHolder {
        LinearLayout relativeHeadlineBorderLayout;
        LinearLayout relativeHeadlineLayout;
        TextView relativeHeadlineTextView;
        LinearLayout relativeMovieBorderLayout;
        LinearLayout relativeMovieLayout;
        TextView relativeMovieTextView;

        private RelativeViewHolder(View view) {
            relativeHeadlineBorderLayout = (LinearLayout) view.findViewById(R.id.relativeHeadlineBorderLayout);
            relativeHeadlineLayout = (LinearLayout) view.findViewById(R.id.relativeHeadlineLayout);
            relativeHeadlineTextView = (TextView) view.findViewById(R.id.relativeHeadlineTextView);
            relativeMovieBorderLayout = (LinearLayout) view.findViewById(R.id.relativeMovieBorderLayout);
            relativeMovieLayout = (LinearLayout) view.findViewById(R.id.relativeMovieLayout);
            relativeMovieTextView = (TextView) view.findViewById(R.id.relativeMovieTextView);
        }
    }

    /**
     * Holds the image and its caption for one inserted image block.
     */
    private static class SubImageViewHolder {
        ImageView subImageView;
        TextView explainTextView;

        private SubImageViewHolder(View view) {
            subImageView = (ImageView) view.findViewById(R.id.subImageView);
            explainTextView = (TextView) view.findViewById(R.id.explainTextView);
        }
    }
}
