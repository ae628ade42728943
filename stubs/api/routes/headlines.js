// Headlines and their articles (data/headlines.json). A headline's "picture" names a file in
// images/; an archived headline is left out of the view but can still be asked for by id.
'use strict';

module.exports = function (api) {
  // A headline as the app reads it (Headline and Article), with its pictures as addresses
  function headlineJson(ctx, headline) {
    const picture = headline.picture ? api.imageUrl(ctx, headline.picture) : null;
    return {
      id: headline.id,
      title: headline.title,
      updatedAt: headline.updatedAt,
      webUrl: 'https://news.example/articles/' + headline.id,
      webShortUrl: 'https://nws.example/' + headline.id,
      thumbnail: picture,
      imageUrl: picture,
      imageExplain: headline.imageExplain || null,
      imageProvider: headline.imageProvider || null,
      availabilityFlag: headline.availabilityFlag,
      topNewsFlag: headline.topNewsFlag,
      onlyTopicFlag: headline.onlyTopicFlag,
      bodyText: headline.bodyText,
      relatedHeadlineText: headline.relatedHeadlineText || null,
      relatedMovieText: headline.relatedMovieText || null,
      articleLinks: (headline.articleLinks || []).map((link) => ({
        sortNo: link.sortNo,
        linkText: link.linkText,
        linkType: link.linkType,
        targetId: link.targetId || null,
        targetOutUrl: link.targetOutUrl || null,
        imageUrl: link.image ? api.imageUrl(ctx, link.image) : null,
        imageExplain: link.imageExplain || null,
        clickBootWebViewFlag: link.clickBootWebViewFlag || false,
      })),
    };
  }

  api.get('/headlines/view', (ctx) => {
    const shown = api.data.headlines
      .filter((h) => h.availabilityFlag && !h.archived)
      .sort((a, b) => b.updatedAt.localeCompare(a.updatedAt));
    const top = shown.find((h) => h.topNewsFlag) || null;
    const others = shown.filter((h) => h !== top);
    return {
      checkedAt: api.formatDate(new Date()),
      topHeadline: top && headlineJson(ctx, top),
      picHeadlines: others.filter((h) => h.picture).map((h) => headlineJson(ctx, h)),
      noPicHeadlines: others.filter((h) => !h.picture).map((h) => headlineJson(ctx, h)),
    };
  });

  api.get('/headlines/:id', (ctx) => headlineJson(ctx, api.find(api.data.headlines, ctx.params.id)));
};
