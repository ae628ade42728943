// The menu screens: help entries, notices, and each device's push setting.
'use strict';

module.exports = function (api) {
  const menus = api.data.menus;
  // device id -> push on or off, kept while the server runs
  const pushes = {};

  // Help entries in id order; entry 1 opens the privacy policy in the app.
  api.get('/helps', () => ({
    helps: menus.helps.slice().sort((a, b) => a.id - b.id),
  }));

  // Notices, newest first.
  api.get('/notices', () => ({
    notices: menus.notices.slice().sort((a, b) => b.date.localeCompare(a.date)),
  }));

  // Form field push = "true" or "false"; answers the setting now kept for the device.
  api.put('/devices/:id/push', (ctx) => {
    pushes[ctx.params.id] = ctx.body.push === 'true';
    return { deviceId: ctx.params.id, push: pushes[ctx.params.id] };
  });
};
