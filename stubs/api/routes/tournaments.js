// The live score and schedule tabs: tournaments by month or being played now, an event's rounds
// and a round's matches.
'use strict';

const DAY = 24 * 60 * 60 * 1000;

module.exports = function (api) {
  const data = api.data.tournaments;

  // Today at 00:00 UTC
  function today() {
    return new Date(new Date().toISOString().slice(0, 10) + 'T00:00:00Z');
  }

  // A term's dates: "2026-01-19" in the data, or startDay/endDay as days from today.
  function termDates(term) {
    if (term.startDay !== undefined) {
      return { start: new Date(today().getTime() + term.startDay * DAY), end: new Date(today().getTime() + term.endDay * DAY) };
    }
    return { start: new Date(term.startDate + 'T00:00:00Z'), end: new Date(term.endDate + 'T00:00:00Z') };
  }

  // A term as the app reads it, its dates in the API form.
  function termJson(term) {
    const dates = termDates(term);
    const json = Object.assign({}, term, { startDate: api.formatDate(dates.start), endDate: api.formatDate(dates.end) });
    delete json.startDay;
    delete json.endDay;
    return json;
  }

  // The tournaments that have terms passing the test, each with just those terms.
  function tournamentsWith(test) {
    return data.tournaments
      .map((t) => ({ id: t.id, name: t.name, tournamentTerms: t.tournamentTerms.filter((term) => test(termDates(term))).map(termJson) }))
      .filter((t) => t.tournamentTerms.length > 0);
  }

  function findEvent(id) {
    const events = [].concat(...data.tournaments.map((t) => [].concat(...t.tournamentTerms.map((term) => term.events))));
    return api.find(events, id);
  }

  // Live: a term whose first day is today or before and whose last day is today or after.
  api.get('/tournaments/live', () => {
    const now = today().getTime();
    return { tournaments: tournamentsWith((dates) => dates.start.getTime() <= now && now <= dates.end.getTime()) };
  });

  // ?month=1 to 12: the terms that start in that month.
  api.get('/tournaments', (ctx) => {
    const month = Number(ctx.query.month);
    if (!(month >= 1 && month <= 12)) {
      throw new api.HttpError(400, 'month must be 1 to 12');
    }
    return { tournaments: tournamentsWith((dates) => dates.start.getUTCMonth() + 1 === month) };
  });

  // Each round with its event's type.
  api.get('/events/:id/rounds', (ctx) => {
    const event = findEvent(ctx.params.id);
    return {
      rounds: data.rounds.filter((r) => r.eventId === event.id)
        .map((r) => ({ id: r.id, roundType: r.roundType, eventType: event.eventType })),
    };
  });

  // The round's matches, checked now.
  api.get('/rounds/:id/matches', (ctx) => {
    const round = api.find(data.rounds, ctx.params.id);
    return {
      checkedAt: api.formatDate(new Date()),
      matches: data.matches.filter((m) => m.roundId === round.id),
    };
  });
};
