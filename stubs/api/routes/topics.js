'use strict';
// The topic tabs of the main screen and each topic's headlines, from data/topics.json.
//   GET /topics                  { topics: [{ id, name, tabColor, sortNo }] }
//   GET /topics/:id/headlines    { checkedAt, headlines: [...] }, 404 for an unknown topic
module.exports = function (api) {
  const topics = api.data.topics.topics;

  // A headline of the data as the API sends it: its picture becomes the image and thumbnail URL.
  function headline(ctx, h) {
    const image = h.picture ? api.imageUrl(ctx, h.picture) : undefined;
    return Object.assign({}, h, { picture: undefined, imageUrl: image, thumbnail: image });
  }

  api.get('/topics', () => ({
    topics: topics.map((t) => ({ id: t.id, name: t.name, tabColor: t.tabColor, sortNo: t.sortNo })),
  }));

  api.get('/topics/:id/headlines', (ctx) => ({
    checkedAt: api.formatDate(new Date()),
    headlines: api.find(topics, ctx.params.id).headlines.map((h) => headline(ctx, h)),
  }));
};
