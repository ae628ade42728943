// Stand-in for the app's backend API (not available here): a small Node.js server, no packages.
// It speaks HttpRequestManager's token handshake and serves the paths the repositories call,
// each answer computed from the JSON files in data/ and the request. Each file in routes/ adds
// the paths of one part of the app; images/ holds the pictures that the data names.
//   node stubs/api/server.js            listens on 127.0.0.1, port 18730 (PORT overrides it)
'use strict';

const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const querystring = require('querystring');

const PORT = Number(process.env.PORT || 18730);

// data/<name>.json is data.<name>
const data = {};
for (const file of fs.readdirSync(path.join(__dirname, 'data')).filter((f) => f.endsWith('.json'))) {
  data[path.basename(file, '.json')] = JSON.parse(fs.readFileSync(path.join(__dirname, 'data', file), 'utf8'));
}

class HttpError extends Error {
  constructor(status, message) {
    super(message);
    this.status = status;
  }
}

const routes = [];
const api = {
  data,
  HttpError,
  // pattern: a path with :name parts, e.g. '/headlines/:id'
  route(method, pattern, handler) {
    const names = [];
    const regex = new RegExp('^' + pattern.replace(/:(\w+)/g, (m, name) => {
      names.push(name);
      return '([^/]+)';
    }) + '$');
    routes.push({ method, regex, names, handler });
  },
  get(pattern, handler) { this.route('GET', pattern, handler); },
  post(pattern, handler) { this.route('POST', pattern, handler); },
  put(pattern, handler) { this.route('PUT', pattern, handler); },
  // The date form the app reads: 2026-12-17T09:30:00+0000
  formatDate(date) {
    return date.toISOString().replace(/\.\d{3}Z$/, '+0000');
  },
  // The address of a picture in images/, on the host the app asked
  imageUrl(ctx, name) {
    return 'http://' + ctx.headers.host + '/images/' + name;
  },
  // An item of a list by its id, or 404
  find(list, id) {
    const item = list.find((x) => String(x.id) === String(id));
    if (!item) throw new HttpError(404, 'not found: ' + id);
    return item;
  },
};

for (const file of fs.readdirSync(path.join(__dirname, 'routes')).filter((f) => f.endsWith('.js')).sort()) {
  require(path.join(__dirname, 'routes', file))(api);
}

const issuedTokens = new Set();
const app = data.app; // { serverVersion, minimumVersion }

// "1.10.0" is above "1.9.2"
function versionBelow(version, minimum) {
  const a = String(version || '0').split('.').map(Number);
  const b = String(minimum).split('.').map(Number);
  for (let i = 0; i < Math.max(a.length, b.length); i++) {
    const x = a[i] || 0;
    const y = b[i] || 0;
    if (x !== y) return x < y;
  }
  return false;
}

function md5(text) {
  return crypto.createHash('md5').update(text, 'utf8').digest('hex');
}

function handle(req, body) {
  const url = new URL(req.url, 'http://localhost');
  const headers = req.headers;
  const token = url.pathname.match(/^\/token\/([^/]+)$/);
  if (token && req.method === 'GET') {
    const deviceId = decodeURIComponent(token[1]);
    const expected = md5(deviceId + '_android_' + app.serverVersion);
    if (headers.os !== 'android' || headers.ident !== deviceId || headers.ptoken !== expected) {
      throw new HttpError(401, 'bad publish token');
    }
    const accessToken = crypto.randomBytes(16).toString('hex');
    issuedTokens.add(accessToken);
    return { token: accessToken };
  }
  if (!issuedTokens.has(headers.atoken)) {
    throw new HttpError(401, 'unknown access token');
  }
  // The token handshake is answered whatever the version; the API's paths ask an old app to
  // update.
  if (versionBelow(headers.appver, app.minimumVersion)) {
    throw new HttpError(426, 'update required');
  }
  for (const r of routes) {
    const m = r.method === req.method && url.pathname.match(r.regex);
    if (m) {
      const params = {};
      r.names.forEach((name, i) => { params[name] = decodeURIComponent(m[i + 1]); });
      return r.handler({
        params,
        query: Object.fromEntries(url.searchParams),
        body: querystring.parse(body),
        headers,
      });
    }
  }
  throw new HttpError(404, 'no such path: ' + url.pathname);
}

// Pictures are fetched by the image loaders, with no token.
function image(req, res) {
  const name = path.basename(decodeURIComponent(req.url.split('?')[0]));
  fs.readFile(path.join(__dirname, 'images', name), (err, bytes) => {
    res.writeHead(err ? 404 : 200, { 'Content-Type': 'image/png' });
    res.end(err ? '' : bytes);
  });
}

const server = http.createServer((req, res) => {
  if (req.url.startsWith('/images/')) {
    image(req, res);
    return;
  }
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    let status = 200;
    let answer;
    try {
      answer = handle(req, body);
    } catch (e) {
      if (!(e instanceof HttpError)) console.error(e);
      status = e.status || 500;
      answer = { error: e.message };
    }
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Cache-Control': 'no-cache' });
    res.end(JSON.stringify(answer));
    console.log(req.method, req.url, status);
  });
});

server.listen(PORT, '127.0.0.1', () => {
  console.log('stub API listening on ' + PORT);
});
