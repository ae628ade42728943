// Players and rankings (PlayerRepositoryImpl): the search list, one player's details, and the
// ATP (men's) and WTA (women's) rankings, all from data/players.json.
'use strict';

module.exports = function (api) {
  const data = api.data.players;

  // A player as the app reads it: the data, with the picture's address and the age today
  function player(ctx, p) {
    const birth = new Date(p.birth);
    const now = new Date();
    let age = now.getUTCFullYear() - birth.getUTCFullYear();
    if (now < new Date(Date.UTC(now.getUTCFullYear(), birth.getUTCMonth(), birth.getUTCDate()))) {
      age--;
    }
    return Object.assign({}, p, { imageUrl: api.imageUrl(ctx, 'photo.png'), age });
  }

  // Every player, by name
  api.get('/players', (ctx) => ({
    checkedAt: api.formatDate(new Date()),
    players: data.players.map((p) => player(ctx, p)).sort((a, b) => a.name.localeCompare(b.name)),
  }));

  api.get('/players/:id', (ctx) => player(ctx, api.find(data.players, ctx.params.id)));

  // The ranked players of one tour by rank, with the ranking's date. With ?startDate= it is the
  // ranking in force on that date: the data's ranking from its date on, none before.
  const tours = { atp: 'M', wta: 'F' };
  api.get('/players/rankings/:tour', (ctx) => {
    const gender = tours[ctx.params.tour];
    if (!gender) {
      throw new api.HttpError(404, 'no such ranking: ' + ctx.params.tour);
    }
    if (ctx.query.startDate && new Date(ctx.query.startDate) < new Date(data.rankedOn)) {
      throw new api.HttpError(404, 'no ranking on ' + ctx.query.startDate);
    }
    return {
      rankedOn: data.rankedOn,
      players: data.players.filter((p) => p.gender === gender && p.rank)
        .sort((a, b) => a.rank - b.rank).map((p) => player(ctx, p)),
    };
  });
};
